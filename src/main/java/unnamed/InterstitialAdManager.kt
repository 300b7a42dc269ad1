/*
 * Keeps one interstitial ad slot and one shared listener: loadInterstitial builds and loads the
 * slot unless ads are suppressed, and showInterstitial later displays it only if its state is
 * LOADED. Calling show without a loaded slot reports FINISH at once, so load must come first.
 * Close, play-end and show-failure events from the slot go to whatever listener the last show call
 * stored. Exposure and reward events post sticky EventBus messages instead.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.greenrobot.eventbus.EventBus

/**
 * 插屏广告管理
 */
object InterstitialAdManager {

    private var interstitialAd: AdSlotPresenter? = null

    /**
     * Replaced by each showInterstitial call and cleared on close, so events arriving after a
     * close reach no listener.
     */
    var callback: AdStateListener? = null

    fun showInterstitial(activity: Activity, adStateCallback: AdStateListener?) {
        callback = adStateCallback
        if (interstitialAd?.state == AdStateEnum.LOADED) {
            interstitialAd?.showAd(activity)
        } else {
            adStateCallback?.onStateChanged(AdStateEnum.FINISH)
            // Dropping the slot means every later show also reports FINISH until loadInterstitial
            // builds a new one.
            interstitialAd = null
        }
    }

    fun loadInterstitial(activity: Activity) {
        // When suppressed, no slot is built, so any previous slot stays in place.
        if (MainActivity.isAdSuppressed()) {
            return
        }

        Tag.log(StringDecoder.decodeString(""))
        interstitialAd = AdSlotPresenter.Builder(AdTag.AD_20002)
            .withListener(object : AdListenerAdapter() {

                override fun onAdClosed(ad: AdSlotPresenter) {
                    super.onAdClosed(ad)
                    callback?.onStateChanged(AdStateEnum.CLOSE)
                    callback = null
                }

                override fun onAdPlayEnd(ad: AdSlotPresenter) {
                    super.onAdPlayEnd(ad)
                    callback?.onStateChanged(AdStateEnum.FINISH)
                }

                override fun onAdShowFailed(ad: AdSlotPresenter) {
                    super.onAdShowFailed(ad)
                    callback?.onStateChanged(AdStateEnum.SHOW_FAILED)
                }

                override fun onAdExposed(ad: AdSlotPresenter) {
                    super.onAdExposed(ad)
                    // Sticky posting lets subscribers that register later still receive the latest
                    // message; the second value is 0 here and 1 for the reward event below.
                    EventBus.getDefault().postSticky(TagStatus(StringDecoder.decodeString(""), 0))
                }

                override fun onAdRewarded(ad: AdSlotPresenter) {
                    super.onAdRewarded(ad)
                    EventBus.getDefault().postSticky(TagStatus(StringDecoder.decodeString(""), 1))
                }
            })
            .build()
        interstitialAd?.load(activity)
    }
}
