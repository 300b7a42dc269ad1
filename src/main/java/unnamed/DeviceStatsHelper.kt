/*
 * Reads app version, device, build, OS and network facts from Android APIs, querying the system on
 * every call and caching nothing.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

/** App version and device facts sent with the app's reports. */
object DeviceStatsHelper {

    /**
     * A null versionName becomes empty; a missing-package exception from getPackageInfo reaches
     * the caller.
     */
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * Uses the deprecated int versionCode, which holds only the lower 32 bits of longVersionCode.
     */
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode

    /** Manufacturer and model. */
    fun getDeviceInfo(): String = "${Build.MANUFACTURER} ${Build.MODEL}"

    /** The system build shown to the user. */
    fun getSysInfo(context: Context): String = Build.DISPLAY ?: ""

    /** 0: no network, 1: Wi-Fi, 2: mobile data, 3: another network. */
    fun getNetType(context: Context): Int {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return 0
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return 0
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 1
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 2
            else -> 3
        }
    }

    fun getOsVersion(): String = Build.VERSION.RELEASE ?: ""
}
