/*
 * Holds process-wide settings in one Kotlin object. The ids come from BuildConfig at build time
 * and cannot change, while channel, token and userId are vars: channel starts from the build's
 * channel name and the other two start empty, and all three can be overwritten at run time.
 * Callers must run init before anything reads application.
 */
package unnamed

import android.app.Application

/**
 * The app's build and run-time configuration: the application, the ids from [BuildConfig] and the channel/token
 * handed back by the splash config request.
 */
object AppConfig {

    /**
     * Set only by init. Reading it earlier throws UninitializedPropertyAccessException, as with
     * any Kotlin lateinit.
     */
    @JvmStatic
    lateinit var application: Application

    @JvmStatic
    var channel: String = BuildConfig.channelName

    @JvmStatic
    val appId: String = BuildConfig.appId

    @JvmStatic
    val posId: String = BuildConfig.adSdkId

    @JvmStatic
    val versionCode: Int = BuildConfig.buildNumber

    @JvmStatic
    var token: String = ""

    @JvmStatic
    var userId: String = ""

    /** [params] are the ad SDK's start parameters; their ids are this build's. */
    @JvmStatic
    fun init(application: Application, params: Any?) {
        this.application = application
    }

    @JvmStatic
    fun isDebug(): Boolean = BuildConfig.debugFlagA

    @JvmStatic
    fun getProductId(): String = BuildConfig.projectId

    @JvmStatic
    fun getFlavor(): String = BuildConfig.buildType

    @JvmStatic
    fun getPlatform(): String = BuildConfig.platformId
}
