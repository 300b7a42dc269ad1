/*
 * Sets a magic wallpaper, putting an optional payment check or rewarded ad in front of it.
 * showMagicAd decides whether ads apply. If they do not, it sets the wallpaper directly. If they
 * do, the payment callback either sets it at once or goes to loadMagicAd, where ad exposure or ad
 * failure ends in setMagicWallpaper. Both setMagicWallpaper and showSetUpDialog need the wallpaper
 * service to be active already. If it is not, requestWallpaperPermission shows a full-screen ad
 * and launches the system screen with request code 300, so the flow continues in that activity's
 * result.
 */
package unnamed

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

/**
 * 动效壁纸
 */
object MagicWallpaperHelper {


    /**
     * The success flow runs only on the active branch. Otherwise the user is sent to the system
     * screen and nothing is recorded as set here.
     */
    private fun setMagicWallpaper(activity: Activity, bean: MagicBean) {
        if (WallpaperSettings.isWallpaperActive(activity.applicationContext)) {
            WallpaperSettings.savePaths()
            WallPaperModuleHelper.handleSetSuccessFlow(
                activity,
                SetSuccessScene.MAGIC_WALLPAPER,
                bean,
                PageTagResolver.getPageTag(activity)
            )
        } else {
            requestWallpaperPermission(activity)
        }

    }

    /**
     * 检查是否应该显示广告
     */
    private fun shouldShowAd(): Boolean {
        // Every condition is required. The ad manager must allow ads and none of the three VIP
        // types may be held. Then either code 288 matches or the set limit is not yet reached.
        // Example: no VIP, code not 288, limit reached gives false, so showMagicAd sets the
        // wallpaper without an ad.
        return AdManager.canShowAd() && !AppStateManager.hasTypeOneVip() &&
                !AppStateManager.hasTypeTwoVip() &&
                !AppStateManager.hasTypeThreeVip() &&
                (AppStateManager.isMatchingCode(288) || !WallPaperModuleHelper.isSetLimitReached())
    }


    /**
     * 加载动效壁纸广告
     */
    private fun loadMagicAd(
        activity: Activity, bean: MagicBean, adContainer: ViewGroup
    ) {
        // Nothing loads until the dialog reports onLoaded through the callback. actionType 6 is
        // the same value showMagicAd sends to the payment check.
        WallPaperModuleHelper.showSupportAuthorDialog(activity, EventHelper().apply {
            this.bean = bean
            actionType = 6
            fromPage = StringDecoder.decodeString("")
        }, object : AdLoadCallback {
            override fun onLoaded() {
                // 广告加载完成，记录动作
                AppStateManager.showProgressBar(StringDecoder.decodeString(""), 1)

                // 使用 AdPresenter 展示广告
                AdSlotPresenter.Builder(
                    StringDecoder.decodeString(""), StringDecoder.decodeString(""), AdType.MOTIVATIONAL
                ).enableShowWhenLoaded().withListener(object : AdListenerAdapter() {
                    // The wallpaper is set when the ad is exposed, not when it closes, so closing
                    // it later only refreshes config.
                    override fun onAdExposed(presenter: AdSlotPresenter) {
                        // 记录广告展示事件
                        EventTracker.trackEvent(
                            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString("")
                            )
                        )

                        setMagicWallpaper(activity, bean)
                    }

                    override fun onAdClosed(presenter: AdSlotPresenter) {
                        // 广告关闭，刷新应用配置
                        AppStateManager.fetchAppConfig()
                    }

                    // A failed ad still ends in the wallpaper being set, so the user is not
                    // blocked by a missing ad.
                    override fun onAdFailed(presenter: AdSlotPresenter) {
                        // 广告加载失败，刷新应用配置
                        AppStateManager.fetchAppConfig()

                        setMagicWallpaper(activity, bean)
                    }

                    // Clicks are only tracked. Unlike exposure, the third event field here is
                    // null.
                    override fun onAdClicked(presenter: AdSlotPresenter) {
                        // 记录广告点击事件
                        EventTracker.trackEvent(
                            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                null,
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString("")
                            )
                        )
                    }
                }).build().load(activity)
            }
        })
    }


    /**
     * 显示动效壁纸广告
     */
    fun showMagicAd(activity: Activity, bean: MagicBean, adContainer: ViewGroup) {

        // The adContainer parameter is only passed through to loadMagicAd, which does not use it.
        if (shouldShowAd()) {
            // 检查支付状态后再加载广告
            WallPaperModuleHelper.checkPaymentAndSet(
                activity,
                EventHelper().apply {
                    this.bean = bean
                    actionType = 6
                    beanType = StringDecoder.decodeString("")
                    fromPage = StringDecoder.decodeString("")
                }, object : PayCallback<Int, Int> {
                    // A successful payment check skips the ad path entirely.
                    override fun onSuccess(s: Int) = setMagicWallpaper(activity, bean)

                    override fun onFailure(f: Int) {
                        loadMagicAd(activity, bean, adContainer)
                    }
                })
        } else {
            setMagicWallpaper(activity, bean)
        }
    }


    /**
     * The full-screen ad is requested first. The skip flag is then set just before the app leaves
     * for the system screen.
     */
    fun requestWallpaperPermission(activity: Activity) {
        // 先显示全屏广告
        FullAdLauncher.showAdSimple(activity)

        val intent = Intent(StringDecoder.decodeString(""))
        intent.putExtra(
            StringDecoder.decodeString(""), ComponentName(
                activity.application, MagicService::class.java
            )
        )
        // 跳过下一次广告
        AppLifecycleTracker.enableSkipNextAd()
        // Request code 300 is what the activity receives in its result callback when the user
        // returns.
        activity.startActivityForResult(intent, 300)
    }

    /**
     * Uses the same active check and path saving as setMagicWallpaper. On success it shows a
     * dialog that back press and outside touches cannot dismiss, instead of running the success
     * flow.
     */
    fun showSetUpDialog(activity: Activity, magicBean: MagicBean) {
        if (WallpaperSettings.isWallpaperActive(activity.applicationContext)) {
            WallpaperSettings.savePaths()
            XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(
                    MakeWallpaperSetUpDialog(activity, SetUpDialogType.success, null,
                        StringDecoder.decodeString("")))
                .show()
        } else {
            requestWallpaperPermission(activity)
        }
    }

}
