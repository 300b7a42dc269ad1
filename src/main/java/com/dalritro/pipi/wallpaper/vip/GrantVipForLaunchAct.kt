/*
 * Shows a VIP offer page at app launch, then leads the user on to the main screen, either after a
 * purchase or when they close the page. A back press or the close button goes through the retain
 * helper first, which reports either a plain close or a payment success. A plain close shows an ad
 * from slot AD_11003, then finishes the page and starts MainActivity. The start method must put
 * the event helper into the shared BaseVipActivity field before the page opens, because tracking,
 * payment and the retain helper all read it from there. The backExecuted and mainStarted flags
 * keep the close path and the MainActivity start to one run each.
 */
package com.dalritro.pipi.wallpaper.vip

import com.lxj.xpopup.XPopup
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.AliPayHelper
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.dalritro.pipi.wallpaper.vip.dialog.RetainVipDialog
import com.dalritro.pipi.wallpaper.vip.helper.Detain4ClickBackScene
import kotlinx.android.synthetic.main.activity_vip_for_launch.*
import unnamed.AdListenerAdapter
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.AppStateManager
import unnamed.BackSceneClickHelper
import unnamed.EventTracker
import unnamed.NewUserGiftHelper
import unnamed.PayCallback
import unnamed.PayDialogController
import unnamed.StringDecoder

class GrantVipForLaunchAct : BaseVipActivity() {

