/*
 * Draws a home-screen widget with the same fields as AppWidget3, but in the app_widget5 layout.
 * These are time, date, weekday and getLunarDateText text, plus battery level and available
 * storage with bars. The companion refresh assembles a fresh RemoteViews, binds the ivRefresh
 * click and pushes it to every AppWidget5 instance. onEnabled and onDisabled register and
 * unregister number 5 with the helper.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

class AppWidget5 : AppWidgetProvider() {

    companion object {

        @JvmField
        val LABEL: String = StringDecoder.decode("")

        private fun bindClickAction(ctx: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(ctx, 5, StringDecoder.decode(""), 10005, views, R.id.ivRefresh)
        }

        fun refresh(ctx: Context) {
            val views = RemoteViews(ctx.packageName, R.layout.app_widget5)
            // A single Date drives time, date and weekday, so the three always match one another.
            val now = Date()

            // 时间
            val sdfTime = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            // 日期
            val sdfDate = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val timeStr = sdfTime.format(now)
            val dateStr = sdfDate.format(now)
            val weekStr = TimeUtils.getChineseWeek(now)

            views.setTextViewText(R.id.tvTime, timeStr)
            views.setTextViewText(R.id.tvDate, "$dateStr $weekStr ${MyAppWidgetHelper.getLunarDateText()}")

            // 充电
            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            views.setTextViewText(R.id.tvChargeNum, "$batteryLevel%")
            // Battery level is the progress on a 0 to 100 bar, so 45 fills 45/100 beside the text
            // 45%.
            views.setProgressBar(R.id.pbCharge, 100, batteryLevel, false)

            // 容量
            val storageSize = MyAppWidgetHelper.getAvailableStorageSize()
            val usePer = MyAppWidgetHelper.getStorageUsedPercent()

            views.setTextViewText(R.id.tvStorageNum, "$storageSize")
            // The bar shows the used storage percentage, while the text above it shows the
            // available size.
            views.setProgressBar(R.id.pbStorage, 100, usePer, false)

            bindClickAction(ctx, views)

            AppWidgetManager.getInstance(ctx)
                .updateAppWidget(ComponentName(ctx, AppWidget5::class.java), views)
        }

    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
        }
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(5)
    }

    /**
     * Called when the first AppWidget5 is placed, and it pairs with onDisabled.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(5)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The ids go unused, because refresh updates all instances through the ComponentName, so a
        // single pass already covers them.
        for (appWidgetId in appWidgetIds) {
            refresh(context)
        }
    }

}
