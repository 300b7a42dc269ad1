/*
 * Home-screen widget showing the time, month-day, Chinese weekday, the text from getLunarDateText,
 * battery level, free storage and storage-used percentage. updateWidget builds one RemoteViews,
 * attaches a click intent through MyAppWidgetHelper and pushes it to every instance of this
 * provider at once. onUpdate drives the refresh, while onEnabled and onDisabled register and
 * unregister id 1 with MyAppWidgetHelper.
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

class AppWidget1 : AppWidgetProvider() {

    companion object {
        @JvmField
        val requestCodeExtra: String = StringDecoder.decodeString("")
        fun updateWidget(context: Context) {
            val rv = RemoteViews(context.packageName, R.layout.app_widget1)
            val date = Date()
            // Both formats use Locale.CHINA, so the text does not follow the device locale.
            val sdfTime = SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA)
            val dateStr = sdfTime.format(date)
            val monthDay = SimpleDateFormat(StringDecoder.decodeString(""), Locale.CHINA).format(date)
            val week = TimeUtils.getChineseWeek(date)
            rv.setTextViewText(R.id.tvTime, dateStr)
            rv.setTextViewText(R.id.tvDate, "$monthDay $week ${MyAppWidgetHelper.getLunarDateText()}")
            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            rv.setTextViewText(R.id.tvBattery, "${batteryLevel}%")
            // Both bars have a maximum of 100, so a battery level of 73 fills 73/100 of the bar
            // and is shown as "73%".
            rv.setProgressBar(R.id.pbCharge, 100, batteryLevel, false)
            rv.setTextViewText(R.id.tvStorageNum, MyAppWidgetHelper.getAvailableStorageSize().toString())
            rv.setProgressBar(R.id.pbStorage, 100, MyAppWidgetHelper.getStorageUsedPercent(), false)
            setClickIntent(context, rv)
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Updating by ComponentName rather than by id gives every instance of AppWidget1 the
            // same views.
            appWidgetManager.updateAppWidget(ComponentName(context, AppWidget1::class.java), rv)
        }

        private fun setClickIntent(context: Context, rv: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(context, 1, StringDecoder.decodeString(""), 10001, rv, R.id.widgetClock)
        }
    }
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // updateWidget already refreshes all instances, so three ids here cause three identical
        // full updates.
        for (appWidgetId in appWidgetIds) {
            updateWidget(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    /**
     * The platform calls onEnabled when the first instance is placed and onDisabled when the last
     * is removed, so id 1 stays registered while any instance exists.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(1)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(1)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }
}
