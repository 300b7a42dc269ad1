/*
 * Renders a clock widget in one pass. The item's config, or defaults for its code, selects one of
 * two layouts and sets the text colors and clock format. A styled off-screen ImageView is then
 * captured as the background bitmap, and the RemoteViews go to the manager passed in. It keeps no
 * Context and subscribes to no events, so it updates only when render is called.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import unnamed.BackgroundApplier
import unnamed.BaseWidgetProvider
import unnamed.StringDecoder
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper
import unnamed.WidgetRecord

/**
 * 时钟
 */
class ClockKulomiAdapter(id: Int, unit: WallpaperItem) :
    BaseWidgetProvider(id, unit, false) {

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: WidgetRecord,
        secondUnit: WallpaperItem
    ) {
        // defConfig supplies the text color when the user's color is disabled, and it supplies the
        // background for the fallback block below.
        val customConfig = secondUnit.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.createConfig(secondUnit.code)
        val defConfig = ClockCustomConfig.createConfig(secondUnit.code)

        // Any code other than Clock_Kulomi_42 takes the 22 layout.
        val layoutRes = if (secondUnit.code == WidgetType.Clock_Kulomi_42.code) {
            R.layout.layout_widget_clock_kulomi_42_1
        } else {
            R.layout.layout_widget_clock_kulomi_22_1
        }
        val remoteViews = createRemoteViews(context, layoutRes)

        // 文字颜色
        val textColor = if (!customConfig.textColor.disable) customConfig.textColor.color else defConfig.textColor.color
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.text1, textColor)
        remoteViews.setTextColor(R.id.text2, textColor)
        // These three views are colored only for the 42 code; with the 22 layout they keep
        // whatever color the layout declares.
        if (secondUnit.code == WidgetType.Clock_Kulomi_42.code) {
            remoteViews.setTextColor(R.id.textClock2, textColor)
            remoteViews.setTextColor(R.id.textClock3, textColor)
            remoteViews.setTextColor(R.id.text3, textColor)
        }

        // is24HourFormat picks one of two decoded format strings. setCharSequence then invokes the
        // method named by the decoded string on textClock1 with that format.
        val format = StringDecoder.decodeString(if (customConfig.is24HourFormat) "" else "")
        remoteViews.setCharSequence(R.id.textClock1, StringDecoder.decodeString(""), format)
        remoteViews.setCharSequence(R.id.textClock1, StringDecoder.decodeString(""), format)

        // ImageView 的布局参数
        val layoutParams = WidgetIntentHelper.createWidgetLayoutParams(context, secondUnit)
        // The view is never attached to the widget; it is styled and captured only because
        // RemoteViews accepts a bitmap but not a custom-drawn view.
        val imageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setLayoutParams(layoutParams)
        }

        // 设置背景
        BackgroundApplier.applyBackground(context, imageView, backgroundColor = customConfig.backgroundColor) {
            BackgroundApplier.applyBackground(imageView.context, imageView, backgroundColor = defConfig.backgroundColor) {}
        }

        // 设置透明度
        val widgetBitMap = WidgetIntentHelper.captureRoundedViewBitmap(imageView,
            layoutParams.width,
            layoutParams.height,
            alpha = customConfig.alpha)
        remoteViews.setImageViewBitmap(R.id.backgroundView, widgetBitMap)

        // Tapping anywhere on rootView fires the base class's pending intent, and the update
        // targets the widget identified by minuteUnit.
        val pendingIntent = createPendingIntent(context, minuteUnit)
        remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent)

        appWidgetManager.updateAppWidget(minuteUnit, remoteViews)
    }
}
