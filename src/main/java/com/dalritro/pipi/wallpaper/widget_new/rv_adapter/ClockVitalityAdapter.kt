/*
 * Renders a clock widget in one pass. Config, or defaults for the item's code, picks a 42 or 22
 * layout, colors the text and loads a weekday image found by resource name. It then sets the clock
 * format per variant and captures a center-cropped off-screen ImageView as the background bitmap.
 * The RemoteViews go to the manager passed in, and with no stored Context or event subscription,
 * updates happen only when render is called.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.annotation.SuppressLint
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
import java.util.Calendar

/**
 * 时钟
 */
class ClockVitalityAdapter(id: Int, unit: WallpaperItem) :
    BaseWidgetProvider(id, unit, false) {

    /**
     * The lint suppression covers the getIdentifier lookup below, which Android Lint reports as a
     * discouraged API.
     */
    @SuppressLint("DiscouragedApi")
    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: WidgetRecord,
        secondUnit: WallpaperItem
    ) {
        val customConfig = secondUnit.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.createConfig(secondUnit.code)
        val defConfig = ClockCustomConfig.createConfig(secondUnit.code)

        // Any code other than Clock_Vitality_42 takes the 22 layout.
        val layoutRes = if (secondUnit.code == WidgetType.Clock_Vitality_42.code) {
            R.layout.layout_widget_clock_vitality_42_1
        } else {
            R.layout.layout_widget_clock_vitality_22_1
        }
        val remoteViews = createRemoteViews(context, layoutRes)

        // 文字颜色
        val textColor = if (!customConfig.textColor.disable) customConfig.textColor.color else defConfig.textColor.color
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        if (secondUnit.code == WidgetType.Clock_Vitality_22.code) {
            remoteViews.setTextColor(R.id.textClock3, textColor)
        }

        // 设置星期几
        val week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the resource name is the
        // decoded prefix plus that digit; on a Wednesday, for example, 4 is appended. The name is
        // resolved against the decoded resource type in this package.
        val resId = context.resources.getIdentifier(StringDecoder.decodeString("") + week, StringDecoder.decodeString(""), context.packageName)
        // getIdentifier returns 0 when no resource matches, and in that case ivWeekDay keeps the
        // image its layout declares.
        if (resId != 0) {
            remoteViews.setImageViewResource(R.id.ivWeekDay, resId)
        }

        // The Clock_Vitality_22 code and every other code each choose, by is24HourFormat, between
        // their own pair of decoded format strings for textClock2.
        val format = if (secondUnit.code == WidgetType.Clock_Vitality_22.code) {
            StringDecoder.decodeString(if (customConfig.is24HourFormat) "" else "")
        } else {
            StringDecoder.decodeString(if (customConfig.is24HourFormat) "" else "")
        }
        remoteViews.setCharSequence(R.id.textClock2, StringDecoder.decodeString(""), format)
        remoteViews.setCharSequence(R.id.textClock2, StringDecoder.decodeString(""), format)


        // ImageView 的布局参数
        val layoutParams = WidgetIntentHelper.createWidgetLayoutParams(context, secondUnit)
        val imageView = AppCompatImageView(context).apply {
            // CENTER_CROP makes the background fill the view by cropping instead of stretching,
            // unlike the FIT_XY used by the other adapters.
            scaleType = ImageView.ScaleType.CENTER_CROP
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

        // Tapping rootView fires the base class's pending intent, and the update targets the
        // widget identified by minuteUnit.
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, minuteUnit))
        appWidgetManager.updateAppWidget(minuteUnit, remoteViews)
    }
}
