/*
 * Decides what appears on the main screen after it opens. An interstitial is shown only after two
 * signals have both arrived, in either order: an ad-loaded call and the end of the popup phase,
 * which is either a guide dialog closing or being skipped. Each signal sets its own flag and calls
 * the same gate. A separate, chance-based insert ad loads only while the activity is on top. The
 * KY flow queries an order and offers a dialog when no completed order is found. Its success path
 * marks KY as opened, then fetches a day count before showing a success dialog that leads to a
 * guide dialog on the first page.
 */
package com.dalritro.pipi.wallpaper.main

import com.lxj.xpopup.XPopup
import android.graphics.Color
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideWallpaperSubjectDialog
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.ky.KyOrderBean
import com.dalritro.pipi.wallpaper.ky.KyVipBean
import com.dalritro.pipi.wallpaper.ky.dialog.KYFailDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYGuideDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYOpenedDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KYSuccessDialog
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import org.json.JSONObject
import unnamed.AdSlotPresenter
import unnamed.AdStateListener
import unnamed.AdTaskWrapper
import unnamed.AppStateManager
import unnamed.AuditConfig
import unnamed.FlagPreferences
import unnamed.GuideDialogCallback
import unnamed.InterstitialAdManager
import unnamed.KuYinCallback
import unnamed.RequestApi
import unnamed.ResponseCallbacks
import unnamed.StringDecoder

/**
 * Manages the ordered sequence of popups and interstitial ads shown after
 * the main screen is ready.
 */
class MainPopHelper(var activity: MainActivity) {

    /**
     * Neither flag is reset in this class, so any later call to onAdLoaded or markPopupReady
     * reaches the gate again.
     */
    var adReady = false
    var popupReady = false

    fun onAdLoaded() {
        adReady = true
        tryShowPopups()
    }

    fun onAdClosed() {}

    fun maybeShowInsertAd() {
        // Only the activity this helper belongs to, and only while it is on top, may load the
        // insert ad.
        if (BaseActivity.getTopActivity() != activity) return

        val bean = AdManager.getAdConfig()
        // The probability is a percentage, and it defaults to 50 when no ad config is available.
        val probability = if (bean != null) bean.queryIndexShowProbability else 50
        // rand ranges over 0 to 99. With probability 30, values 0 to 29 pass, which is a 30%
        // chance. A value of 0 never passes and 100 always does.
        val rand = (Math.random() * 100).toInt()
        Tag.d("${StringDecoder.decode("")}$rand${StringDecoder.decode("")}$probability")

        if (rand < probability) {
            AdSlotPresenter.Builder(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                AdType.INSERT
            ).enableShowWhenLoaded()
                .build()
                .load(activity)
        }
    }

    /**
     * Every path either marks the popup phase ready at once or defers that to the guide dialog's
     * close callback, so the interstitial gate waits for the dialog to be closed.
     */
    fun showWallpaperGuide() {
        if (AppStateManager.isFeatureDisabled() && AuditConfig.isEnabled()) {
            markPopupReady()
        } else if (!shouldSkipGuide()) {
            markPopupReady()
        } else {
            try {
                // If the fragment list is empty this index throws, and the catch below still marks
                // the popup phase ready.
                val firstFragment = activity.getFragmentList()[0]
                if (firstFragment is MainFragment && !AppStateManager.isWelcomeShown()) {
                    val tabType = AppStateManager.getUserSex()
                    if (tabType == 2 && AppStateManager.isMatchingCode(316)) {
                        val dialog = GuideWallpaperSubjectDialog(
                            activity,
                            object : GuideWallpaperSubjectDialog.CloseCallback {
                                override fun close() {
                                    markPopupReady()
                                }
                            }
                        )
                        XPopup.Builder(activity)
                            .setPopupCallback(GuideDialogCallback())
                            .navigationBarColor(Color.parseColor(StringDecoder.decode("")))
                            .asCustom(dialog)
                            .show()
                        // Returning skips the markPopupReady below, so readiness then comes only
                        // from close().
                        return
                    }
                }
                markPopupReady()
            } catch (_: Exception) {
                markPopupReady()
            }
        }
    }

    private fun shouldSkipGuide(): Boolean = false

