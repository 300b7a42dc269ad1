/*
 * Full-screen popup that guides the user to set a text lock screen and sends no tracking events.
 * Tapping the content dismisses it with closeState 0. Tapping ivCharge sets closeState to 1, calls
 * onConfirm and dismisses. onDismiss then hands closeState to onStateChanged.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

/**
 * 引导设置文字锁屏弹窗
 */
class GuideSetTextLockDialog(context: Context, var callback: Callback? = null) :
    BaseFullScreenPopupView(context) {

    var mContext: Context = context

    //关闭状态 1 点击设置文字锁屏
    var closeState = 0

    override fun getImplLayoutId(): Int = R.layout.guide_set_text_lock

    override fun bindEvents() {
        super.bindEvents()
        contentView.setOnClickListener { onCloseClick() }
        contentView.findViewById<ImageView>(R.id.ivCharge).setOnClickListener { onChargeClick() }
    }

    private fun onCloseClick() {
        dismiss()
    }

    private fun onChargeClick() {
        // Must precede dismiss() so that onDismiss reports 1 rather than 0.
        closeState = 1
        callback?.onConfirm()
        dismiss()
    }

    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Called on every dismissal, including plain closes, which report 0.
        callback?.onStateChanged(closeState)
    }

    interface Callback {

        fun onStateChanged(state: Int)

        fun onConfirm()
    }
}
