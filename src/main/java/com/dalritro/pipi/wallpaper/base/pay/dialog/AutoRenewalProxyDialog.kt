/*
 * Shows the auto-renewal agreement as a bottom sheet. The agreement page loads into a web view,
 * and each of the two buttons reports the user's choice to the listener as an integer, then closes
 * the sheet. Showing the sheet and tapping either button both record analytics built from the pay
 * controller's product and event helper. The choice is reported before dismiss(), so the listener
 * runs while the sheet is still attached.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SmartWebView
import unnamed.AppConfig
import unnamed.AppStateManager
import unnamed.ValueListener
import unnamed.ProductEventReporter
import unnamed.EventTracker
import unnamed.PayDialogController
import unnamed.StringDecoder

/**
 * @Description : 代扣协议弹窗
 */
class AutoRenewalProxyDialog(
    private val payController: PayDialogController,
    private val callback: ValueListener<Int>
) : BottomPopupView(payController.getActivity()) {

    override fun getImplLayoutId() = R.layout.dialog_auto_renewal_proxy

    /**
     * Listeners are wired once here, after super.onCreate() has inflated the layout, so the
     * findViewById calls in initListeners can find their views.
     */
    override fun onCreate() {
        super.onCreate()
        initListeners()
    }

    /**
     * Runs on every display, so reopening the same instance reports the exposure again. A missing
     * goods id, event name or goods name is sent as an empty string instead of null.
     */
    override fun onShow() {
        super.onShow()
        ProductEventReporter.reportEvent(
            AppConfig.appId,
            payController.getVipProduct().showGoodsId ?: "",
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )

        EventTracker.trackEvent(
            payController.getEventHelper()?.eventName ?: "",
            EventTracker.buildEventJson(
                 payController.getEventHelper()?.activityType ?: "",
                 StringDecoder.decode(""),
                 StringDecoder.decode(""),
                 payController.getVipProduct().showGoodsName ?: ""
            )
        )
    }

    private fun initListeners() {
        val webView = findViewById<SmartWebView>(R.id.webView)
        // The URL is taken from AppStateManager once, at creation, so later shows of the same
        // instance do not reload it.
        webView.loadUrl(AppStateManager.buildTagForStyleC())

        val ivClose: ImageView = findViewById(R.id.ivClose)
        ivClose.setOnClickListener {

            EventTracker.trackEvent(
                payController.getEventHelper()?.eventName ?: "",
                EventTracker.buildEventJson(
                     payController.getEventHelper()?.activityType ?: "",
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     payController.getVipProduct().showGoodsName ?: ""
                )
            )

            // 取消
            callback.call(0)
            // Closing resolves the listener with 0; the agree button below resolves it with 1, so
            // these two values are the only ones this sheet sends.
            dismiss()
        }

        val btnAgree: TextView = findViewById(R.id.btnAgree)
        btnAgree.setOnClickListener {

            EventTracker.trackEvent(
                payController.getEventHelper()?.eventName ?: "",
                EventTracker.buildEventJson(
                     payController.getEventHelper()?.activityType ?: "",
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),
                     payController.getVipProduct().showGoodsName ?: ""
                )
            )

            // 同意协议
            callback.call(1)
            dismiss()
        }
    }
}
