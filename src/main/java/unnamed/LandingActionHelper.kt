/*
 * Turns a tap on a landing wallpaper into applying it. When shouldShowAd holds, the payment check
 * runs first: success applies at once, and failure falls back to a rewarded ad that applies only
 * once the reward has fired. Applying depends on whether the landing live wallpaper is already
 * active. If it is, the pending path and preview group are persisted and a success flow or dialog
 * follows. If not, startLandingService launches an activity for result carrying the service's
 * ComponentName.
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
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.LandingWallpaperService
import com.dalritro.pipi.wallpaper.make.dialog.MakeWallpaperSetUpDialog
import com.dalritro.pipi.wallpaper.make.dialog.SetUpDialogType

object LandingActionHelper {

    /**
     * The active check picks the path. If active, settings are persisted and the set-success flow
     * runs with this page's tag. Otherwise nothing is persisted here and the setup activity is
     * launched instead.
     */
    private fun applyGravityWallpaperInternal(
        activity: Activity,
        bean: LandingBean,
        bean1: LandingElementGroupBean
    ) {
        val isWallpaperActive =
            LandingWallpaperSettings.isLiveWallpaperActive(activity.getApplicationContext())
        if (isWallpaperActive) {
            LandingWallpaperSettings.persistPendingPath()
            LandingWallpaperSettings.persistPreviewGroup()
            WallPaperModuleHelper.handleSetSuccessFlow(
                activity,
                SetSuccessScene.GRAVITY_WALLPAPER,
                bean,
                PageTagResolver.getPageTag(activity)
            )
        } else startLandingService(activity)
    }

    /**
     * All conditions must hold: AdManager allows ads, the user has none of the three VIP types,
     * and either isMatchingCode(288) is true or the set limit is not reached. Example: no VIP,
     * code check false, limit reached gives false, so the click applies the wallpaper with no ad.
     */
    private fun shouldShowAd(): Boolean {
        return AdManager.canShowAd() && !AppStateManager.hasTypeOneVip() && !AppStateManager.hasTypeTwoVip() && !AppStateManager.hasTypeThreeVip() && (AppStateManager.isMatchingCode(288) || !WallPaperModuleHelper.isSetLimitReached())
    }

    // Shows a rewarded ad inside the given container before applying the wallpaper
    private fun showRewardAdThenApply(
        activity: Activity,
        bean: LandingBean,
        bean1: LandingElementGroupBean,
        group: ViewGroup
    ) {
        // The ad is built only inside the onLoaded callback passed here. Until that callback runs,
        // nothing is loaded or applied.
        WallPaperModuleHelper.showSupportAuthorDialog(
            activity,
            EventHelper().apply {
                this.bean = bean
                this.actionType = 8
                this.fromPage = StringDecoder.decodeString("")
            },
            object : AdLoadCallback {
                override fun onLoaded() {
                    // The progress bar stays up until the ad is shown or rewarded, since both
                    // handlers hide it.
                    AppStateManager.showProgressBar(StringDecoder.decodeString(""), 1)
                    val builder = AdSlotPresenter.Builder(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        AdType.MOTIVATIONAL
                    ).enableShowWhenLoaded()
                    // The given container hosts the ad view.
                    val params = AdSlotState()
                    params.setContainer(group)
                    builder.withAdView(params)
                        .withListener(object : AdListenerAdapter() {
                            // This flag belongs to this listener instance, so each ad load starts
                            // unrewarded.
                            private var rewarded = false

                            override fun onAdClosed(ad: AdSlotPresenter) {
                                // The close event is tracked whether or not a reward was earned.
                                EventTracker.trackEvent(
                                    StringDecoder.decodeString(""),
                                    EventTracker.buildEventJson(
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString("")
                                    )
                                )
                                // Closing before onAdRewarded fires leaves the flag false, so the
                                // wallpaper is not applied.
                                if (rewarded) applyGravityWallpaperInternal(activity, bean, bean1)
                            }

                            override fun onAdShown(ad: AdSlotPresenter) {
                                AppStateManager.hideProgressBar()
                            }

                            override fun onAdRewarded(ad: AdSlotPresenter) {
                                AppStateManager.hideProgressBar()
                                rewarded = true
                            }

                            override fun onAdExposed(ad: AdSlotPresenter) {
                                EventTracker.trackEvent(
                                    StringDecoder.decodeString(""),
                                    EventTracker.buildEventJson(
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString("")
                                    )
                                )
                            }
                        })
                        .build()
                        .load(activity)
                }
            }
        )
    }

    /**
     * The group is used only by the rewarded-ad fallback, as its ad container.
     */
    fun handleLandingClick(
        activity: Activity,
        bean: LandingBean,
        bean1: LandingElementGroupBean,
        group: ViewGroup
    ) {
        if (shouldShowAd()) {
            WallPaperModuleHelper.checkPaymentAndSet(
                activity,
                EventHelper().apply {
                    this.bean = bean
                    this.actionType = 8
                    this.beanType = StringDecoder.decodeString("")
                    this.fromPage = StringDecoder.decodeString("")
                },
                object : PayCallback<Int, Int> {
                    // A successful check applies the wallpaper directly, with no ad.
                    override fun onSuccess(s: Int) = applyGravityWallpaperInternal(activity, bean, bean1)

                    override fun onFailure(f: Int) {
                        // On failure the user goes through the support dialog and a rewarded ad
                        // before the wallpaper is applied.
                        showRewardAdThenApply(activity, bean, bean1, group)
                    }
                }
            )
        } else {
            // With no ad due, the wallpaper is applied at once.
            applyGravityWallpaperInternal(activity, bean, bean1)
        }
    }

    fun startLandingService(activity: Activity) {
        // The full-screen ad call comes before the intent is built and launched.
        FullAdLauncher.showAdSimple(activity)

        val intent = Intent(StringDecoder.decodeString(""))
        // The extra names LandingWallpaperService in this app, built from the Application context.
        intent.putExtra(
            StringDecoder.decodeString(""),
            ComponentName(activity.getApplication(), LandingWallpaperService::class.java)
        )
        AppLifecycleTracker.enableSkipNextAd()
        // Request code 400 lets the activity's onActivityResult tell this launch's result apart
        // from others.
        activity.startActivityForResult(intent, 400)
    }

    /**
     * Uses the same active/inactive split as applyGravityWallpaperInternal. Here the active path
     * shows a success dialog that back presses and outside touches cannot dismiss.
     */
    fun showSetSuccessDialog(activity: Activity) {
        val isWallpaperActive =
            LandingWallpaperSettings.isLiveWallpaperActive(activity.getApplicationContext())
        if (isWallpaperActive) {
            LandingWallpaperSettings.persistPendingPath()
            LandingWallpaperSettings.persistPreviewGroup()
            XPopup.Builder(activity)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(
                    MakeWallpaperSetUpDialog(
                        activity,
                        SetUpDialogType.success,
                        null,
                        StringDecoder.decodeString("")
                    )
                )
                .show()
        } else startLandingService(activity)
    }
}
