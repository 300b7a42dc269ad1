/*
 * Runs a service that moves itself into the foreground and drives widget updates from a one-second
 * timer. onCreate starts the foreground notification through MyForegroundService and then
 * schedules the timer. onDestroy leaves the foreground and cancels that timer.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.Timer
import java.util.TimerTask
import unnamed.StringDecoder
import unnamed.WidgetManager

class WidgetService : Service() {

    /**
     * Being lazy, the Timer and its thread are created only on first use, which is in onCreate.
     */
    private val timerLazy = lazy {
        Timer()
    }
    var binder: WidgetBinder? = null
    var nCount = 0

    // Runs once per second, passing the current tick count to the widget manager.
    private fun startTimer() {
        getTimer().schedule(object : TimerTask() {
            override fun run() {
                Tag.log(StringDecoder.decode(""), StringDecoder.decode(""))
                WidgetManager.scheduleUpdate(nCount)
                // The counter grows after the call, so the first update receives 0, the next 1,
                // and so on.
                nCount++
            }
        }, 0, 1000)
    }

    private fun getTimer() = timerLazy.value

    private fun startForegroundNotification() {

        MyForegroundService.start(this)
    }

    /**
     * Each bind creates a new WidgetBinder, and the field keeps only the latest one. The binder
     * has no methods of its own.
     */
    override fun onBind(intent: Intent?): IBinder? = WidgetBinder().also {
        binder = it
    }

    override fun onCreate() {
        Tag.log(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onCreate()
        startForegroundNotification()
        startTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        // A cancelled Timer cannot be scheduled again, so startTimer must not run again on this
        // instance.
        getTimer().cancel()
        Tag.log(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Tag.log(StringDecoder.decode(""), StringDecoder.decode(""))
        return super.onStartCommand(intent, flags, startId)
    }

    class WidgetBinder : Binder()
}
