/*
 * Keeps process-wide app state in one singleton: app mode, body type, the main-tab settings, a
 * cached user profile, a ringtone config, a pending-refresh flag and the browse position. Values
 * that persist go through SPUtils. saveUserInfo stores the device user info as Gson JSON, and
 * loadUserInfo re-reads and re-parses it on every call, so the VIP, first-day and switch checks
 * see the last saved copy. fetchAppConfig and fetchUserConfig request that info, save it on
 * success, and report 0, 1 or 2 to an IndexCallback. Other methods build flags and tags from
 * AppConfig, SplashManager and AbConfigManager, assemble a report JSON, and add or remove a
 * progress overlay on an activity's decor view.
 */
package unnamed

import com.dalritro.pipi.wallpaper.home.HomePresenter
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.util.AESUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.pipi.wallpaper.base.DeviceInformation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AppMode
import com.dalritro.pipi.wallpaper.base.AppStyle
import com.dalritro.pipi.wallpaper.base.MainBodyType
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.HomeInsertTagBean
import org.json.JSONObject

/**
 * A Kotlin object is created on first access. Its vars have no synchronization, so every field is
 * plain shared state for all callers.
 */
object AppStateManager {

    /**
     * Fixed at true, so in canAccessPremium the first test reduces to neither company check
     * passing.
     */
    private val adsEnabled = true
    /**
     * Held only in memory, so it is false again after a process restart. markPendingRefresh and
     * setPendingRefresh write it, and two getters read it.
     */
    private var isPendingRefresh = false

    /**
     * The SPUtils key for the welcome-shown flag. setPrefKey can replace it, and a flag stored
     * under the old key is then no longer seen by isWelcomeShown.
     */
    private var prefKey = StringDecoder.decodeString("")

    /**
     * A fixed key, unlike prefKey, so the opened flag always lives under the same name.
     */
    private const val KEY_KY_OPENED = "ky_opened"

    /**
     * Starts as IAA. isIaaMode and isIapMode compare against it, and any caller can reassign it.
     */
    var appMode: AppMode = AppMode.IAA

    /**
     * Starts as COMPANY. isCompanyBody and isPersonalBody test it by equality.
     */
    var mainBodyType: MainBodyType = MainBodyType.COMPANY

    fun isCompanyBody(): Boolean = mainBodyType == MainBodyType.COMPANY

    /**
     * Stays null until a caller assigns it. isAppStyleControlled and resolveAppStyle then fall
     * back to their defaults.
     */
    var mainTab: MainTabBean? = null

    /**
     * An in-memory cache of the profile. loadUserProfile fills it lazily from SPUtils, and
     * setUserProfile replaces it directly.
     */
    private var userProfile: UserInfo2? = null

    var homeInsertTag: HomeInsertTagBean? = null


    /**
     * Starts as a fresh default instance. setRingtoneConfigValue replaces it, and it is never
     * persisted.
     */
    private var ringtoneConfig = VideoRingtoneConfig()

    /** 主页配置是否控制应用样式 */
    private fun isAppStyleControlled(): Boolean {
        // The elvis gives true when mainTab is null, so a missing tab config counts as controlling
        // the style.
        return mainTab?.controlAppStyle ?: true
    }

    /** 获取自然模式 */
    private fun resolveAppStyle(): AppStyle {
        // The default stays NATURAL_MODE when mainTab is null. Only a tab with naturalStatus false
        // switches to NO_NATURAL_MODE.
        var appStyle = AppStyle.NATURAL_MODE
        mainTab?.let {
            appStyle = if (!it.naturalStatus) {
                AppStyle.NO_NATURAL_MODE
            } else {
                AppStyle.NATURAL_MODE
            }
        }
        return appStyle
    }

    /** 判断当前用户是否拥有某个特定的VIP会员类型 */
    private fun hasVipType(vipType:Int): Boolean {
        // Scans every entry of wallpaperVipList with no early exit. A null user info, DTO or list
        // leaves false. Each call re-parses the stored JSON through loadUserInfo.
        var isVip = false
        loadUserInfo()?.let { userInfo ->
            userInfo.wallpaperVipDto?.wallpaperVipList?.forEach {
                if (it.vipType == vipType) {
                    isVip = true
                }
            }
        }
        return isVip
    }


    // 提供获取当前设置的方法
    fun getRingtoneConfig(): VideoRingtoneConfig = ringtoneConfig


