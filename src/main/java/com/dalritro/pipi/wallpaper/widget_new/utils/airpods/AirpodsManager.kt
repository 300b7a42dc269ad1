/*
 * Keeps one saved widget configuration as JSON under configKey and starts or stops AirpodsService
 * to match it. When a Bluetooth device connects, it reads the device's battery level by reflection
 * and shows a full-screen overlay AirpodsPopView styled from that configuration. popView is the
 * only shared state: it is set after the view is added to the window and cleared by the view's
 * dismiss callback, so at most one overlay is shown at a time.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.WindowManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.AirpodsService
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsPopView
import java.lang.ref.WeakReference
import unnamed.StringDecoder

class AirpodsManager private constructor() {

    companion object {
        @JvmField
        val configKey: String = StringDecoder.decode("")

        /**
         * Lazy singleton built under a lock, so concurrent first calls to getInstance share one
         * instance.
         */
        private val instance = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { AirpodsManager() }

        @JvmStatic
        fun getInstance(): AirpodsManager = instance.value
    }

    /**
     * Weakly held so the manager does not keep the view alive; null or a cleared reference means
     * no overlay is showing.
     */
    private var popView: WeakReference<AirpodsPopView>? = null

    /**
     * Picks TYPE_APPLICATION_OVERLAY on API 26 and up and TYPE_PHONE below, sizes the window to
     * the full screen and anchors it at the top-left corner.
     */
    private fun createLayoutParams(): WindowManager.LayoutParams {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        layoutParams.flags = 2951080

        layoutParams.format = PixelFormat.RGBA_8888
        layoutParams.width = ScreenUtils.getScreenWidth()
        layoutParams.height = ScreenUtils.getScreenHeight()
        layoutParams.gravity = Gravity.START or Gravity.TOP
        layoutParams.x = 0
        layoutParams.y = 0

        return layoutParams
    }

    private fun showPopView(battery: Int, deviceName: String) {
        // Skips the call while an overlay is still showing, so a second connection does not stack
        // another view.
        if (popView?.get() != null) return

        val application = MainApplication.getAppInstance()
        val windowManager = application.getSystemService(StringDecoder.decode("")) as WindowManager
        val layoutParams = createLayoutParams()
        val airpodsPopView = AirpodsPopView(application.applicationContext)
        val config = getConfig()
        airpodsPopView.apply {
            setStyle(config.widgetCode)
            setName(if (config.customName.isNotEmpty()) config.customName else deviceName)
            // A reading of -1 is shown as 100; any other value, such as 45, is passed through
            // unchanged.
            setBattery(if (battery == -1) 100 else battery, false)
            // A tap first dismisses the overlay with close set to true, then opens the main screen
            // for the configured style.
            setAirpodsViewClickListener {
                updatePopView(true)
                AirpodsMainAct.start(application.applicationContext, config.widgetCode)
            }
            onDismissListener = object : AirpodsPopView.OnDismissListener {
                override fun onDismiss() {
                    // Removes the view from the window and clears popView, which lets the next
                    // connection show a new overlay.
                    val airpodsPopView = popView?.get() ?: return
                    windowManager.removeView(airpodsPopView)
                    popView = null
                }
            }
        }
        // The view is added to the window before show() runs, and it is recorded only after both
        // steps.
        windowManager.addView(airpodsPopView, layoutParams)
        airpodsPopView.show()
        popView = WeakReference(airpodsPopView)
    }

    private fun updatePopView(close: Boolean = false) {
        // Does nothing when no overlay is showing.
        popView?.get()?.dismiss(close)
    }

    private fun startService() {
        val application = MainApplication.getAppInstance()
        application.startService(Intent(application, AirpodsService::class.java))
    }

    private fun stopService() {
        val application = MainApplication.getAppInstance()
        application.stopService(Intent(application, AirpodsService::class.java))
    }

    /**
     * After this call, hasConfig returns false and startServiceIfConfigured no longer starts the
     * service.
     */
    fun clearConfig() {
        SPUtils.getInstance().remove(configKey)
        stopService()
    }

    fun hasConfig(): Boolean {
        val json = SPUtils.getInstance().getString(configKey)
        return json.isNotEmpty()
    }

    /**
     * Looks up a no-argument method by reflection and casts its result to Int; a missing method, a
     * failed call or a wrong type is caught and printed, and no overlay is shown.
     */
    fun onDeviceConnected(device: BluetoothDevice) {
        try {
            val method = device.javaClass.getMethod(StringDecoder.decode(""))
            val battery = method.invoke(device) as Int
            Tag.TAG.log(StringDecoder.decode("") + device.name + StringDecoder.decode("") + battery)
            showPopView(battery, device.name)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startServiceIfConfigured() {
        if (hasConfig()) {
            startService()
        }
    }

    fun getConfig(): AirpodsConfig {
        val json = SPUtils.getInstance().getString(configKey)
        // Returns a default AirpodsConfig when nothing has been saved yet.
        return if (json.isNotEmpty()) GsonUtils.fromJson(json, AirpodsConfig::class.java) else AirpodsConfig()
    }

    /**
     * Saving always starts the service, even if it is already running.
     */
    fun saveConfig(config: AirpodsConfig) {
        val json = GsonUtils.toJson(config)
        SPUtils.getInstance().put(configKey, json)
        startService()
    }

    fun release() {

    }

}
