/*
 * Home-screen widget provider that shows a formatted time string and a count from
 * MyAppWidgetHelper.getLunarDaysLeftInYear. onUpdate calls updateWidget, which builds fresh
 * RemoteViews for each refresh, sets both texts, binds the click area through MyAppWidgetHelper
 * and pushes the views to every instance by ComponentName. The number 8, also paired with 10008
 * for the click, is given to MyAppWidgetHelper in onEnabled and onDisabled.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

class AppWidget8 : AppWidgetProvider() {
    companion object {
        @JvmField
        val EMPTY = StringDecoder.decodeString("")

        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, R.layout.app_widget8)

            // The current moment is read once per refresh, so the text stays fixed until the next
            // update.
            val currentDate = Date()

            // 获取当前时间
            val currentTime: String =
                SimpleDateFormat(
                    StringDecoder.decodeString(""),
                    Locale.CHINA
                ).format(currentDate)
            // The count is computed by the helper on each refresh and is shown through toString().
            val daysLeft =
                MyAppWidgetHelper.getLunarDaysLeftInYear()

            // 设置日期和时间文本
            views.setTextViewText(R.id.tvDay, daysLeft.toString())

            // The string named currentTime goes into the view with the date id; it is the only
            // formatted Date text this widget shows.
            views.setTextViewText(R.id.tvAppWeightDate, currentTime)
            // The click must be bound before updateAppWidget, because the views replace the
            // previous set as a whole.
            bindClick(context, views)
            val manager = AppWidgetManager.getInstance(context)
            val widget = ComponentName(context, AppWidget8::class.java)
            manager.updateAppWidget(widget, views)
        }

        private fun bindClick(context: Context, views: RemoteViews) {
            MyAppWidgetHelper.setClickIntent(
                context,
                8,
                StringDecoder.decodeString(""),
                10008,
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
            // The id is not passed on, so each iteration refreshes every instance.
            updateWidget(context)
        }
    }

    /**
     * Called when the first instance of this provider is placed.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(8)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(8)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach {}
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Calling super keeps the base class dispatching broadcasts to the callbacks above.
        super.onReceive(context, intent)
    }
}
