/*
 * Collects device state (time, battery level, screen brightness, Wi-Fi, Bluetooth and mobile data)
 * into one StorageSettings object and tells subscribers over EventBus when it changes. Each source
 * is an anonymous receiver or observer with a register method that first reads the current value
 * into status and then subscribes for changes. Every change handler updates status and calls
 * scheduleUpdate with a cause key; scheduleUpdate collects the keys and posts a single
 * DeviceStatusEvent 500 ms after the last call. Callers run startMonitoring once with a Context,
 * then read state through getStatusCopy, usually when an event arrives.
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import com.dalritro.pipi.wallpaper.MainApplication

import org.greenrobot.eventbus.EventBus

import unnamed.DeviceStatusEvent
import unnamed.StorageSettings
import unnamed.StringDecoder

/**
 * Holds the shared status that all listeners write into and the set of cause keys waiting to be
 * sent.
 */
class DeviceStatusMonitor {
    private var status: StorageSettings = StorageSettings()
    /**
     * Being a set, it sends a cause reported several times within one delay window only once in
     * the next event.
     */
    private val pendingActions: HashSet<String> = HashSet()
    // Main thread handler and delayed notification runnable

    private val mainHandler by lazy<android.os.Handler> {
        android.os.Handler(android.os.Looper.getMainLooper())
    }

    /**
     * Lazy gives one Runnable instance for the whole monitor, which scheduleUpdate needs because
     * removeCallbacks only cancels that same instance.
     */
    private val notifyRunnable by lazy<java.lang.Runnable> {
        Runnable {
            // Copies the keys before clearing the set, so the posted event keeps its own list
            // while new causes start a fresh batch.
            val keys = ArrayList(pendingActions)
            pendingActions.clear()
            EventBus.getDefault().post(DeviceStatusEvent(keys))
        }
    }

