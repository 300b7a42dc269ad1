/*
 * Home-screen widget provider that shows the current time, a date line with the Chinese weekday,
 * and one clickable area. A widget update reaches onUpdate, which calls the companion's
 * updateWidget. updateWidget builds a fresh RemoteViews, fills the texts, attaches the click
 * through MyAppWidgetHelper and pushes the views to every placed instance. onEnabled and
 * onDisabled pass the number 6 to MyAppWidgetHelper when the first instance appears and when the
 * last one goes.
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

class AppWidget6 : AppWidgetProvider() {
    companion object {
        @JvmField
        val EMPTY = StringDecoder.decodeString("")

        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, R.layout.app_widget6)

            // One Date is read once and given to both formatters, so the time and date texts
            // describe the same instant.
            val currentDate = Date()

            // Each refresh builds its own SimpleDateFormat, so no formatter is shared between
            // calls, since the class is not thread-safe.
            val currentTime: String =
                // 获取当前时间
                SimpleDateFormat(
                    StringDecoder.decodeString(""),
                    Locale.CHINA
                ).format(currentDate)

            // 获取当前日期
            val lunarDate: String =
                SimpleDateFormat(
                    StringDecoder.decodeString(""),
                    Locale.CHINA
                ).format(currentDate)
            val dayOfWeek: String = TimeUtils.getChineseWeek(currentDate)

            // 设置日期和时间文本
            views.setTextViewText(R.id.tvAppWeightTime, currentTime)

            // The date and the weekday share one TextView, separated by a single space.
            views.setTextViewText(R.id.tvAppWeightDate, "$lunarDate $dayOfWeek")

            bindClick(context, views)
            val manager = AppWidgetManager.getInstance(context)
            val widget = ComponentName(context, AppWidget6::class.java)
            // Updating by ComponentName replaces the views of every instance of this provider at
            // once.
            manager.updateAppWidget(widget, views)
        }

        private fun bindClick(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(
                context,
                6,
                StringDecoder.decodeString(""),
                10006,
                views,
                R.id.llAppWeightAddNotice
            )
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            // updateWidget does not use appWidgetId, so each pass repeats the same full refresh,
            // and three ids mean three identical pushes.
            updateWidget(context)
        }
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(6)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(6)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach {}
    }

    /**
     * Calling super keeps the base class routing widget broadcasts to onUpdate, onEnabled,
     * onDisabled and onDeleted.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }
}
