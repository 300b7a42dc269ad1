/*
 * Shows a bottom popup that asks the user to confirm uploading a QR-code wallpaper bean, and sends
 * a tracking event for each step. show builds the popup through XPopup. onCreate binds the layout
 * named by getImplLayoutId, logs an event when the popup is created and wires the two buttons.
 * Confirm dismisses the popup and then runs the caller's callback, while close only dismisses it.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail

import com.lxj.xpopup.XPopup
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.databinding.DialogQrCodeWpUploadBinding
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.ZeroArgFunction

/**
 * 上传
 */
class QRCodeWpUploadDialog(
    context: Context,
    private val bean: QRCodeWpBean,
    private val callback: ZeroArgFunction<Unit>
) :
    BaseBottomPopupView(context) {

    override fun onCreate() {
        trackEvent("", StringDecoder.decode(""))
        val binding = DialogQrCodeWpUploadBinding.bind(popupImplView)
        // The confirm event is tracked before dismissal starts, so it is sent before the callback
        // runs.
        binding.confirmButton.setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            // the callback runs only once the dialog has been dismissed
            dismissWith { callback.invoke() }
        }
        // Closing never invokes the callback, so the caller only hears about a confirmed upload.
        binding.closeButton.setOnClickListener {
            trackEvent(StringDecoder.decode(""), StringDecoder.decode(""))
            dismiss()
        }
    }

    override fun getImplLayoutId() = R.layout.dialog_qr_code_wp_upload

    /**
     * Puts action and label into the event JSON and adds the bean id as a string, so every event
     * from this popup can be matched to one wallpaper.
     */
    private fun trackEvent(action: String, label: String) {
        EventTracker.trackEvent(
            StringDecoder.decode(""), EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur2 = action,
                cominghur3 = label,
                cominghur4 = bean.id.toString()
            )
        )
    }

    companion object {
        fun show(context: Context, bean: QRCodeWpBean, callback: ZeroArgFunction<Unit>) {
            XPopup.Builder(context)
                .asCustom(QRCodeWpUploadDialog(context, bean, callback)).show()
        }
    }
}
