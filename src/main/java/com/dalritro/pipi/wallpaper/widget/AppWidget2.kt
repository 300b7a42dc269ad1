/*
 * Draws a home-screen widget with time, date and weekday, battery level, available storage, Wi-Fi,
 * mobile data and Bluetooth labels, and device maker plus model. The companion refresh does all
 * the drawing. It fills a fresh RemoteViews from the app_widget2 layout using MyAppWidgetHelper
 * and the blankj utilities, binds the click action, then pushes the result to every instance of
 * this provider. The lifecycle callbacks only register or unregister number 2 with the helper and
 * call refresh.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

class AppWidget2 : AppWidgetProvider() {

    companion object {

        @JvmField
        val LABEL: String = StringDecoder.decode("")

        /**
         * Ties the ivRefresh view to a click through the helper, passing this provider's pair 2
         * and 10002; AppWidget3 to AppWidget5 pass their own pairs, from 3 and 10003 to 5 and
         * 10005.
         */
        private fun bindClickAction(ctx: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(ctx, 2, StringDecoder.decode(""), 10002, views, R.id.ivRefresh)
        }

        fun refresh(ctx: Context) {
            val views = RemoteViews(ctx.packageName, R.layout.app_widget2)
            // One Date feeds both formatters and the weekday, so time, date and weekday never
            // disagree even when a refresh straddles a minute or midnight.
            val now = Date()

            // 时间
            val sdfTime = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            // 日期
            val sdfDate = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val timeStr = sdfTime.format(now)
            val dateStr = sdfDate.format(now)
            val weekStr = TimeUtils.getChineseWeek(now)

            views.setTextViewText(R.id.tvTime, timeStr)
            views.setTextViewText(R.id.tvDate, "$dateStr $weekStr")

            // 充电
            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            // The bar's max is 100, so a level of 73 fills 73/100 of pbCharge, and the text ends
            // in 73% after the decoded prefix.
            views.setTextViewText(R.id.tvChargeNum, "${StringDecoder.decode("")}$batteryLevel%")
            views.setProgressBar(R.id.pbCharge, 100, batteryLevel, false)

            // 容量
            val storageSize = MyAppWidgetHelper.getAvailableStorageSize()
            val usePer = MyAppWidgetHelper.getStorageUsedPercent()
            views.setTextViewText(R.id.tvStorageNum, "${StringDecoder.decode("")}$storageSize")
            // The text shows the available size, but the bar shows the used percentage, so 30
            // percent used draws a bar at 30/100 beside the available figure.
            views.setProgressBar(R.id.pbStorage, 100, usePer, false)

            views.setTextViewText(R.id.tvWifiSwitch, if (MyAppWidgetHelper.isWifiEnabled()) StringDecoder.decode("") else StringDecoder.decode(""))
            views.setTextViewText(R.id.tvDataSwitch, if (MyAppWidgetHelper.isMobileDataAvailable()) StringDecoder.decode("") else StringDecoder.decode(""))
            views.setTextViewText(R.id.tv41, if (MyAppWidgetHelper.isBluetoothEnabled()) StringDecoder.decode("") else StringDecoder.decode(""))

            views.setTextViewText(R.id.tvModel, "${DeviceUtils.getManufacturer()} ${MyAppWidgetHelper.getDeviceModel()}")

            bindClickAction(ctx, views)

            // Updating by ComponentName sends these views to every placed AppWidget2 at once, not
            // to a single widget id.
            AppWidgetManager.getInstance(ctx)
                .updateAppWidget(ComponentName(ctx, AppWidget2::class.java), views)
        }

    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
        }
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(2)
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(2)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    /**
     * Each pass redraws all instances with the same views, since refresh takes no id.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            refresh(context)
        }
    }

}
