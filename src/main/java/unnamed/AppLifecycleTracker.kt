/*
 * Tracks whether the app is visible by counting started activities, and decides on each return to
 * the foreground whether to load a full-screen ad. When the count drops to zero, a delayed message
 * is queued on a main-looper handler; if it fires before any activity starts, it marks an ad as
 * requested. The next start cancels pending messages and passes several gates: the skip flag, a
 * registered activity, ad opt-in, and popular-recommend auto-scroll. It then either loads the ad
 * or posts a refresh event to the main screen. All state lives in this singleton and is touched
 * from lifecycle callbacks and the handler, both on the main thread.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import cn.jpush.android.api.JPushInterface
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.MainBodyType
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import org.greenrobot.eventbus.EventBus

/**
 * App声明周期管理器
 */
object AppLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Set when the started count reaches zero and cleared on the next start; only while it is true
     * does a start run the foreground path.
     */
    private var appInBackground = false
    /**
     * Set by the timeout message after a background stay of at least backgroundDelayMillis, and
     * consumed by resetAdState when the ad is loaded.
     */
    private var adRequested = false
    private const val MSG_TIMEOUT = 65537
    /**
     * With the default 5000 ms, returning after 3 s finds the timeout cancelled and no ad, while
     * returning after 6 s finds adRequested true and loads the ad.
     */
    private var backgroundDelayMillis = 5000L
    /**
     * Incremented on every start and decremented on every stop, so it counts activities between
     * onStart and onStop; setActivityCount overwrites it directly.
     */
    private var activityCount = 0
    /**
     * One-shot flag: it stops the timeout from marking an ad and makes the next foreground return
     * skip ad handling, after which resetAdState clears it.
     */
    private var skipNextAd = false

    fun setActivityCount(count: Int) {
        activityCount = count
    }

    fun setAppInBackground(value: Boolean) {
        appInBackground = value
    }

    fun setAdRequested(value: Boolean) {
        adRequested = value
    }

    fun setBackgroundDelay(delay: Long) {
        backgroundDelayMillis = delay
    }

    /**
     * 启用跳过下次广告（供外部设置）
     */
    fun enableSkipNextAd() {
        skipNextAd = true
    }

    /**
     * 获取Activity数量
     */
    fun getActivityCount(): Int = activityCount

    /**
     * 应用是否在后台
     */
    fun isAppInBackground(): Boolean = appInBackground

    /**
     * 广告已请求
     */
    fun isAdRequested(): Boolean = adRequested

    /**
     * 获取后台延迟时间
     */
    fun getBackgroundDelay(): Long = backgroundDelayMillis

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {
        if (isTargetActivity(activity)) {
            AppStateManager.mainBodyType = MainBodyType.COMPANY
        }
    }

    override fun onActivityStarted(activity: Activity) {
        activityCount++
        Tag.log(StringDecoder.decodeString("") + activity.localClassName)
        // Only the first start after going to background runs this, because onAppForeground clears
        // appInBackground.
        if (appInBackground) {
            onAppForeground(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStopped(activity: Activity) {
        activityCount--
        Tag.log(StringDecoder.decodeString("") + activity.localClassName)
        // Using <= 0 means a count pushed below zero still schedules the background timeout.
        if (activityCount <= 0) {
            onAppBackground(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}

    /**
     * 应用进入前台时的处理
     */
    private fun onAppForeground(activity: Activity) {
        appInBackground = false
        Tag.log(StringDecoder.decodeString("") + activity.localClassName)
        // Cancels the pending timeout, so a return before the delay elapses leaves adRequested
        // false.
        handler.removeCallbacksAndMessages(null)

        if (skipNextAd) {
            resetAdState()
            return
        }

        // Returns without resetting, so adRequested and skipNextAd carry over until a registered
        // activity comes to the foreground.
        if (!isRegisteredActivity(activity)) return
        if (!isAdEnabled(activity)) {
            resetAdState()
            return
        }

        if (isMainActivity(activity)) {
            Tag.log(StringDecoder.decodeString(""))
            MainActivityAdManage.setCanShowAd(false)
        }

        if (PopularRecommendActivity.firstLoad && PopularRecommendActivity.autoScroll) {
            resetAdState()
            return
        }

        JPushInterface.setBadgeNumber(activity.applicationContext, 0)
        // The reset comes before loading, so the next return needs a fresh background timeout to
        // show another ad.
        if (adRequested) {
            resetAdState()
            Tag.log(StringDecoder.decodeString(""))
            showInterstitialAd(activity)
        } else {
            // Short background stays end here: the main screen gets a MainRefreshEvent instead of
            // an ad.
            postMainEvent()
        }
    }

    /**
     * 应用进入后台
     */
    private fun onAppBackground(activity: Activity) {
        appInBackground = true
        Tag.log(StringDecoder.decodeString(""))
        // Clearing first keeps at most one timeout queued even if the count reaches zero
        // repeatedly.
        handler.removeCallbacksAndMessages(null)
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, backgroundDelayMillis)
    }

    private fun isRegisteredActivity(activity: Activity): Boolean {
        // Matches by localClassName, so any live instance of the same activity class in
        // BaseActivity.activities counts.
        return BaseActivity.activities.any {
            it.localClassName == activity.localClassName
        }
    }

    private fun isMainActivity(activity: Activity) =
        activity.javaClass.name == MainActivity::class.java.name

    private fun isAdEnabled(activity: Activity) =
        activity is BaseActivity && activity.shouldShowAds()

    private fun isTargetActivity(activity: Activity?): Boolean {
        val className = activity?.javaClass?.name
        return className == StringDecoder.decodeString("") && PrivacyRestriction.getInstance().isEnabled
    }

    // Marks an ad as due once the app has stayed in the background past the delay
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // skipNextAd is checked when the message fires, so enabling the skip during the delay
            // prevents the ad mark.
            if (msg.what == MSG_TIMEOUT && !skipNextAd) {
                setAdRequested(true)
                Tag.log(StringDecoder.decodeString(""))
            }
        }
    }

    /**
     * 重置跳过广告状态
     */
    private fun resetAdState() {
        skipNextAd = false
        adRequested = false
    }

    private fun showInterstitialAd(activity: Activity) {
        // The activity's content root is handed to FullAdListener as the container for the
        // full-screen ad.
        val adContainer = activity.findViewById<ViewGroup>(android.R.id.content)
        AdSlotPresenter.Builder(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            AdType.FULL
        ).withListener(FullAdListener(adContainer, activity) {})
            .build()
            .load(activity)
    }

    private fun postMainEvent() {
        // Posts only when the current BaseActivity is MainActivity; from any other screen the
        // return does nothing further.
        if (BaseActivity.currentActivity is MainActivity) {
            EventBus.getDefault().post(MainRefreshEvent())
        }
    }
}
