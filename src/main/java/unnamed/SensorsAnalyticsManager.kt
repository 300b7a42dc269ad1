/*
 * Starts the SensorsData analytics SDK at most once, after privacy has been accepted, and then
 * wires in identity, a first-launch profile, super properties and two event hooks. initSensors
 * chooses a debug or production server URL, starts the SDK, and calls the private helpers in a
 * fixed order; each helper goes through sharedInstance, so the SDK must already be started. The
 * track callback sends the encrypted device id and app id to a server over OkHttp at most once per
 * day of the year. State is shared through the initialized flag and through PreferenceStore
 * entries for the first-launch flag and the last upload day.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener
import java.io.IOException
import java.util.Calendar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject

object SensorsAnalyticsManager {
    
    /**
     * Set before the SDK starts, so every later initSensors call does nothing.
     */
    private var initialized = false
    private val productionUrl = StringDecoder.decodeString("")
    private val debugUrl = StringDecoder.decodeString("")
    /**
     * Read with a default of true, so a missing entry counts as the first launch.
     */
    private val firstLaunchKey = StringDecoder.decodeString("")

    private fun trackFragmentAppView() {
        try {
            SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        } catch (e: Exception) {
            // The exception is printed and swallowed, so the rest of initialization still runs.
            e.printStackTrace()
        }
    }
    
    private fun uploadDeviceInfo() {
        val sb: StringBuffer = StringBuffer()
        // The base address depends on the debug flag; the query then adds decoded parts, the
        // device id encrypted with the default key, and the app id.
        if (AppConfig.isDebug()) {
            sb.append(StringDecoder.decodeString(""))
        } else {
            sb.append(StringDecoder.decodeString(""))
        }
        sb.append(StringDecoder.decodeString(""))
            .append(StringDecoder.decodeString(""))
            .append(AesCipher.encrypt(DeviceInformation.getDeviceId()))
            .append(StringDecoder.decodeString(""))
            .append(AppConfig.appId)

        // The current time in epoch milliseconds is passed as a string.
        val request: Request = TimestampedRequestBuilder(System.currentTimeMillis().toString())
            .build(sb.toString())
        // enqueue runs the call in the background; both callbacks only log, so a failed upload is
        // not retried.
        OkHttpClient.Builder().build().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Logger.log(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            }

            override fun onResponse(call: Call, response: Response) {
                Logger.log(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + response.code + StringDecoder.decodeString("")
                            + response.message + "}"
                )
            }
        })
    }
    
    /**
     * Sets the one-time user profile properties on the first launch only.
     */
    private fun setProfileOnce() {
        val store = PreferenceStore
        if (store.getPrefs().getBoolean(firstLaunchKey, true)) {
            // The flag is cleared before the profile is sent, so if profileSetOnce fails it is not
            // attempted on the next launch.
            store.getPrefs().put(firstLaunchKey, false)
            val properties = JSONObject()
            properties.put(StringDecoder.decodeString(""), AppConfig.appId)
            properties.put(StringDecoder.decodeString(""), AppConfig.userId)
            properties.put(StringDecoder.decodeString(""), AppUtils.getAppName())
            properties.put(StringDecoder.decodeString(""), AppUtils.getAppVersionCode().toString())
            // The version code is stored twice, under separate keys, once as a string and once as
            // a number.
            properties.put(StringDecoder.decodeString(""), AppUtils.getAppVersionCode())
            properties.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            SensorsDataAPI.sharedInstance().profileSetOnce(properties)
        }
    }
    
    private fun buildDistinctId(): String {
        val sb: StringBuffer = StringBuffer()
        // encrypt runs twice here; the else branch runs only when it returns an empty string and
        // then joins the raw app id, a decoded separator and the device id.
        if (!TextUtils.isEmpty(AesCipher.encrypt(AppConfig.appId))) {
            sb.append(AesCipher.encrypt(AppConfig.appId))
            sb.append(DeviceInformation.getDeviceId())
        } else {
            sb.append(AppConfig.appId)
            sb.append(StringDecoder.decodeString(""))
            sb.append(DeviceInformation.getDeviceId())
        }
        return sb.toString()
    }
    
    private fun buildSuperProperties() {
        val properties = JSONObject()
        properties.put(StringDecoder.decodeString(""), AppConfig.appId)
        // userId and appId are each registered under two keys, and the version code appears as
        // both string and number.
        properties.put(StringDecoder.decodeString(""), AppConfig.userId)
        properties.put(StringDecoder.decodeString(""), AppConfig.getPlatform())
        properties.put(StringDecoder.decodeString(""), AppConfig.userId)
        properties.put(StringDecoder.decodeString(""), false)
        properties.put(StringDecoder.decodeString(""), AppConfig.appId)
        properties.put(StringDecoder.decodeString(""), AppUtils.getAppVersionCode().toString())
        properties.put(StringDecoder.decodeString(""), AppUtils.getAppVersionCode())
        properties.put(StringDecoder.decodeString(""), 162)
        // The SDK attaches registered super properties to events tracked after this call.
        registerSuperProperties(properties)
    }
    
    /**
     * Flushes pending events shortly after a matching event is tracked.
     */
    private fun registerEventListener() {
        SensorsDataAPI.sharedInstance().addEventListener(object : SAEventListener {
            override fun trackEvent(jsonObject: JSONObject?) {
                // The event name is read from the tracked payload; on a match, a flush is posted
                // on the main looper for one second later.
                val event = jsonObject?.optString(StringDecoder.decodeString(""))
                if (jsonObject != null && event != null && StringMatcher.matches(
                        event,
                        StringDecoder.decodeString("")
                    )
                ) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        SensorsDataAPI.sharedInstance().flush()
                    }, 1000)
                }
            }

            // Login, logout, identify and anonymous-id reset trigger nothing here.
            override fun login() {

            }

            override fun logout() {

            }

            override fun identify() {

            }

            override fun resetAnonymousId() {

            }
        })
    }
    
    private fun identifyUser() {
        SensorsDataAPI.sharedInstance().identify(buildDistinctId())
    }
    
    /**
     * Uploads the device info at most once per day of the year, triggered by either of two events.
     */
    private fun registerTrackCallback() {
        SensorsDataAPI.sharedInstance().setTrackEventCallBack(object : SensorsDataTrackEventCallBack {
            override fun onTrackEvent(eventName: String?, eventProperties: JSONObject?): Boolean {
                val isAppViewEvent = eventName != null && eventName == StringDecoder.decodeString("")
                val isScreenViewEvent = eventName != null && eventName == StringDecoder.decodeString("")
                if (isAppViewEvent || isScreenViewEvent) {
                    // Calendar.get(6) is DAY_OF_YEAR, from 1 to 366; the stored default of 0 never
                    // matches, so the first run uploads. Because only the day number is kept, day
                    // 45 this year matches day 45 stored last year if no upload happened in
                    // between.
                    val today = Calendar.getInstance().get(6)
                    if (today == PreferenceStore.getPrefs().getInt(StringDecoder.decodeString(""), 0)) {
                        return true
                    }
                    // The day is saved before uploading, so a failed upload is not retried that
                    // day.
                    PreferenceStore.getPrefs().put(StringDecoder.decodeString(""), Calendar.getInstance().get(6))
                    uploadDeviceInfo()
                    android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                        SensorsDataAPI.sharedInstance().flush()
                    }, 300)
                }
                // Every path returns true, so the daily skip affects only the upload, not the
                // callback's result for the event.
                return true
            }
        })
    }
    
    /**
     * Public, so other code can add super properties once the SDK is running.
     */
    fun registerSuperProperties(jsonParams: JSONObject) {
        SensorsDataAPI.sharedInstance().registerSuperProperties(jsonParams)
    }
    
    fun initSensors(context: Context) {
        // If privacy has not been accepted, nothing happens and initialized stays false, so a
        // later call can still start the SDK.
        if (SplashManager.isPrivacyAccepted() && !initialized) {
            initialized = true
            val url = if (AppConfig.isDebug()) debugUrl else productionUrl
            val config = SAConfigOptions(url).apply {
                setAutoTrackEventType(11)
                enableHeatMap(true)
                enableLog(AppConfig.isDebug())
            }
            // Must come first; every call below goes through sharedInstance.
            SensorsDataAPI.startWithConfigOptions(context, config)
            identifyUser()
            SensorsDataAPI.sharedInstance().enableLog(AppConfig.isDebug())
            setProfileOnce()
            buildSuperProperties()
            registerEventListener()
            // Both hooks are registered before trackFragmentAppView and trackInstallation, so the
            // installation event passes through them.
            registerTrackCallback()
            trackFragmentAppView()
            SensorsDataAPI.sharedInstance().trackInstallation(StringDecoder.decodeString(""))
        }
    }
}
