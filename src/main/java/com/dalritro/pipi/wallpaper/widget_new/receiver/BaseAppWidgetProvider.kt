/*
 * Shared AppWidgetProvider for the widget sizes: it logs each lifecycle callback and forwards it
 * to NewAppWidgetManager, which keeps the widget records. On update it first builds fresh
 * RemoteViews for every id from three subclass hooks (layout, click view, PendingIntent) and
 * pushes them, then lets NewAppWidgetManager.handleUpdate run. onReceive passes every broadcast on
 * to dispatchIntent after the framework has routed it to the callbacks above.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import unnamed.Logger
import unnamed.StringDecoder

abstract class BaseAppWidgetProvider : AppWidgetProvider() {

    /**
     * Appending javaClass puts the concrete subclass name in the tag, so logs from different
     * providers can be told apart.
     */
    private val TAG = StringDecoder.decode("") + javaClass

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Logger.d(TAG, StringDecoder.decode(""))
        Logger.d(TAG, StringDecoder.decode("") + appWidgetIds.joinToString(StringDecoder.decode("")))

        NewAppWidgetManager.removeWidgets(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        Logger.d(TAG, StringDecoder.decode(""))
        Logger.d(TAG, StringDecoder.decode(""))
        NewAppWidgetManager.onDisabled(context)
    }

    override fun onEnabled(context: Context) {
        Logger.d(TAG, StringDecoder.decode(""))
        Logger.d(TAG, StringDecoder.decode(""))
        NewAppWidgetManager.onEnabled(context)
    }

    /**
     * super.onReceive runs first, so update, delete, enable and restore broadcasts reach their
     * callbacks before dispatchIntent sees the same intent; a null context or intent stops only
     * the dispatch.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (context == null) {
            return
        }
        if (intent == null) {
            return
        }
        NewAppWidgetManager.dispatchIntent(context, intent)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        Logger.d(TAG, StringDecoder.decode(""))
        Logger.d(
            TAG,
            StringDecoder.decode("") + oldWidgetIds?.joinToString(StringDecoder.decode("")) +
                StringDecoder.decode("") + newWidgetIds?.joinToString(
                StringDecoder.decode("")
            )
        )
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    /**
     * Order matters here: the base views with click handlers are pushed before handleUpdate runs,
     * and handleUpdate is skipped on a null context but still gets appWidgetManager and ids even
     * if they are null.
     */
    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        Logger.d(TAG, StringDecoder.decode(""))
        Logger.d(TAG, StringDecoder.decode("") + appWidgetIds?.joinToString(StringDecoder.decode("")))
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidgets(context, appWidgetManager, appWidgetIds)
        if (context == null) {
            return
        }
        NewAppWidgetManager.handleUpdate(context, appWidgetManager, appWidgetIds)
    }


    /**
     * Builds one RemoteViews per id, so ids [3, 7] give two views, each wired to its own
     * PendingIntent; null ids do nothing, and a null mgr builds the views without pushing them.
     */
    private fun updateWidgets(
        context: Context?,
        mgr: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        if (context == null) {
            return
        }
        appWidgetIds?.forEach { appWidgetId ->
            val view = RemoteViews(context.packageName, getLayoutId())

            //设置点击事件
            val pendingIntent = getPendingIntent(context, appWidgetId)
            view.setOnClickPendingIntent(getClickViewId(), pendingIntent)

            mgr?.updateAppWidget(appWidgetId, view)
        }
        Logger.d(
            TAG,
            StringDecoder.decode("") + appWidgetIds?.joinToString(StringDecoder.decode("")) +
                StringDecoder.decode("") + mgr
        )
    }

    abstract fun getPendingIntent(context: Context, appWidgetId: Int): PendingIntent

    abstract fun getLayoutId(): Int

    abstract fun getClickViewId():Int

}
