/*
 * Shows a centered trial-VIP offer popup that reports how it was closed through closeCall.
 * onCreate starts the offer block's animation, sets its text from PayManager with a fallback, and
 * wires the close icon to dismiss and the offer block to open the VIP page. beforeShow registers
 * with EventBus and onDismiss unregisters, then passes closeState to closeCall: 1 if a SceneHolder
 * event closed the popup, 0 otherwise.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.BoomConstraintLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.SceneHolder
import unnamed.StringDecoder
import unnamed.VipRouter

class OnTrialVipDialog(var mContext: Context, var closeCall: (Int) -> Unit) :
    BaseCenterPopupView(mContext) {

    /**
     * Stays 0 for a close by the icon or any other path and becomes 1 once a SceneHolder event
     * arrives; nothing here resets it back to 0.
     */
    var closeState = 0
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_on_trial_vip
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()

        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).startBoom()

        val subText = PayManager.getSupportButtonSubText()
        // A null or empty sub text falls back to a decoded default label.
        findViewById<TextView>(R.id.tvOnTrialVip).text =
            if (TextUtils.isEmpty(subText)) StringDecoder.decodeString("") else subText

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""), EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
            dismiss()
        }

        findViewById<BoomConstraintLayout>(R.id.clOnTrialVip).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""), EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
            // Opens the VIP page without dismissing, so the popup stays up until it is closed or a
            // SceneHolder event arrives.
            VipRouter.openVipPage(mContext, EventHelper().apply {
                this.fromPage = StringDecoder.decodeString("")
            })
        }

    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decodeString(""), EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                null,
                StringDecoder.decodeString("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Pairs with the register in beforeShow; EventBus rejects a second register of a
        // subscriber that is still registered.
        EventBus.getDefault().unregister(this)
        closeCall.invoke(closeState)
    }

    override fun beforeShow() {
        super.beforeShow()
        EventBus.getDefault().register(this)
    }

    /**
     * Being sticky, this also receives a SceneHolder posted before beforeShow registered, so such
     * an event closes the popup right after it is set up, with closeState 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: SceneHolder) {
        closeState = 1
        dismiss()
    }
}
