/*
 * Widget provider for the dynamic wallpaper widget that logs each lifecycle callback and keeps
 * Widget4DynamicWallpaperManager in step with the placed widget ids. onUpdate registers every id
 * it receives, and onDeleted unregisters the ids and sends one tracking event.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 动态壁纸小组件
 */
class AppWidgetDynamicWallpaper : AppWidgetProvider() {
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Tag.log(StringDecoder.decodeString(""))
        var widgetName = ""
        // widgetName is overwritten on each pass, so the event carries the name of the last
        // deleted id. The name is read before removeWidget drops that id, and it stays empty when
        // the array is empty.
        appWidgetIds.forEach {
            widgetName = Widget4DynamicWallpaperManager.getWidgetName(it)
            Widget4DynamicWallpaperManager.removeWidget(it)
        }
        val attributes = EventTracker.buildEventJson(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            null,
            StringDecoder.decodeString(""),
            widgetName
        )
        EventTracker.trackEvent(StringDecoder.decodeString(""), attributes)
    }

    override fun onDisabled(context: Context) {
        Tag.log(StringDecoder.decodeString(""))
    }

    override fun onEnabled(context: Context) {
        Tag.log(StringDecoder.decodeString(""))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.log(StringDecoder.decodeString(""))
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Tag.log(StringDecoder.decodeString(""))
        appWidgetIds.forEach {
            Tag.log(StringDecoder.decodeString("") + it)
            Widget4DynamicWallpaperManager.addWidget(context, it)
        }
    }
}