    /**
     * Whichever signal arrives second passes the first check. For example, if the ad loads first,
     * this call returns while popupReady is false, and the ad is shown when markPopupReady runs
     * later. Users with any privilege, or with the new-user gift still due its first showing, get
     * no interstitial.
     */
    private fun tryShowPopups() {
        Tag.d(
            StringDecoder.decode("") + adReady +
                StringDecoder.decode("") + popupReady + " "
        )
        if (!adReady || !popupReady) return
        if (AppStateManager.hasAnyPrivilege()) return
        if (NewUserGiftManage.needsFirstShow()) return

        InterstitialAdManager.showInterstitial(activity, object : AdStateListener {
            override fun onStateChanged(ase: AdStateEnum) {
                // Show failure, finish and close are all routed to onAdClosed. Other states are
                // ignored.
                when (ase) {
                    AdStateEnum.SHOW_FAILED,
                    AdStateEnum.FINISH,
                    AdStateEnum.CLOSE -> onAdClosed()
                    else -> {}
                }
            }
        })
    }

    private fun markPopupReady() {
        popupReady = true
        tryShowPopups()
    }

    fun onPageSelected(on: AdTaskWrapper) {
        if (on.fromPage == PageTag.MAIN.info) {
            Tag.d(StringDecoder.decode(""))
        }
    }

    private fun showKuYinDialog() {
        Tag.d(
            StringDecoder.decode("") +
                AppStateManager.isKyOpened() +
                StringDecoder.decode("") +
                FlagPreferences.isEnabled()
        )
        // The dialog is offered only when KY is not yet opened and the flag is off. Its three
        // outcomes are routed to the fail, success and opened dialogs.
        if (!AppStateManager.isKyOpened() && !FlagPreferences.isEnabled()) {
            XPopup.Builder(activity)
                .asCustom(
                    KuYinDialog(activity, object : KuYinCallback {
                        override fun fail() = showKyFailDialog()
                        override fun success() = openKySuccess()
                        override fun opened() = showKyOpenedDialog()
                    })
                )
                .show()
        }
    }

    private fun fetchKyOrder() {
        // The order object is parsed from a JSON string field inside the response. On failure
        // nothing is shown.
        RequestApi().queryKyOrder(object : ResponseCallbacks.JsonCallback {
            override fun onSuccess(data: JSONObject?) {
                var order: KyOrderBean? = null
                if (data != null) {
                    order = GsonUtils.fromJson(
                        data.optString(StringDecoder.decode("")),
                        KyOrderBean::class.java
                    )
                }
                // A null response, an unparsed order or any status other than 1 all lead to the
                // KuYin dialog.
                if (order == null || order.orderStatus != 1) {
                    Tag.d(
                        StringDecoder.decode("") + order?.orderStatus
                    )
                    showKuYinDialog()
                }
            }

            override fun onFailure(message: JSONObject?) {}
        })
    }

    private fun showKyOpenedDialog() {
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .asCustom(KYOpenedDialog(activity, {}))
            .show()
    }

    private fun fetchKyVip(callback: (Int) -> Unit) {
        // The progress bar is hidden on both success and failure.
        AppStateManager.showProgressBar(activity = activity)
        RequestApi().queryKyVip(object : ResponseCallbacks.JsonCallback {
            override fun onFailure(message: JSONObject?) {
                AppStateManager.hideProgressBar(activity)
            }

            override fun onSuccess(data: JSONObject?) {
                AppStateManager.hideProgressBar(activity)
                var vip: KyVipBean? = null
                // The app config is fetched on every successful reply, before the response is
                // parsed.
                AppStateManager.fetchAppConfig()
                if (data != null) {
                    vip = GsonUtils.fromJson(
                        data.optString(StringDecoder.decode("")),
                        KyVipBean::class.java
                    )
                }
                // A missing response or VIP object counts as 0 days, and the callback runs only
                // for a positive count. In that case no success dialog appears.
                val day = if (vip == null) 0 else vip.day
                if (day > 0) {
                    callback(day)
                }
            }
        })
    }

    private fun openKySuccess() {
        // KY is marked opened before the VIP request, so showKuYinDialog will not offer the dialog
        // again even if the request fails or returns no days.
        AppStateManager.markKyOpened()
        fetchKyVip { count ->
            val successDialog = KYSuccessDialog(activity, { showKyGuideDialog() })
            successDialog.dayNum = count
            XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(successDialog)
                .show()
        }
    }

    private fun showKyFailDialog() {
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .asCustom(KYFailDialog(activity, {}))
            .show()
    }

    private fun showKyGuideDialog() {
        // The pager is moved to page 0 without animation, so the guide dialog appears over the
        // main fragment. This happens only when popups are allowed and the first fragment is a
        // MainFragment.
        if (activity.isPopupAllowed() && activity.getFragmentList()[0] is MainFragment) {
            val viewPager = activity.findViewById<ViewPager2>(R.id.viewPager)
            viewPager.setCurrentItem(0, false)
            XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(KYGuideDialog(activity))
                .show()
        }
    }
}
