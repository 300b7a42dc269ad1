/*
 * Shows a centred two-button popup. The title is always set, the message is hidden when empty, and
 * the layout's button labels are replaced only by non-empty strings. Each button reports a code
 * through the callback and then closes the popup. The width is capped at the screen width minus 64
 * dp.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.annotation.SuppressLint
import android.app.Activity

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import kotlinx.android.synthetic.main.layout_custom_dialog.view.*

import unnamed.ValueListener

@SuppressLint("ViewConstructor")
class CustomDialog(context: Activity,
                   private val title: String,
                   private val message: String,
                   private val cancelText:String = "",
                   private val exitText:String = "",
                   private val callback: ValueListener<Int>)
    : BaseCenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        tvTitle.text = title
        if (message.isNotEmpty()) {
            tvMessage.text = message
        } else {
            tvMessage.visibility = GONE
        }
        // An empty label keeps the text defined in the layout.
        if (cancelText.isNotEmpty()){
            tvCancel.text = cancelText
        }
        tvCancel.setOnClickListener {
            // Cancel reports 1 and exit reports 0.
            callback.call(1)
            dismiss()
        }
        if (exitText.isNotEmpty()){
            tvExit.text = exitText
        }
        tvExit.setOnClickListener {
            callback.call(0)
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_custom_dialog
    }

    override fun getMaxWidth(): Int {
        // For example, a 1080 px screen at density 3 gives 1080 − 192 = 888 px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }
}
