/*
 * Collects device facts sent with requests: an identifier, model, brand, OS version, screen size,
 * OAID, IMEI and network type. Every call reads the application from Utils.getApp, so
 * NetConfigHelper.init must have run first. The string getters turn a missing value into an empty
 * string rather than null.
 */
package com.pipi.wallpaper.base

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.blankj.utilcode.util.Utils
import com.bun.miitmdid.core.MdidSdkHelper
import java.util.UUID

/**
 * 设备信息：设备标识、型号、系统版本、屏幕、网络等，随请求上报。
 */
object DeviceInformation {

    /**
     * The fallback device id lives in this private preferences file.
     */
    private const val PREFS = "device_information"
    private const val KEY_DEVICE_ID = "device_id"

    private val context: Context get() = Utils.getApp()

    @Volatile
    private var oaid: String? = null

    /** 设备标识：Android ID；取不到时用首次生成并保存的 UUID。 */
    @JvmStatic
    fun getDeviceId(): String {
        val androidId = getAndroidId()
        // The Android ID is used whenever it is present. Otherwise a UUID is generated once,
        // stored with apply and read back by later calls, so the fallback id stays the same across
        // launches until app data is cleared.
        if (androidId.isNotEmpty()) return androidId
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_DEVICE_ID, it).apply()
        }
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    @JvmStatic
    fun getModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER ?: ""

    @JvmStatic
    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""

    /** 屏幕尺寸，宽x高（像素）。 */
    @JvmStatic
    fun getScreenSize(): String {
        val metrics = context.resources.displayMetrics
        return "${metrics.widthPixels}x${metrics.heightPixels}"
    }

    /** OAID，由 OAID SDK 提供；不支持时为空。 */
    @JvmStatic
    fun getOaid(): String {
        // A value once set is cached in the volatile field. The result is whatever oaid holds when
        // InitSdk returns; if the callback has not set it by then, the call returns an empty
        // string and a later call may find the value.
        oaid?.let { return it }
        MdidSdkHelper.InitSdk(context, false) { _, supplier -> oaid = supplier?.oaid ?: "" }
        return oaid ?: ""
    }

    /** IMEI；无权限（Android 10 起普通应用均无）时为空。 */
    @Suppress("DEPRECATION")
    @SuppressLint("MissingPermission", "HardwareIds")
    @JvmStatic
    fun getImei(): String = try {
        // API 26 and above reads imei, older versions read deviceId. A denied permission lands in
        // the catch and gives an empty string.
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        (if (Build.VERSION.SDK_INT >= 26) manager.imei else manager.deviceId) ?: ""
    } catch (e: SecurityException) {
        ""
    }

    /** 当前网络：wifi、mobile、ethernet、other，无网络时为 none。 */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getNetworkType(): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo ?: return "none"
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> "wifi"
            ConnectivityManager.TYPE_MOBILE -> "mobile"
            ConnectivityManager.TYPE_ETHERNET -> "ethernet"
            else -> "other"
        }
    }
}
