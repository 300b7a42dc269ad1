/*
 * Home-screen widget provider that shows a fixed layout whose only job is a tap that opens an
 * activity in another component. updateWidget skips all text and only builds the RemoteViews,
 * binds the launch PendingIntent and pushes it to every instance. onEnabled and onDisabled pass 9
 * to MyAppWidgetHelper when the first instance is placed and when the last one is removed.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class AppWidget9 : AppWidgetProvider() {
    companion object {
        @JvmField
        val EMPTY = StringDecoder.decodeString("")

        fun updateWidget(context: Context) {
            val views = RemoteViews(context.packageName, R.layout.app_widget9)
            bindClick(context, views)
            val manager = AppWidgetManager.getInstance(context)
            val widget = ComponentName(context, AppWidget9::class.java)
            manager.updateAppWidget(widget, views)
        }

        private fun bindClick(context: Context, views: RemoteViews) {
            // The package and class names below form an explicit ComponentName, so the tap opens
            // exactly that activity.
            val name = StringDecoder.decodeString("")
            val appId = StringDecoder.decodeString("")
            val extra = StringDecoder.decodeString("")
            val launchIntent = Intent(StringDecoder.decodeString(""))
            // The action setter replaces the action given to the constructor.
            launchIntent.action = StringDecoder.decodeString("")
            launchIntent.component = ComponentName(name, appId)
            // The decoded key gets the boolean true for the opened activity to read.
            launchIntent.putExtra(extra, true)
            // NEW_TASK lets the start come from outside an activity; CLEAR_TOP closes activities
            // above an existing instance of the target.
            launchIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Request code 10009 keeps this PendingIntent apart from the other widgets' ones;
            // UPDATE_CURRENT rewrites the extras of a matching one, and IMMUTABLE stops the host
            // from changing the intent.
            val clickIntent = PendingIntent.getActivity(
                context,
                10009,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.llAppWeightAddNotice, clickIntent)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            // Every pass refreshes all instances with the same views.
            updateWidget(context)
        }
    }

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(9)
    }

    override fun onDisabled(context: Context) {
        MyAppWidgetHelper.removeWidgetId(9)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach {}
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }
}