    /**
     * Returns true at once if isLoggedInCompanyUser or isLoggedInCompanyUserAlt passes. Otherwise
     * it returns false only when all three clauses hold. Each clause holds when the product ID
     * differs from its compared value or the named check fails. For example, with neither company
     * check passing and a product ID matching none of the compared values, the result is false.
     */
    fun canAccessPremium(): Boolean {
        if ((!adsEnabled || !isLoggedInCompanyUser()) && !isLoggedInCompanyUserAlt()) {
            if ((AppConfig.getProductId() != StringDecoder.decodeString("") || !isUserLoggedIn()) &&
                (AppConfig.getProductId() != StringDecoder.decodeString("") || !isUserLoggedIn()) &&
                (AppConfig.getProductId() != StringDecoder.decodeString("") || !isLoggedInCompanyUser())
            ) {
                return false
            }
        }
        return true
    }


    // 判断首页滑动列表是否弹出广告
    fun isPopAdForSlideHome(): Boolean {
        // A missing user info or field counts as 0, so only a stored 1 enables the pop-up.
        return (loadUserInfo()?.isPopAdForSlideHomeList ?: 0) == 1
    }

    /**
     * Returns the constant false, and no state here affects it.
     */
    fun isFeatureDisabled(): Boolean {
        return false
    }

    /**
     * A two-level when: the outer level matches the product ID and the inner level matches the
     * channel, each tested top-down so the first equal decoded value wins. Some branches wrap the
     * product ID between a decoded prefix and suffix, and others return a decoded string alone.
     * The templates call getProductId again rather than using tagB.
     */
    fun buildTagForStyleA(): String {
        val tagA = AppConfig.channel
        val tagB = AppConfig.getProductId()

        return when (tagB) {
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                    else -> "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            else -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> {
                        "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                    }
                    StringDecoder.decodeString("") -> {
                        "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                    }
                    else -> {
                        "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                    }
                }
            }
        }
    }

    /**
     * Has the same two-level shape as buildTagForStyleA, with its own branch table, so editing one
     * style does not change another.
     */
    fun buildTagForStyleB(): String {
        val tagA = AppConfig.channel
        val tagB = AppConfig.getProductId()

        return when (tagB) {
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                    else -> "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            else -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> {
                        "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                    }
                    StringDecoder.decodeString("") -> {
                        "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                    }
                    else -> {
                        "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                    }
                }
            }
        }
    }

    /**
     * Has the same two-level shape as the other two styles: the product ID first, then the
     * channel, with the product ID embedded in the first and last outer branches.
     */
    fun buildTagForStyleC(): String {
        val tagA = AppConfig.channel
        val tagB = AppConfig.getProductId()

        return when (tagB) {
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                    else -> "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            StringDecoder.decodeString("") -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    StringDecoder.decodeString("") -> StringDecoder.decodeString("")
                    else -> StringDecoder.decodeString("")
                }
            }
            else -> {
                when (tagA) {
                    StringDecoder.decodeString("") -> {
                        "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                    }
                    StringDecoder.decodeString("") -> {
                        "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                    }
                    else -> {
                        "${StringDecoder.decodeString("")}${AppConfig.getProductId()}${StringDecoder.decodeString("")}"
                    }
                }
            }
        }
    }


    // 设置视频铃声配置
    fun setRingtoneConfigValue(config: VideoRingtoneConfig) {
        // Replaces the reference only. getRingtoneConfig then returns this same instance to every
        // caller.
        ringtoneConfig = config
    }


    /**
     * Result codes: 1 on request failure, 2 when data arrived and was saved, 0 on success with a
     * null body. Nothing is saved in cases 0 and 1, so the earlier cached info stays. The callback
     * is optional.
     */
    fun fetchAppConfig(callback: IndexCallback? = null) {
        RequestApi().postEmpty34(object : RequestCallback<DevicesUserInfo> {
            override fun onFail(code: Int, message: String) {
                callback?.onResult(1)
            }

            override fun onSuccess(data: DevicesUserInfo?) {
                if (data != null) {
                    saveUserInfo(data)
                    callback?.onResult(2)
                } else {
                    callback?.onResult(0)
                }
            }
        })
    }

    /** 请求结果回调 */
    interface IndexCallback {
        /**
         * Receives the 0, 1 or 2 codes that fetchAppConfig and fetchUserConfig send.
         */
        fun onResult(code: Int)
    }

    // 是否首日启动
    fun isFirstDay(): Boolean {
        // The == true comparison makes a missing info or a null firstDay count as false.
        return AppStateManager.loadUserInfo()?.firstDay == true
    }

    // 判断是否是第一次启动App
    fun isFirstLaunch(): Boolean {
        // True only after exactly one incrementLaunchCount. Before any increment the count is 0,
        // so the result is false.
        return getLaunchCount() == 1
    }

