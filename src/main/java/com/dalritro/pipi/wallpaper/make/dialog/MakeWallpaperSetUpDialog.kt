/*
 * Shows a centered popup reporting whether a wallpaper setup succeeded or failed, chosen by
 * dialogType. bindViews builds the message text, colors part of it, and on success logs an event
 * carrying message. The confirm and close buttons each dismiss the popup first and then notify the
 * optional callback. A second event is logged on confirm only after success.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

class MakeWallpaperSetUpDialog(
    val activity: Activity,
    private val dialogType: SetUpDialogType,
    val callback: DialogCallback?,
    private val message: String = ""
) : BaseCenterPopupView(activity) {

    /**
     * Starts from a base text that bindViews extends with the success or failure wording before
     * showing it.
     */
    private var detailText = StringDecoder.decode("")

    /**
     * Optional listener; when callback is null, both buttons only dismiss the popup.
     */
    interface DialogCallback {
        fun onConfirm()
        fun close()
    }


    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_setup
    }

    override fun bindViews() {
        super.bindViews()
        //展示内容
        if (dialogType == SetUpDialogType.success) {
            detailText += StringDecoder.decode("")
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decode(""),
                    cominghur1 = StringDecoder.decode(""),
                    cominghur2 = StringDecoder.decode(""),
                    cominghur3 = message
                )
            )
        } else {
            detailText += StringDecoder.decode("")
            // Failure swaps in the failure logo, while success keeps the image set by the layout.
            findViewById<ImageView>(R.id.makeDialogSetupLogo).setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }
        // Colors characters 2 through 11, since setSpan's end index 12 is exclusive; the inclusive
        // flags make text later inserted at either edge take the color too.
        var span = SpannableStringBuilder(detailText)
        span.setSpan(
            ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))),
            2,
            12,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        findViewById<TextView>(R.id.makeDialogSetupDetails).text = span
        //确定
        findViewById<TextView>(R.id.makeDialogSetupSure).setOnClickListener {
            dismiss()
            callback?.onConfirm()
            if (dialogType == SetUpDialogType.success) {
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        cominghur = StringDecoder.decode(""),
                        cominghur1 = StringDecoder.decode(""),
                        cominghur2 = StringDecoder.decode(""),
                        cominghur3 = StringDecoder.decode(""),
                        cominghur4 = message
                    )
                )
            }
        }
        //取消
        findViewById<ImageView>(R.id.makeDialogSetupClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }


}
