/*
 * Runs a foreground service that shows a high-importance notification and logs a debug line every
 * ten seconds on a Timer thread. start() launches it once per process by checking a static running
 * flag, which onCreate sets and only setRunning clears. On Android O and later the service is
 * started with startForegroundService, and onCreate immediately posts the notification through
 * startForeground to meet that call's requirement.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import java.util.Timer
import java.util.TimerTask

class MyForegroundService : Service() {


    companion object {
        /**
         * Nothing in this class resets it to false; only setRunning can, so start() does nothing
         * until then.
         */
        private var running = false


        fun isRunning(): Boolean {
            return running
        }

        fun start(context: Context) {
            if (isRunning()) return
            val intent = Intent(context, MyForegroundService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun setRunning(running: Boolean) {
            MyForegroundService.running = running
        }
    }


    private val timer: Timer by lazy { Timer() }
    /**
     * Appending the current time in milliseconds gives each service instance a new channel id.
     */
    private var channelId = StringDecoder.decode("") + System.currentTimeMillis()
    class LocalBinder : Binder()

    // 每隔 10 秒执行一次
    private fun startTimer() {
        // A delay of 0 runs the first log at once, then repeats it on the Timer's background
        // thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.logDebug(StringDecoder.decode(""))
            }
        }, 0, 1000 * 10)
    }

    override fun onBind(intent: Intent?): IBinder {
        // Returns a fresh binder with no methods, so binding gives clients nothing to call.
        return LocalBinder()
    }

    override fun onCreate() {
        Tag.logDebug(StringDecoder.decode(""))
        super.onCreate()
        running = true
        showForegroundNotification()
        startTimer()
    }

    private fun showForegroundNotification() {
        Tag.logDebug(StringDecoder.decode(""))
        val notificationManager =
            getSystemService(StringDecoder.decode("")) as NotificationManager
        val builder = Notification.Builder(this)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(StringDecoder.decode(""))
            .setSmallIcon(R.mipmap.icon)
        //设置Notification的ChannelID,否则不能正常显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channelId, resources.getString(R.string.app_name), importance)
            notificationManager.createNotificationChannel(mChannel)
            builder.setChannelId(channelId)
        }
        val notification = builder.build()
        startForeground(11003, notification)
    }
}