    /**
     * Maps VIP type numbers 1, 2 and 3 onto hasVipType.
     */
    fun hasTypeOneVip() = hasVipType(1)
    fun hasTypeTwoVip() = hasVipType(2)
    fun hasTypeThreeVip() = hasVipType(3)

    // 用户是否拥有任意VIP会员
    fun hasAnyPrivilege(): Boolean {
        // Can parse the stored JSON up to three times, and short-circuiting stops at the first
        // owned type.
        return hasTypeOneVip()||hasTypeThreeVip()||hasTypeTwoVip()
    }

    // 是否已设置过壁纸
    fun hasWallpapers(): Boolean {
        // Counts wallpapers set across all types, so any one set wallpaper makes this true.
        return WallPaperModuleHelper.getSetCount(WallpaperEnumType.AllWallpaper) > 0
    }

    /**
     * Reads SplashManager.isFirstRun, the same source as the guards in the company checks and the
     * last field of buildReportJson.
     */
    fun isUserLoggedIn(): Boolean = SplashManager.isFirstRun()

    // 启动次数加一并保存
    fun incrementLaunchCount() {
        // Read, add and write are separate steps with no locking. With no stored value, getInt
        // gives 0, so the first call stores 1.
        val current = SPUtils.getInstance().getInt(StringDecoder.decodeString(""), 0) + 1
        Tag.log("${StringDecoder.decodeString("")}$current")
        SPUtils.getInstance().put(StringDecoder.decodeString(""), current)
    }

    /**
     * Gives 0 when nothing has been stored yet.
     */
    fun getLaunchCount(): Int = SPUtils.getInstance().getInt(StringDecoder.decodeString(""), 0)


