/*
 * Sets up a stack-view home widget whose items come from GirdWidgetService. Taps on items come
 * back to this provider as a broadcast that shows a toast with the tapped position. onUpdate
 * wires, for each widget instance, the adapter intent, the empty view and the click template.
 * onReceive handles the toast action and then passes every intent on to the base class. The
 * enable, disable and delete callbacks only defer to the base class.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import android.widget.Toast
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class StackWidgetProvider : AppWidgetProvider() {

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        // The id and position extras default to 0 when they are absent.
        if (intent.action == ACTION_TOAST) {
            val appWidgetId: Int = intent.getIntExtra(StringDecoder.decodeString(""), 0)
            val pos: Int = intent.getIntExtra(EXTRA_ITEM_POSITION, 0)
            Toast.makeText(
                context,
                StringDecoder.decodeString("") + pos,
                Toast.LENGTH_SHORT
            ).show()
        }
        // Runs for every intent, so standard widget broadcasts still reach onUpdate and the other
        // callbacks.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // 使用循环来处理每个小部件实例
        for (appWidgetId in appWidgetIds) {
            // 创建远程视图，并设置其适配器
            val intent = Intent(context, GirdWidgetService::class.java)
            // The widget id is added before the intent is turned into its own data URI. This makes
            // each instance's intent distinct under filterEquals, so the system does not reuse one
            // adapter across widgets.
            intent.putExtra(StringDecoder.decodeString(""), appWidgetId)
            // 将Intent自身的URI设为data
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val views = RemoteViews(context.packageName, R.layout.test_widget_layout)
            views.setRemoteAdapter(appWidgetId, R.id.stack_view, intent)
            // 设置空视图
            views.setEmptyView(R.id.stack_view, R.id.empty_view)
            // Every item tap broadcasts back to this provider with ACTION_TOAST. It uses the same
            // data-URI step, so that each instance's PendingIntent stays distinct even though all
            // of them use request code 0.
            val templet = Intent(context, StackWidgetProvider::class.java)
            templet.action = ACTION_TOAST
            templet.putExtra(StringDecoder.decodeString(""), appWidgetId)
            templet.data = Uri.parse(templet.toUri(Intent.URI_INTENT_SCHEME))

            // FLAG_MUTABLE lets per-item fill-in intents add extras such as the position.
            // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent that already
            // exists.
            val toastPendingIntent = PendingIntent.getBroadcast(
                context, 0,
                templet,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            // 在RemoteViews中设置intent模板
            views.setPendingIntentTemplate(R.id.stack_view, toastPendingIntent)
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    companion object {
        /**
         * ACTION_TOAST is set on the template in onUpdate and compared in onReceive, so both sides
         * use the same value.
         */
        val ACTION_TOAST = StringDecoder.decodeString("")
        val EXTRA_ITEM_POSITION = StringDecoder.decodeString("")
    }
}
