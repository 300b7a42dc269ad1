/*
 * Shows a centered popup about a permission, with its description text depending on the dialog
 * type. In reject mode the description gets a coloured span. Both the confirm button and the close
 * icon dismiss the popup first and then tell the optional callback which one was tapped.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringDecoder

class MakePermissionDialog(
    val activity: Activity,
    val dialogType: PermissionDialogType,
    val callback: PermissionCallback?
) :
    BaseCenterPopupView(activity) {
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_permission
    }

    override fun initViews() {
        super.initViews()

        when (dialogType) {
            // Agree mode keeps the layout's own text.
            PermissionDialogType.agree -> {

            }
            PermissionDialogType.reject -> {
                val desc = StringDecoder.decode("")
                val spannableDesc = SpannableStringBuilder(desc)
                // Colours characters 2 to 4, since the end index 5 is exclusive. The decoded text
                // needs at least 5 characters, or setSpan throws. The inclusive flags let text
                // inserted at either edge take the colour.
                spannableDesc.setSpan(
                    ForegroundColorSpan(Color.parseColor(StringDecoder.decode(""))),
                    2, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                findViewById<TextView>(R.id.makePermissionDetails).text = spannableDesc
            }
            else -> {}
        }
        findViewById<TextView>(R.id.makePermissionSure).setOnClickListener {
            dismiss()
            // The callback is nullable; without one, a tap only closes the popup.
            callback?.onConfirm()
        }
        findViewById<ImageView>(R.id.makePermissionClose).setOnClickListener {
            dismiss()
            callback?.close()
        }
    }


    interface PermissionCallback {
        fun onConfirm()
        fun close()
    }
}
