/*
 * A centered popup, at most 312dp wide, that reports a tracking event each time it is shown and
 * offers two buttons. The close icon and the look button each report their own tracking event,
 * then call the required RetainCallback's onConfirm and dismiss. Because both buttons end in the
 * same onConfirm call, the caller gets the same signal whichever one is tapped.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

class RetainVipDialog(var activity: Activity, var callback: RetainCallback) : BaseCenterPopupView(activity) {

    /**
     * dp2px scales by the screen density, so 312dp gives 936px at density 3.0.
     */
    override fun getMaxWidth(): Int {
        return ConvertUtils.dp2px(312f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip
    }

    override fun onCreate() {
        super.onCreate()
        // This view is looked up on the popup itself, while the other button is looked up on
        // popupImplView.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
            // Closing also counts as confirming, so the callback cannot tell close from look by
            // this call alone.
            callback.onConfirm()
            dismiss()
        }
        popupImplView.findViewById<TextView>(R.id.tvLook).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )
            )
            callback.onConfirm()
            dismiss()
        }
    }

    /**
     * The show event is built from three values, one fewer than the button events.
     */
    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
        )
    }

    /**
     * Required rather than nullable, so every dialog must be given a handler when it is built.
     */
    interface RetainCallback{
        fun onConfirm()
    }

}
