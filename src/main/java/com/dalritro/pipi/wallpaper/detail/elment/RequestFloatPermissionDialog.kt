/*
 * A centered popup that asks the user to turn on the floating window. onCreate wires two buttons
 * from the inflated layout: the close icon only dismisses, while the open button dismisses, starts
 * the floating voice hint and then notifies the optional FloatPermissionCallback. When sceneType
 * is 0, showing the popup and tapping either button each report a tracking event. Any other
 * sceneType, including the default -1, reports nothing.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * callback may be null, and then confirming only dismisses and plays the hint; sceneType changes
 * nothing but tracking.
 */
class RequestFloatPermissionDialog(
    var mContext: Context,
    var callback: FloatPermissionCallback? = null,
    var sceneType: Int = -1
) : BaseCenterPopupView(mContext ) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_request_float_permission_dialog
    }

    override fun onCreate() {
        super.onCreate()
        popupImplView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            if (sceneType == 0) {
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
            dismiss()
        }
        popupImplView.findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            if (sceneType == 0) {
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
            // Dismissal is requested before the hint and the callback run, so the callback is
            // reached while the popup is already closing.
            dismiss()
            //开启浮窗语音播报
            VoiceHintHelper.showHint(context, VoiceHintHelper.SceneType.FLOAT)
            // This is the only place onConfirm is called; tapping close never reaches the
            // callback.
            callback?.onConfirm()
        }
    }

    override fun onShow() {
        super.onShow()
        // This runs on each show, so a popup shown twice reports twice.
        if (sceneType == 0) {
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    cominghur2 = StringDecoder.decodeString("")
                )
            )
        }
    }

    /**
     * Implemented by callers that act once the user agrees to open the floating window.
     */
    interface FloatPermissionCallback{
        fun onConfirm()
    }
}
