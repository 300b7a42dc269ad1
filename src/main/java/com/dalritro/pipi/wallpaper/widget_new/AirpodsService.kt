/*
 * Runs as a started, unbound service that starts a foreground service and, while alive, listens
 * for two broadcast actions through one receiver. One action carries a BluetoothDevice extra that
 * is passed to AirpodsManager, and the other tells the manager to release. The receiver is
 * registered on the application context in onCreate and unregistered in onDestroy, so the
 * registration lasts exactly as long as this service.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.StringDecoder

class AirpodsService : Service() {

    /**
     * Kept as one field so onDestroy unregisters the same object that onCreate registered;
     * unregistering an unknown receiver throws IllegalArgumentException.
     */
    private val receiver = BluetoothConnectReceiver()

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.start(this)
        // Registered on the application context rather than the service, so onDestroy must
        // unregister through that same context.
        MainApplication.getAppInstance().registerReceiver(receiver, IntentFilter().apply {
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
        })
        Tag.log(StringDecoder.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        MainApplication.getAppInstance().unregisterReceiver(receiver)
        Tag.log(StringDecoder.decode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returning null means clients cannot bind; the service only runs when started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    inner class BluetoothConnectReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent is ignored.
            intent ?: return
            when (intent.action) {
                StringDecoder.decode("") -> {
                    // If the device extra is missing, the broadcast is dropped and the manager is
                    // not called.
                    val device: BluetoothDevice = intent.getParcelableExtra(StringDecoder.decode("")) ?: return
                    AirpodsManager.getInstance().onDeviceConnected(device)
                }

                StringDecoder.decode("") -> {
                    // The second action releases the manager without reading any device from the
                    // intent.
                    AirpodsManager.getInstance().release()
                }
            }
        }
    }
}
