/*
 * Drives startup of the splash and ad engine and holds the session state it returns.
 * preloadSplash, showSplash and onSplashDismiss each initialise the engine with a config rebuilt
 * from AppConfig, and onSplashDismiss also registers a response listener. A response with status
 * 200 copies the first-run flag, token and source into this object and AppConfig, sets one
 * analytics super property and reports 200 to the caller's listener. Any other status reports -1.
 * The privacy-accepted flag lives in a lazily created preferences store and gates the encrypted
 * device identifier and signature in the request JSON.
 */
package unnamed

import android.app.Activity
import android.app.Application

import androidx.core.text.util.AESUtils

import com.pipi.wallpaper.base.DeviceInformation
import com.qq.e.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import org.json.JSONObject

object SplashManager {
    /**
     * Created by preloadSplash or by the first privacy check, so it is non-null by the time a flag
     * is read or written.
     */
    private var prefHelper: PrefsStore? = null

    /**
     * Stays true until a successful response overwrites it.
     */
    private var firstRun = true
    /**
     * Starts empty, and getToken maps a null value to an empty string.
     */
    private var token: String? = ""

    /**
     * Rebuilt on every read, so AppConfig changes such as the channel set in handleResponse reach
     * the next init call.
     */
    private val splashConfig: AdEngineConfig
        get() = buildSplashConfig(AppConfig.application)


    private fun fetchConfig(hk: ValueListener<Int>? = null) {
        AppCore.registerListener(2, AdResponseCallback { j -> handleResponse(hk, j) })
    }

    fun getToken(): String = token ?: ""

   fun showSplash() {
        AppCore.initSdk(AppConfig.application, false)
        AppCore.init(AppConfig.application, splashConfig)
    }

    fun isFirstRun(): Boolean = firstRun

    /**
     * Repeats the showSplash initialisation and then waits for the engine's response, so hk later
     * receives 200 or -1 from handleResponse.
     */
    fun onSplashDismiss(hk: ValueListener<Int>? = null) {
        AppCore.initSdk(AppConfig.application, false)
        AppCore.init(AppConfig.application, splashConfig)
        fetchConfig(hk)
    }

    private fun handleResponse(hk: ValueListener<Int>?, j: AdResponse) {
        // Only status 200 changes state, so on failure firstRun, token and the AppConfig fields
        // keep their previous values.
        if (j.statusCode == 200) {
            Tag.log(StringDecoder.decodeString("") + j.firstRun + StringDecoder.decodeString("") + j.token + StringDecoder.decodeString("") + j.source)
            firstRun = j.firstRun
            token = j.token
            AppConfig.channel = j.source
            AppConfig.token = j.token
            Tag.logDetail(StringDecoder.decodeString("") + firstRun)
            Tag.logDetail(StringDecoder.decodeString("") + j.token)
            val json = JSONObject()
            AppConfig.versionCode
            json.put(StringDecoder.decodeString(""), AppConfig.posId)
            SensorsAnalyticsManager.registerSuperProperties(json)
            hk?.call(200)
        } else {
            hk?.call(-1)
        }
    }

    /**
     * Unlike showSplash, this passes true to initSdk, uses the async init and opens the
     * preferences store early.
     */
    fun preloadSplash() {
        AppCore.initSdk(AppConfig.application, true)
        AppCore.initAsync(AppConfig.application, splashConfig)
        prefHelper = PrefsStore(AppConfig.application, StringDecoder.decodeString(""))
    }

    fun isPrivacyAccepted(): Boolean {
        if (prefHelper == null) {
            prefHelper = PrefsStore(AppConfig.application, StringDecoder.decodeString(""))
        }
        return prefHelper!!.getBoolean(StringDecoder.decodeString(""), false)
    }

    fun setPrivacyAccepted() {
        // Called for its side effect, which guarantees prefHelper exists before the non-null
        // assertion below.
        isPrivacyAccepted()
        prefHelper!!.putBoolean(StringDecoder.decodeString(""), true)
    }

    /**
     * Builds a fresh config on each call from AppConfig and the app-name resource. The launcher
     * activity is looked up by class name, so a missing class or a non-Activity type throws before
     * build.
     */
    private fun buildSplashConfig(app: Application?): AdEngineConfig {
        return AdEngineConfig.newBuilder()
            .setAppId(AppConfig.appId)
            .setEnabled(true)
            .setPosId(AppConfig.posId)
            .setAnimated(true)
            .setSign(StringDecoder.decodeString(""))
            .setVersion(AppConfig.versionCode.toString())
            .setTitle(app?.resources?.getString(R.string.app_name))
            .setImageUrl(StringDecoder.decodeString(""))
            .setPackageName(StringDecoder.decodeString(""))
            .setDebug(true).setChannel(AppConfig.channel)
            .setLauncherClass(Class.forName("com.dalritro.pipi.wallpaper.main.MainActivity").asSubclass(Activity::class.java))
            .setAutoInit(true)
            .setDescription("").setSign("")
            .setCountdown("").setSubtitle("")
            .setAppName(StringDecoder.decodeString(""))
            .setLogo(StringDecoder.decodeString(""))
            .build()
    }

    private fun buildRequestJson(): JSONObject {
        // One timestamp feeds both the time field and the signature, so the two always match.
        val ts = System.currentTimeMillis()
        return JSONObject().apply {
            put(StringDecoder.decodeString(""), AppConfig.appId)
            put(StringDecoder.decodeString(""), AppConfig.appId)

            // device identifier and signature are only sent when privacy is accepted
            put(StringDecoder.decodeString(""), if (isPrivacyAccepted()) AESUtils.encrypt(DeviceInformation.getImei()) else "")
            put(StringDecoder.decodeString(""), ts)
            // Like the encrypted identifier above, the signature is empty unless privacy was
            // accepted, and the flag is read separately for each field.
            put(StringDecoder.decodeString(""), if (isPrivacyAccepted()) AESUtils.generateSign(ts, StringDecoder.decodeString("")) else "")

            put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))

            put(StringDecoder.decodeString(""), DeviceStatsHelper.getSysInfo(AppConfig.application))
            put(StringDecoder.decodeString(""), DeviceStatsHelper.getNetType(AppConfig.application))
            // Network type is sent both as returned and as its string form.
            put(StringDecoder.decodeString(""), DeviceStatsHelper.getNetType(AppConfig.application).toString())
            put(StringDecoder.decodeString(""), DeviceStatsHelper.getSysInfo(AppConfig.application))

            // The Android ID, model and brand are added whether or not privacy was accepted.
            put(StringDecoder.decodeString(""), DeviceInformation.getAndroidId())
            put(StringDecoder.decodeString(""), DeviceInformation.getAndroidId())
            put(StringDecoder.decodeString(""), DeviceInformation.getModel())
            put(StringDecoder.decodeString(""), DeviceInformation.getBrand())
            put(StringDecoder.decodeString(""), DeviceStatsHelper.getOsVersion())
            put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))

            put(StringDecoder.decodeString(""), AppConfig.versionCode)
            put(StringDecoder.decodeString(""), AppConfig.versionCode)
            put(StringDecoder.decodeString(""), AppConfig.versionCode)

            put(StringDecoder.decodeString(""), DeviceInformation.getModel())
            put(StringDecoder.decodeString(""), DeviceInformation.getOsVersion())
            put(StringDecoder.decodeString(""), DeviceInformation.getScreenSize())
            put(StringDecoder.decodeString(""), DeviceInformation.getNetworkType())
        }
    }
}
