/*
 * Builds and pushes the calendar widget: render stores the Context it receives and hands off to
 * refresh, which picks a layout from the item's code, writes weekday and lunar text, colors the
 * text and renders a styled off-screen ImageView into the background bitmap before sending the
 * RemoteViews to AppWidgetManager. The EventBus handler runs refresh again for matching
 * device-status changes. Both paths share appContext, so refresh does nothing until render has
 * stored one.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundApplier
import unnamed.BaseWidgetProvider
import unnamed.DeviceStatusEvent
import unnamed.StringDecoder
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper
import unnamed.WidgetRecord

/**
 * 日历
 */
class CalendarRegularAdapter(id: Int, unit: WallpaperItem) :
    BaseWidgetProvider(id, unit, false) {
    /**
     * Set only by render; while it is still null, refresh has no Context to inflate or update with
     * and returns at once.
     */
    private var appContext: Context? = null

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: WidgetRecord,
        secondUnit: WallpaperItem
    ) {
        appContext = context
        refresh()
    }


    /**
     * EventBus calls this on the main thread; only events whose changes contain the decoded key
     * trigger a redraw, and all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        if (event.changes.contains(StringDecoder.decodeString(""))) {
            refresh()
        }
    }

    /**
     * Unlike render, this method receives no AppWidgetManager, so it fetches one with getInstance
     * before the final update.
     */
    private fun refresh() {
        val secondUnit = secondUnit

        val context = this.appContext ?: return

        // A missing or unparsable saved config falls back to this code's defaults. defConfig is
        // kept separately so that a disabled text color still has a value to use.
        val customConfig = secondUnit.parseConfig(CalendarCustomConfig::class.java) ?: CalendarCustomConfig.createConfig(secondUnit.code)
        val defConfig = CalendarCustomConfig.createConfig(secondUnit.code)

        // Any code other than Calendar_Regular_1, including an unknown one, gets the clouds
        // layout.
        val layoutRes = if (secondUnit.code == WidgetType.Calendar_Regular_1.code) {
            R.layout.layout_widget_non_mainstream_red_22
        } else {
            R.layout.layout_widget_cute_clouds_22
        }
        val remoteViews = createRemoteViews(context, layoutRes)

        // 更新星期数
        remoteViews.setTextViewText(R.id.textClock2, WidgetIntentHelper.getWeekdayName())
        // 农历
        remoteViews.setTextViewText(R.id.textClock4, MyAppWidgetHelper.getLunarDateText())
        // 文字颜色
        val textColor = if (!customConfig.textColor.disable) customConfig.textColor.color else defConfig.textColor.color
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        remoteViews.setTextColor(R.id.textClock4, textColor)

        // ImageView 的布局参数
        val layoutParams = WidgetIntentHelper.createWidgetLayoutParams(context, secondUnit)
        // RemoteViews cannot carry this view; it exists only to be styled here and captured as a
        // bitmap below.
        val imageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setLayoutParams(layoutParams)
        }

        // 设置背景
        BackgroundApplier.applyBackground(context, imageView, backgroundColor = customConfig.backgroundColor) {
            // The trailing block paints defConfig's background onto the same view; applyBackground
            // decides whether it runs.
            BackgroundApplier.applyBackground(imageView.context, imageView, backgroundColor = defConfig.backgroundColor) {}
        }

        // 设置透明度
        val widgetBitMap = WidgetIntentHelper.captureRoundedViewBitmap(imageView,
            layoutParams.width,
            layoutParams.height,
            alpha = customConfig.alpha)
        remoteViews.setImageViewBitmap(R.id.backgroundView, widgetBitMap)

        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, minuteUnit))
        AppWidgetManager.getInstance(context).updateAppWidget(minuteUnit, remoteViews)
    }
}
