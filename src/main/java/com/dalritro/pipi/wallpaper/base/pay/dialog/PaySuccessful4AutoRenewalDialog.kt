/*
 * Centered dialog confirming a successful auto-renewing payment. onCreate writes the free-day text
 * only when the product has free days, and wires a confirm button and a close button that each
 * track an event and then dismiss. onDismiss always ends in the listener's onConfirm, so either
 * button leads to the same callback. Views are looked up once through cachedView and kept in
 * viewCache.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.PayDialogController
import unnamed.ConfirmListener
import unnamed.StringDecoder

/**
 * 支付成功弹窗(自动续费)
 *
 *
 */
class PaySuccessful4AutoRenewalDialog(
    payArg : PayDialogController,
    callback : ConfirmListener

) :
    BaseCenterPopupView(payArg.getActivity())  {

    override fun getImplLayoutId(): Int = R.layout.dialog_pay_successful_for_auto_renewal
    /**
     * 缓存Dialog中的View，防止重复
     */
    private val viewCache = mutableMapOf<Int, View>()
    var payArg : PayDialogController = payArg
    var callback : ConfirmListener = callback
    /**
     * 查找View，如果View在缓存中找不到则进行查找并放到缓存
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> cachedView(id: Int): T {
        // Returns the cached view, or finds it and caches it when found; T must match the layout's
        // view type.
        return (viewCache[id] ?: findViewById<T>(id)?.also {
            viewCache[id] = it
        }) as T
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onCreate()
    {
        super.onCreate()

        val freeDay = payArg.getVipProduct().freeDay
        // With zero or negative free days the label keeps the layout's own text.
        if (freeDay > 0)
        {
            val info = "${StringDecoder.decode("")}${freeDay}${StringDecoder.decode("")}"

            // The text is the free-day count between two decoded pieces.
            cachedView<TextView>(R.id.tvInfo).text = info

        }

        cachedView<TextView>(R.id.tvSure).setOnClickListener {
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            // Tracked before dismissing, so onConfirm runs after the event.
            dismiss()
        }

        cachedView<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
            // Close tracks its own event but still ends in onConfirm through onDismiss.
            dismiss()
        }
    }

    override fun trackShow() {
        super.trackShow()
        // The show event carries the goods name, or a blank name when it is null.
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),  StringDecoder.decode(""),  payArg.getVipProduct().showGoodsName ?: ""))

    }

    override fun onDismiss() {
        super.onDismiss()
        // Called on every dismissal, whichever button closed the dialog.
        callback.onConfirm()
    }
}