    private fun closeActivity() {
        // Only the first close request leaves the page
        if (backExecuted) {
            return
        }
        backExecuted = true
        // The flag is set before tracking and before the ad loads, so a second back press during
        // the ad is ignored both here and in onBackPressed.
        EventTracker.trackEvent(
            eventName = defString,
            prop = EventTracker.buildEventJson(
                 defString,
                 defString,
                 defString,
                 defString,
                 BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
        // The close steps run only after the ad flow calls back, so the page stays on screen while
        // the ad loads and plays.
        showAd {
            try {
                super.onBackPressed()
                endResultWithWallpapers()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows a progress bar, loads the ad and runs the callback on skip, failure, close or
     * exposure. The callback can therefore run more than once, for example on exposure and then
     * again on close.
     */
    fun showAd(run: () -> Unit) {
        AppStateManager.showProgressBar(msg = defString, activity = this)
        AdSlotPresenter.Builder(AdTag.AD_11003).withListener(object : AdListenerAdapter() {
            override fun onAdSkipped(il: AdSlotPresenter) {
                hideLoading()
                run.invoke()
            }

            override fun onAdLoaded(il: AdSlotPresenter) {
                val params = AdSlotState()
                // A loaded ad is drawn inside flLaunch4Ad, and the llLaunchAd wrapper is made
                // visible so it can be seen.
                params.setContainer(flLaunch4Ad)
                llLaunchAd?.visibility = View.VISIBLE
                il.showAd(this@GrantVipForLaunchAct, params)
            }

            override fun onAdFailed(il: AdSlotPresenter) {
                hideLoading()
                run.invoke()
            }

            override fun onAdClosed(il: AdSlotPresenter) {
                hideLoading()
                run.invoke()
            }

            // A dismissal only removes the progress bar. It does not run the callback.
            override fun onAdDismissed(il: AdSlotPresenter) {
                hideLoading()
            }

            override fun onAdExposed(il: AdSlotPresenter) {
                hideLoading()
                run.invoke()
            }
        }).build().load(this)
    }

    private fun hideLoading() {
        AppStateManager.hideProgressBar(this)
    }

    /**
     * Decides what a close click means (CLOSE, PAY_SUCCESSFUL or something else). onBackPressed
     * depends on it, and the purchase button calls markDetained on it.
     */
    var enhancedRetainHelper: BackSceneClickHelper = BackSceneClickHelper(this)

    companion object {
        // The helper is stored in a static field rather than in the Intent, so every later read in
        // this page sees whatever helper was set last.
        fun start(context: Context, helper: EventHelper) {
            BaseVipActivity.eventHelper = helper
            val intent = Intent(context, GrantVipForLaunchAct::class.java)
            context.startActivity(intent)
        }
    }

    private var mainStarted = false
    private var backExecuted = false
    private val aliPayHelper = AliPayHelper(this)

    /**
     * Pays with the pay type currently chosen in vipProductView. It logs a tracking event,
     * prepares a subscription if the product is one, and then gives a configured
     * PayDialogController to PayManager.
     */
    private fun pay(bean: VipProductBean){

        val payType = vipProductView.payType
        Tag.d("${defString}${payType.des}")

        EventTracker.trackEvent(
            eventName = defString,
            prop = EventTracker.buildEventJson(
                 defString,
                 defString,
                 defString,
                 defString,
                 bean.showGoodsName.toString(),
                 cominghur6 = payType.code,
                 cominghur7 = BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )

        // Subscription products need the Alipay helper prepared before the pay flow starts. Other
        // products skip this step.
        if (PayManager.isSubscriptionProduct(bean)) {
            aliPayHelper.prepareSubscription(bean)
        }

        PayDialogController(this,bean).apply {
            setResultCallback(object : PayCallback<Int, Int> {
                override fun onSuccess(type: Int) {
                    // Only a successful payment ends the flow here. A failure does nothing, and
                    // the user stays on the page.
                    this@GrantVipForLaunchAct.finishVipFlow(0)
                }

                override fun onFailure(type: Int) {
                }

            })
            setPayType(payType)
            val eventHelper = BaseVipActivity.eventHelper
            // The chosen pay type is written into the shared event helper, so later reads of
            // payMode see this value.
            eventHelper?.payMode = payType
            setEventHelper(eventHelper)
            setAliPayHelper(aliPayHelper)
            // The agreement checkbox inside vipProductView is handed to the controller.
            this.setAgreementBox(vipProductView.findViewById<CheckBox>(R.id.cbAgree))
        }.run { PayManager.startPay(this) }
    }

    private fun popRetainDialog(bean: VipProductBean) {
        XPopup.Builder(this)
            .asCustom(RetainVipDialog(this, bean, {}, { pay(it) }))
            .show()
    }

    /**
     * mainStarted makes sure MainActivity starts at most once, even if the ad callback or the
     * Alipay close callback runs again.
     */
    private fun endResultWithWallpapers() {
        if (!mainStarted) {
            mainStarted = true
            startActivity(Intent(this, MainActivity::class.java))
        }
    }

    /**
     * 支付成功后的通用逻辑
     */
    override fun finishVipFlow(barCode: Int) {

        // After a purchase, this shows the new-user gift, dismisses any popup held by
        // WallPaperModuleHelper, and then closes the page after a delay.
        NewUserGiftHelper.showNewUserGift()

        WallPaperModuleHelper.getPopupReference()?.get()?.dismiss()

        // 延迟关闭页面
        delayClose()
    }

    private fun delayClose() {
        // The progress bar covers the 1000 ms wait. When it ends, onBackPressed runs, so the
        // retain helper handles the exit the same way as a user close.
        AppStateManager.showProgressBar(msg = defString, activity = this)
        Handler(Looper.getMainLooper()).postDelayed({
            AppStateManager.hideProgressBar(this)
            onBackPressed()
        }, 1000)
    }

    /**
     * This getter calls StringDecoder again on each access instead of keeping a cached value.
     */
    private val defString: String
        get() = StringDecoder.getString("")


    override fun getLayoutId(): Int {
        return R.layout.activity_vip_for_launch
    }

    override fun initView() {
        super.initView()
        vipProductView.setScene(VipProductView.Scene.LAUNCH_VIP)
    }

    override fun initEvent() {
        super.initEvent()
        imgClose.setOnClickListener { view ->
            onBackPressed()
        }

        // Tapping purchase first marks the user as detained in the retain helper, which can change
        // how a later close click is handled.
        vipProductView.setOpenVipCallback { bean ->
            enhancedRetainHelper.markDetained()
            EventTracker.trackEvent(
                eventName = defString,
                prop = EventTracker.buildEventJson(
                     defString,
                     defString,
                     defString,
                     defString,
                     bean.showGoodsName.toString(),
                     cominghur6 = vipProductView.payType.code,
                     cominghur7 = BaseVipActivity.eventHelper?.fromPage ?: ""
                )
            )
            // On the first day, a user who is not logged in must log in first. The login dialog
            // cannot be dismissed by back press or by touching outside it, and payment starts only
            // after the login succeeds.
            if (AppStateManager.isFirstDay() && !AppStateManager.isUserLoggedIn()) {
                XPopup.Builder(this@GrantVipForLaunchAct).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                    .asCustom(LoginDialog(this@GrantVipForLaunchAct).withLoginSuccessCallBack {
                        pay(bean)
                    }).show()
            } else {
                pay(bean)
            }
        }
    }


    override fun initData() {
        super.initData()
        // The same ad slot that closeActivity shows later is loaded here when the page first
        // opens.
        loadLaunchAd()

        aliPayHelper.apply {
            setEventHelper(BaseVipActivity.eventHelper)
            // When the Alipay flow closes, the page is finished directly. This skips the retain
            // helper and the ad, then opens MainActivity once.
            setOnCloseCallback {
                super.onBackPressed()
                endResultWithWallpapers()
            }
        }
    }

    private fun loadLaunchAd(){
        AdSlotPresenter.Builder(AdTag.AD_11003).build()
            .load(this@GrantVipForLaunchAct)
    }

    override fun onStart() {
        super.onStart()
        EventTracker.trackEvent(
            eventName = defString,
            prop = EventTracker.buildEventJson(
                 defString,
                 defString,
                 defString,
                 BaseVipActivity.eventHelper?.fromPage ?: ""
            )
        )
    }

    override fun onBackPressed() {
        // After a close has started, further back presses are ignored, so the retain helper is not
        // asked again.
        if (backExecuted) {
            return
        }
        enhancedRetainHelper.handleCloseClick(BaseVipActivity.eventHelper) {
            when (it) {
                Detain4ClickBackScene.CLOSE -> {
                    closeActivity()
                }

                Detain4ClickBackScene.PAY_SUCCESSFUL -> {
                    finishVipFlow(0)
                }

                else -> Unit
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // On destroy, the product view state is cleared and the Alipay helper is released.
        vipProductView?.clearState()
        aliPayHelper.release()
    }

}