    fun buildReportJson(): JSONObject {
        // Captured once so the timestamp field and the signature below use the same millisecond
        // value.
        val currentTime = System.currentTimeMillis()
        return JSONObject().apply {
            put(StringDecoder.decodeString(""), AppConfig.getProductId())
            put(StringDecoder.decodeString(""), AppConfig.getProductId())
            // The device ID is encrypted with AESUtils before it is put, not sent raw.
            put(StringDecoder.decodeString(""), AESUtils.encrypt(DeviceInformation.getDeviceId()))
            put(StringDecoder.decodeString(""), currentTime)
            put(StringDecoder.decodeString(""), AESUtils.generateSign(currentTime, StringDecoder.decodeString("")))
            put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            put(StringDecoder.decodeString(""), DeviceStatsHelper.getVersionName(AppConfig.application))
            put(StringDecoder.decodeString(""), DeviceStatsHelper.getVersionCode(AppConfig.application))
            // The version code is added twice: once as a number above and once as its string form
            // here.
            put(StringDecoder.decodeString(""), DeviceStatsHelper.getVersionCode(AppConfig.application).toString())
            put(StringDecoder.decodeString(""), DeviceStatsHelper.getVersionName(AppConfig.application))
            put(StringDecoder.decodeString(""), DeviceInformation.getBrand())
            put(StringDecoder.decodeString(""), DeviceInformation.getBrand())
            put(StringDecoder.decodeString(""), DeviceInformation.getModel())
            put(StringDecoder.decodeString(""), DeviceInformation.getOsVersion())
            put(StringDecoder.decodeString(""), DeviceStatsHelper.getDeviceInfo())
            put(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
            put(StringDecoder.decodeString(""), AppConfig.getFlavor())
            put(StringDecoder.decodeString(""), AppConfig.channel)
            put(StringDecoder.decodeString(""), AppConfig.channel)
            put(StringDecoder.decodeString(""), DeviceInformation.getModel())
            put(StringDecoder.decodeString(""), DeviceInformation.getManufacturer())
            put(StringDecoder.decodeString(""), DeviceInformation.getAndroidId())
            put(StringDecoder.decodeString(""), DeviceInformation.getOaid())
            // Puts a boolean from SplashManager, not a string.
            put(StringDecoder.decodeString(""), SplashManager.isFirstRun())
        }
    }

    /** 是否是IAA模式 */
    fun isIaaMode(): Boolean = appMode == AppMode.IAA


    /** 是否是IAP内购模式 */
    fun isIapMode(): Boolean = appMode == AppMode.IAP


    /** 主体类型是否为个人 */
    fun isPersonalBody(): Boolean {
        return mainBodyType == MainBodyType.PERSONAL
    }


    fun isCompanyAndFlagged(): Boolean {
        // Returns false unless isUserLoggedIn passes. The negated OR then means true only when the
        // flavor and the product ID both equal their compared values. A mismatch in either one
        // gives false.
        if (!isUserLoggedIn()) return false
        return !(AppConfig.getFlavor() != StringDecoder.decodeString("") || AppConfig.getProductId() != StringDecoder.decodeString(""))
    }

    // 首次运行并且匹配指定配置
    fun isLoggedInCompanyUser(): Boolean {
        // Returns false outside a first run. Otherwise it is true only when the channel equals the
        // compared value.
        if (!SplashManager.isFirstRun()) return false
        return !(AppConfig.channel != StringDecoder.decodeString(""))
    }

     // 首次运行并且匹配指定配置
    fun isLoggedInCompanyUserAlt(): Boolean {
        // Same shape as isLoggedInCompanyUser: the first-run guard, then a channel equality test.
        if (!SplashManager.isFirstRun()) return false
        return !(AppConfig.channel != StringDecoder.decodeString(""))
    }

    // 读取缓存的用户信息
    fun loadUserInfo(): DevicesUserInfo? {
        // A missing or empty stored string returns null without parsing. There is no in-memory
        // cache, so each call decodes the JSON again.
        val json = SPUtils.getInstance().getString(StringDecoder.decodeString(""))
        return if (!TextUtils.isEmpty(json)) GsonUtils.fromJson(json, DevicesUserInfo::class.java) else null
    }

    // 保存用户信息
    fun saveUserInfo(user: DevicesUserInfo) {
        // Serializes the whole object and overwrites the earlier value, so the next loadUserInfo
        // sees it at once.
        val json = GsonUtils.toJson(user)
        SPUtils.getInstance().put(StringDecoder.decodeString(""), json)
    }

    fun loadUserProfile(): UserInfo2? {
        // Returns the cached profile first, and touches SPUtils only while the cache is null.
        userProfile?.let { return it }

        val json = SPUtils.getInstance().getString(StringDecoder.decodeString(""))
        // An empty stored string returns null and leaves the cache null, so later calls try
        // storage again.
        return if (!TextUtils.isEmpty(json)) {
            // The parsed result goes into the cache before it is returned, so later calls skip
            // parsing.
            userProfile = GsonUtils.fromJson(json, UserInfo2::class.java)
            userProfile
        } else null
    }

    /**
     * Uses the same result codes as fetchAppConfig through a different request. Here the callback
     * is required, not optional.
     */
    fun fetchUserConfig(callback: IndexCallback) {
        RequestApi().postEmpty01(object : RequestCallback<DevicesUserInfo> {
            override fun onFail(code: Int, message: String) {
                callback.onResult(1)
            }

            override fun onSuccess(data: DevicesUserInfo?) {
                if (data != null) {
                    saveUserInfo(data)
                    callback.onResult(2)
                } else {
                    callback.onResult(0)
                }
            }
        })
    }




    fun setUserProfile(w: UserInfo2?) {
        // Writes only the cache, not storage. Passing null makes the next loadUserProfile read
        // storage again.
        userProfile = w
    }

    /**
     * Unlike loadUserProfile, this never falls back to storage, so it is null until something
     * loads or sets a profile.
     */
    fun getUserProfile(): UserInfo2? = userProfile

    fun hasCachedProfile(): Boolean = userProfile != null


    fun getUserProfileName(): String {
        // Returns an empty string when there is no profile or its owner is null.
        return userProfile?.owner ?: ""
    }


    fun isMatchingCode(int: Int
    ): Boolean {
        // The decoded string is on the left of ==, so a null AB value for this index simply gives
        // false.
        return StringDecoder.decodeString("") == AbConfigManager.getAbValue(int)
    }

    fun isMatchingCodeAlt(int: Int
    ): Boolean {
        // Same comparison shape as isMatchingCode against the AB value for the given index.
        return StringDecoder.decodeString("") == AbConfigManager.getAbValue(int)
    }

    /** qq、微信皮肤开关是否开启 */
    fun isQqWxSkinEnabled(): Boolean {
        val info = AppStateManager.loadUserInfo()
        // Defaults to 1 when the info or field is missing, so the switch is on unless a stored
        // value differs from 1. This is unlike isPopAdForSlideHome, which defaults to 0.
        return (info?.qqWxSkinAB ?: 1) == 1
    }

    fun markPendingRefresh() {
        // Only sets the flag. Clearing it needs setPendingRefresh(false).
        isPendingRefresh = true
    }

    fun isPendingRefreshFlag(): Boolean {
        // Reads the same field as isPendingRefreshState.
        return isPendingRefresh
    }

    fun isPendingRefreshState(): Boolean {
        return isPendingRefresh
    }

    fun setPendingRefresh(boolean: Boolean) {
        isPendingRefresh = boolean
    }

    fun getFirstDayFlag(): Int {
        val info = AppStateManager.loadUserInfo()
        // Gives the integer form of isFirstDay: 1 only when firstDay is stored as true, otherwise
        // 0.
        return if (info?.firstDay==true) 1 else 0
    }

    fun getUserSex(): Int {
        // Returns 0 when the info or the sex field is missing.
        return loadUserInfo()?.sex ?: 0
    }

    /**
     * The position in the list, kept only in memory. It starts at 0, and getPage maps 0 to page 1.
     */
    private var browsePosition = 0

    /** 详情页正在看的壁纸在列表里的位置（详情页打开、翻动时记下，设置成功时上报） */
    fun setBrowsePosition(position: Int) {
        browsePosition = position
    }

    /**
     * Returns the stored position as a decimal string.
     */
    fun getPosition(): String = browsePosition.toString()

    /** 那张壁纸所在的列表页（每页 [HomePresenter.PAGE_SIZE] 张，从 1 起） */
    fun getPage(): Int = browsePosition / HomePresenter.PAGE_SIZE + 1


    fun setPrefKey(key: String) {
        // Changes which key isWelcomeShown and markWelcomeShown use from now on. Already stored
        // flags are not moved.
        this.prefKey = key
    }
    fun getPrefKey(): String {
        return this.prefKey
    }

    fun isWelcomeShown(): Boolean {
        // Returns false when nothing is stored under the current prefKey.
        return SPUtils.getInstance().getBoolean(prefKey, false)
    }

    fun markWelcomeShown() {
        // Stores true under whichever prefKey is current at call time.
        SPUtils.getInstance().put(prefKey, true)
    }

    /** 酷音是否已开通 */
    fun isKyOpened(): Boolean = SPUtils.getInstance().getBoolean(KEY_KY_OPENED, false)

    fun markKyOpened() {
        // A one-way flag. Nothing here sets it back to false.
        SPUtils.getInstance().put(KEY_KY_OPENED, true)
    }


    // 展示带文字的全局Loading动画
    fun showProgressBar(msg: String = StringDecoder.decodeString(""), tag: Int = 0, activity: Activity? = null) {
        try {
            // Uses the given activity, or else the top activity. With neither, it returns without
            // showing anything.
            val topActivity = activity ?: ActivityUtils.getTopActivity() ?: return
            val decorView = topActivity.window.decorView as ViewGroup
            // 如果已经存在，先移除旧的
            decorView.findViewById<ViewGroup?>(R.id.clProgressRoot)?.let {
                decorView.removeView(it)
            }
            // 重新 inflate
            val progressView = LayoutInflater.from(topActivity).inflate(R.layout.layout_progress_bar, null)
            // Stores the caller's int on the view. Nothing in this object reads it back.
            progressView.tag = tag
            progressView.findViewById<TextView>(R.id.tvProgress).text = msg
            // 添加到 DecorView
            decorView.addView(progressView)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun hideProgressBar(activity: Activity? = null) {
        try {
            // Resolves the activity the same way as showProgressBar, and returns quietly when
            // there is none.
            val topActivity = activity ?: ActivityUtils.getTopActivity() ?: return
            val decorView = topActivity.window.decorView as ViewGroup
            val progressView = decorView.findViewById<ViewGroup?>(R.id.clProgressRoot)
            // Does nothing when no overlay exists, so calling hide twice is harmless.
            if (progressView != null) {
                decorView.removeView(progressView)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    fun requestPermissions(act: Activity) {
        act.let {
            // Passes the activity to AppCore.showAdWithCallback. Each of the six display callbacks
            // opens its own WallPaperModuleHelper entry with that same activity.
            AppCore.showAdWithCallback(it, object : AppCore.ShowAdCallback {
                override fun displayDetailCard() {
                    WallPaperModuleHelper.enterMyLockLive(it)
                }

                override fun displayHomeCaptcha() {
                    WallPaperModuleHelper.enterHomeCaptcha(it)
                }

                override fun displayAdLockCard() {
                    WallPaperModuleHelper.enterMyWallpaperLockLive(it)
                }

                override fun displayVideoPreview() {
                    WallPaperModuleHelper.applySlidingPop(it)
                }

                override fun displayWallpaperCard() {
                    WallPaperModuleHelper.enterDetailLuckySide(it)
                }

                override fun displayLockScreen() {
                    WallPaperModuleHelper.widgetTag(it)
                }

                override fun onBackgroundSelected(backgroundIdx: Int) {

                }
            })
        }
    }




}
