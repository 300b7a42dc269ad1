/*
 * Ties a WidgetDataManager's lifetime to the service: start in onCreate, stop in onDestroy.
 * DataBinder has no methods, so binding only keeps the service running. onStartCommand returns the
 * base class default.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import unnamed.WidgetDataManager

class WidgetDataService : Service() {

    inner class DataBinder : Binder()

    var binder: DataBinder? = null

    private val widgetManager = WidgetDataManager()

    override fun onBind(intent: Intent?): IBinder? {
        // Creates a fresh binder on every bind and keeps the latest one in the public field.
        binder = DataBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Tag.log(StringDecoder.decodeString(""))
        widgetManager.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        widgetManager.stop()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

}
