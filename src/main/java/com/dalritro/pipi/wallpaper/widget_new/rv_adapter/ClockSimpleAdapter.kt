/*
 * Draws a clock widget in three sizes. render stores its Context in appContext and calls refresh,
 * and the EventBus handler calls refresh again for matching device-status changes. refresh picks a
 * layout by code, colors the text and writes the month and day except on the 42 layout. It sets
 * the clock format, captures a styled off-screen ImageView as the background bitmap and pushes the
 * RemoteViews through a manager it fetches itself.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BackgroundApplier
import unnamed.BaseWidgetProvider
import unnamed.DeviceStatusEvent
import unnamed.NumberFormatter
import unnamed.StringDecoder
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper
import unnamed.WidgetRecord
import java.util.Calendar

/**
 * 时钟
 */
class ClockSimpleAdapter(id: Int, unit: WallpaperItem) :
    BaseWidgetProvider(id, unit, false) {
    /**
     * Written only by render; while it is null, refresh returns without drawing.
     */
    private var appContext: Context? = null

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: WidgetRecord,
        secondUnit: WallpaperItem
    ) {
        this.appContext = context
        refresh()
    }

    /**
     * Delivered on the main thread by EventBus; a redraw happens only when the changes contain the
     * decoded key.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        if (event.changes.contains(StringDecoder.decodeString(""))) {
            refresh()
        }
    }

    private fun refresh() {
        // The local copy holds the item that layout choice, config parsing and sizing all read
        // below.
        val secondUnit = secondUnit

        val context = this.appContext ?: return

        val customConfig = secondUnit.parseConfig(ClockCustomConfig::class.java) ?: ClockCustomConfig.createConfig(secondUnit.code)
        val defConfig = ClockCustomConfig.createConfig(secondUnit.code)

        // Clock_Simple_42 and Clock_Simple_44 get their own layouts; every other code, including
        // an unknown one, falls through to the 22 layout.
        val layoutRes = if (secondUnit.code == WidgetType.Clock_Simple_42.code) {
            R.layout.layout_widget_clock_simple_42_1
        } else if (secondUnit.code == WidgetType.Clock_Simple_44.code) {
            R.layout.layout_widget_clock_simple_44_1
        } else {
            R.layout.layout_widget_clock_simple_22_1
        }
        val remoteViews = createRemoteViews(context, layoutRes)

        // 文字颜色
        val textColor = if (!customConfig.textColor.disable) customConfig.textColor.color else defConfig.textColor.color
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)
        remoteViews.setTextColor(R.id.textClock3, textColor)
        remoteViews.setTextColor(R.id.textClock4, textColor)
        // For every code except Clock_Simple_42, text2 is colored and filled with today's date.
        if (secondUnit.code != WidgetType.Clock_Simple_42.code) {
            remoteViews.setTextColor(R.id.text2, textColor)
            // Calendar.MONTH counts from 0, so March reads 2 and becomes 3 before formatting,
            // while DATE is already the 1-based day of the month.
            val month = NumberFormatter.format(Calendar.getInstance().get(Calendar.MONTH) + 1)
            val date = NumberFormatter.format(Calendar.getInstance().get(Calendar.DATE))
            // The text is the month, then a decoded separator, then the day.
            remoteViews.setTextViewText(R.id.text2, month + StringDecoder.decodeString("") + date + "")
        }

        // is24HourFormat chooses between two decoded format strings, which are applied to
        // textClock3 through the decoded method name.
        val format = StringDecoder.decodeString(if (customConfig.is24HourFormat) "" else "")
        remoteViews.setCharSequence(R.id.textClock3, StringDecoder.decodeString(""), format)
        remoteViews.setCharSequence(R.id.textClock3, StringDecoder.decodeString(""), format)

        // ImageView 的布局参数
        val layoutParams = WidgetIntentHelper.createWidgetLayoutParams(context, secondUnit)
        val imageView = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setLayoutParams(layoutParams)
        }

        // 设置背景
        BackgroundApplier.applyBackground(context, imageView, backgroundColor = customConfig.backgroundColor) {
            // The fallback block paints defConfig's background onto the same view; applyBackground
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
        // The manager comes from getInstance because refresh may run from the event handler, which
        // has no manager parameter.
        AppWidgetManager.getInstance(context).updateAppWidget(minuteUnit, remoteViews)
    }
}
