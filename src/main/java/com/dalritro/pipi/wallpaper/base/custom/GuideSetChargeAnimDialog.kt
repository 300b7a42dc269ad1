/*
 * Full-screen popup that guides the user to set a charging animation and reports tracking events
 * when it appears and when it closes. Tapping anywhere on the content only dismisses it. Tapping
 * the ivCharge image reports an event, sets closeState to 1, calls onConfirm and then dismisses.
 * closeState links the click handler to onDismiss, which reports a cancel event only when
 * closeState is not 1 and then passes the final state to onStateChanged.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 引导充电动画弹窗
 */
class GuideSetChargeAnimDialog(context: Context, var callback: Callback? = null) :
    BaseFullScreenPopupView(context) {

    var mContext: Context = context

    //关闭状态 1 点击设置充电动画
    var closeState = 0

    override fun getImplLayoutId(): Int = R.layout.guide_set_charge_anim

    override fun bindEvents() {
        super.bindEvents()
        contentView.setOnClickListener { onCloseClick() }
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener { onChargeClick() }
    }

    private fun onCloseClick() {
        dismiss()
    }

    private fun onChargeClick() {
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        // Set before dismiss() so that onDismiss sees 1, skips the cancel event and reports state
        // 1 to the callback.
        closeState = 1
        callback?.onConfirm()
        dismiss()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur3 = StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // 未点击设置按钮关闭时上报取消事件
        if (closeState != 1) {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        }
        // Runs on every dismissal, whichever path closed the popup: it reports 0 after a plain
        // close and 1 after the charge button.
        callback?.onStateChanged(closeState)
    }

    /**
     * onConfirm fires only from the charge button, before dismissal, while onStateChanged fires
     * afterwards on every close.
     */
    interface Callback {

        fun onStateChanged(state: Int)

        fun onConfirm()
    }
}
