/*
 * Presents a centered popup confirming that a QR code was set, with a set button and a close
 * button. A tracking event tagged with qrCodeBeanId is sent when the popup is created and again
 * when either button is tapped, and both buttons then close the popup.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeSetSuccessfulBinding
import unnamed.EventTracker
import unnamed.StringDecoder

/** 二维码设置成功对话框 */
class QRCodeSetSuccessfulDialog(context: Context, private val qrCodeBeanId:
String = "") : BaseCenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        val tracker = EventTracker
        // qrCodeBeanId is the only caller-supplied value in this payload, so a caller that omits
        // it sends an empty string.
        val map = tracker.
        buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), null, StringDecoder.decodeString(""), null, qrCodeBeanId, 0, "", StringDecoder.decodeString(""), null, null, 0, null)
        tracker.trackEvent(
            StringDecoder.decodeString(""),map)


        // Wraps the popupImplView that already exists instead of inflating a new layout, so the
        // binding fits getImplLayoutId's layout.
        val binding = DialogQrCodeSetSuccessfulBinding.bind(popupImplView)
        binding.setButton.setOnClickListener(this::onSetClick)
        binding.closeButton.setOnClickListener(this::onCloseClick)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_qr_code_set_successful

    private fun onSetClick(view: View) {// 点击设置
        val tracker = EventTracker
        val map = tracker.
        buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), null, StringDecoder.decodeString(""), null, qrCodeBeanId, 0, "", StringDecoder.decodeString(""), null, null, 0, null)
        tracker.trackEvent(
            StringDecoder.decodeString(""),map)


        // The event is sent before dismissing, and closing is the only other thing this tap does
        // here.
        dismiss()
    }

    private fun onCloseClick(view: View) {// 点击关闭
        val tracker = EventTracker
        val map = tracker.
        buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), null, StringDecoder.decodeString(""), null, qrCodeBeanId, 0, "", StringDecoder.decodeString(""), null, null, 0, null)
        tracker.trackEvent(StringDecoder.decodeString(""),map)


        dismiss()
    }
}
