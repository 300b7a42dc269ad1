/*
 * Centered popup asking whether a permission has been turned on, with hint text picked by style
 * and two answer buttons that report through an optional callback. The caller fixes style at
 * construction and attaches the callback with withCallBack before the popup is shown; onCreate
 * then fills the text and wires the buttons, each of which reports and then dismisses.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringDecoder

class CheckPermissionDialog(
    var activity: Activity,
    var style: Int = 0
) : BaseCenterPopupView(activity) {

    var callBack: PermissionCallBack? = null

    /**
     * Returns this so it can be chained after construction; a null callback means button taps only
     * dismiss.
     */
    fun withCallBack(callBack: PermissionCallBack?): CheckPermissionDialog {
        this.callBack = callBack
        return this
    }

    override fun onCreate() {
        super.onCreate()

        //分辨提示信息
        val hintInfo: String = when (style) {
            1 -> {
                StringDecoder.decode("")
            }
            2 -> {
                StringDecoder.decode("")
            }
            else -> {
                ""
            }
        }

        findViewById<TextView>(R.id.tvHintInfo)
            .text = "${StringDecoder.decode("")}${hintInfo}${StringDecoder.decode("")}"

        findViewById<ImageView>(R.id.imgClose)
            .setOnClickListener {
                dismiss()
            }

        findViewById<TextView>(R.id.tvNoOpened)
            .setOnClickListener {
                // Reports choice 0 for the not-opened button, while the close icon above dismisses
                // without any callback.
                callBack?.onPermissionChoice(style, 0)
                dismiss()
            }

        findViewById<TextView>(R.id.tvOpened)
            .setOnClickListener {
                callBack?.onPermissionChoice(style, 1)
                dismiss()
            }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_check_permission_dialog
    }

    override fun getMaxWidth(): Int {
        // Caps width at screen width minus 64dp, e.g. 1080px at density 3 gives 1080 - 192 =
        // 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    /**
     * Receives the dialog's style together with 0 for not opened or 1 for opened.
     */
    interface PermissionCallBack {
        fun onPermissionChoice(style: Int, choice: Int)
    }
}
