/*
 * Shared widget provider where each subclass maps a widget id to a WidgetBean. onUpdate hands
 * every bean to WidgetManager.addWidget, onDeleted removes each id, and onEnabled, which Android
 * calls when the first instance is placed, starts the widget service.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

import unnamed.WidgetManager

abstract class BaseAppWidget : AppWidgetProvider() {
    /**
     * Called once per id in onUpdate; the returned bean is what WidgetManager.addWidget receives.
     */
    abstract fun getWidgetBean(widgetId: Int): WidgetBean

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        // 当小部件被删除时,移除小部件
        appWidgetIds.forEach {
            WidgetManager.removeWidget(context, it)
        }
    }

    override fun onEnabled(context: Context) {
        WidgetManager.startWidgetService(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        appWidgetIds.forEach {
            val widgetBean = getWidgetBean(it)
            WidgetManager.addWidget(context, widgetBean)
        }
    }

    override fun onDisabled(context: Context) {

    }
}