    private val timeChangeReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context == null) {
                    return
                }
                if (intent == null) {
                    return
                }
                when (intent.action) {
                    // Three different actions share one cause key, and a fourth action below has
                    // its own key; other actions are ignored.
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString("") -> {
                        scheduleUpdate(StringDecoder.decodeString(""))
                    }

                    StringDecoder.decodeString("") -> {
                        scheduleUpdate(StringDecoder.decodeString(""))
                    }
                }
            }

            fun register(app: Context) {
                val intentFilter = IntentFilter()
                intentFilter.addAction(StringDecoder.decodeString(""))
                intentFilter.addAction(StringDecoder.decodeString(""))
                intentFilter.addAction(StringDecoder.decodeString(""))
                intentFilter.addAction(StringDecoder.decodeString(""))
                app.registerReceiver(this, intentFilter)
            }
        }

    private val batteryChangeReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context == null) {
                    return
                }
                if (intent == null) {
                    return
                }
                if (intent.action == StringDecoder.decodeString("")) {
                    val level: Int = intent.getIntExtra(StringDecoder.decodeString(""), 0)
                    val batteryScale: Int = intent.getIntExtra(StringDecoder.decodeString(""), 0)
                    // Turns the raw level into a percentage of the scale, for example level 45
                    // with scale 50 gives 45 * 100 / 50 = 90.
                    val percent: Int = level * 100 / batteryScale
                    status.refreshMode(percent)
                    scheduleUpdate(StringDecoder.decodeString(""))
                } else {
                    android.util.Log.d(StringDecoder.decodeString(""), intent.action.toString())
                }
            }

            fun register(app: Context) {
                val batteryManager =
                    app.getSystemService(StringDecoder.decodeString("")) as BatteryManager

                val batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                // Seeds status from BatteryManager's capacity property so the level is known
                // before the first broadcast arrives.
                status.refreshMode(batteryLevel)
                app.registerReceiver(this, IntentFilter(StringDecoder.decodeString("")))
            }
        }

    private val brightnessObserver =
        object : ContentObserver(Handler(Looper.getMainLooper())) {
            // Read once in init, when the monitor is constructed, and used as the full-scale value
            // for converting raw brightness to a percentage.
            val maxBrightness: Int

            private fun readBrightness(): Int {
                return try {
                    val raw = Settings.System.getInt(
                        MainApplication.getAppInstance().getContentResolver(),
                        StringDecoder.decodeString(""),
                    )
                    // Scales the raw setting to 0–100, for example raw 128 with max 255 gives
                    // 0.502 * 100 = 50 after truncation; a max of zero or less returns the raw
                    // value unchanged.
                    if (maxBrightness > 0) {
                        ((raw.toFloat() / maxBrightness) * 100).toInt()
                    } else {
                        raw
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    0
                }
            }

            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                val level: Int = readBrightness()
                status.updateLevel(level)
                scheduleUpdate(StringDecoder.decodeString(""))
            }

            // Stores the current brightness before registering, then watches the setting URI,
            // including descendant URIs, with callbacks on the main looper.
            fun register(app: Context) {
                val currentBrightness: Int = readBrightness()
                status.updateLevel(currentBrightness)
                app.contentResolver.registerContentObserver(
                    Settings.System.getUriFor(StringDecoder.decodeString("")),
                    true,
                    this,
                )
            }

            init {
                // Looks up an integer resource by name at runtime and reads it with getInteger.
                val appContext = MainApplication.getAppInstance().applicationContext
                val resId =
                    appContext.resources.getIdentifier(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                    )
                maxBrightness = appContext.resources.getInteger(resId)
            }
        }

    private val wifiReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (context == null) {
                    return
                }
                if (intent == null) {
                    return
                }
                if (intent.action == StringDecoder.decodeString("")) {
                    // The default 1 equals WifiManager.WIFI_STATE_DISABLED, so an intent without
                    // the extra counts as Wi-Fi off.
                    val wifiState: Int = intent.getIntExtra(StringDecoder.decodeString(""), 1)
                    var changed = false
                    when (wifiState) {
                        WifiManager.WIFI_STATE_ENABLED -> {
                            status.updateEnabled(true)
                            changed = true
                        }

                        WifiManager.WIFI_STATE_DISABLED -> {
                            status.updateEnabled(false)
                            changed = true
                        }

                        else -> {
                            changed = false
                        }
                    }
                    if (changed) {
                        scheduleUpdate(StringDecoder.decodeString(""))
                    }
                }
            }

            fun register(app: Context) {
                val wifiManager: WifiManager =
                    app.applicationContext
                        .getSystemService(StringDecoder.decodeString("")) as WifiManager
                // 初始状态获取
                status.updateEnabled(wifiManager.isWifiEnabled())
                val intentFilter = IntentFilter()
                intentFilter.addAction(StringDecoder.decodeString(""))
                app.registerReceiver(this, intentFilter)
            }
        }

    private val bluetoothReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Unlike the other receivers, this one only checks intent for null and does not
                // use context.
                if (intent != null && intent.action == StringDecoder.decodeString("")) {
                    // Int.MIN_VALUE matches no adapter state, so an intent without the extra falls
                    // into the else branch and is ignored.
                    val state: Int = intent.getIntExtra(StringDecoder.decodeString(""), Int.MIN_VALUE)
                    var changed = false
                    when (state) {
                        BluetoothAdapter.STATE_ON -> {
                            status.updatePaused(true)
                            changed = true
                        }

                        BluetoothAdapter.STATE_OFF -> {
                            status.updatePaused(false)
                            changed = true
                        }

                        else -> {
                            changed = false
                        }
                    }
                    if (changed) {
                        scheduleUpdate(StringDecoder.decodeString(""))
                    }
                }
            }

            fun register(app: Context) {
                val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
                // A device with no default adapter counts as Bluetooth off.
                val on: Boolean = adapter?.isEnabled ?: false
                status.updatePaused(on)
                val intentFilter = IntentFilter()
                intentFilter.addAction(StringDecoder.decodeString(""))
                app.registerReceiver(this, intentFilter)
            }
        }

    /**
     * Reads mobile-data state by calling a declared no-argument TelephonyManager method through
     * reflection, then listens for data-connection changes and reads it again each time.
     */
    private fun observeDataConnection(app: Context) {
        val telManager: TelephonyManager =
            app.getSystemService(StringDecoder.decodeString("")) as TelephonyManager
        var hasMobileData: Boolean = false
        try {
            val result: Any? =
                TelephonyManager::class.java.getDeclaredMethod(StringDecoder.decodeString("")).invoke(telManager)
            // A null or non-Boolean result counts as false, and the catch below also leaves it
            // false if the lookup or call throws.
            hasMobileData = result as? Boolean ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        status.updateVisible(hasMobileData)
        telManager.listen(
            object : PhoneStateListener() {
                override fun onDataConnectionStateChanged(state: Int) {
                    super.onDataConnectionStateChanged(state)
                    // Only the fully connected and fully disconnected states cause a re-read;
                    // states in between are skipped.
                    if (state == TelephonyManager.DATA_DISCONNECTED || state == TelephonyManager.DATA_CONNECTED) {
                        var hasData: Boolean = false
                        try {
                            val any: Any? =
                                TelephonyManager::class.java.getDeclaredMethod(StringDecoder.decodeString(""))
                                    .invoke(telManager)
                            hasData =
                                any as? Boolean ?: false
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        status.updateVisible(hasData)
                        // A change to false is still written to status but does not schedule an
                        // event by itself; it shows up in the next event caused by anything else.
                        if (hasData) {
                            scheduleUpdate(StringDecoder.decodeString(""))
                        }
                    }
                }
            },
            PhoneStateListener.LISTEN_DATA_CONNECTION_STATE,
        )
    }

    fun refresh() {
        // Forces an event with the TYPE_ALL cause, going through the same 500 ms delay as real
        // changes.
        scheduleUpdate(TYPE_ALL)
    }

    /**
     * 各种系统状态变化广播接收器
     */
    fun startMonitoring(app: Context) {
        // Each register call seeds status with the current value before subscribing, so by the
        // time this returns every source has put an initial value into status.
        timeChangeReceiver.register(app)
        batteryChangeReceiver.register(app)
        brightnessObserver.register(app)
        wifiReceiver.register(app)
        bluetoothReceiver.register(app)
        observeDataConnection(app)
    }

    fun getStatusCopy(): StorageSettings {
        // Hands out the result of copy() instead of the status field itself, which the listeners
        // keep changing.
        return status.copy()
    }

    /**
     * Debounces notifications: each call adds its cause and restarts the 500 ms timer, so calls at
     * 0, 200 and 400 ms produce one event at 900 ms carrying every distinct cause.
     */
    fun scheduleUpdate(cause: String) {
        this.pendingActions.add(cause)
        // Removing the pending post before posting again keeps at most one notification queued at
        // a time.
        mainHandler.removeCallbacks(notifyRunnable)
        mainHandler.postDelayed(notifyRunnable, 500)
    }

    /**
     * Cause-key constants that callers can compare against the keys in a DeviceStatusEvent;
     * refresh sends TYPE_ALL.
     */
    companion object {
        @JvmField
        val TYPE_TIME: String = StringDecoder.decodeString("")

        @JvmField
        val TYPE_DATE: String = StringDecoder.decodeString("")

        @JvmField
        val TYPE_BATTERY: String = StringDecoder.decodeString("")

        @JvmField
        val TYPE_BRIGHTNESS: String = StringDecoder.decodeString("")

        @JvmField
        val TYPE_WIFI: String = StringDecoder.decodeString("")

        @JvmField
        val TYPE_BLUETOOTH: String = StringDecoder.decodeString("")

        @JvmField
        val TYPE_MOBILE_DATA: String = StringDecoder.decodeString("")

        @JvmField
        val TYPE_NETWORK: String = StringDecoder.decodeString("")

        @JvmField
        val TYPE_ALL: String = StringDecoder.decodeString("")
    }

}
