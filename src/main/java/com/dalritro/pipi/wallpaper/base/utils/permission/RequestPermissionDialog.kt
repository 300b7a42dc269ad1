/*
 * Centered popup with cancel and set buttons under a title and a message, created only through the
 * companion show via XPopup. Both buttons simply dismiss the popup, and the set button marks
 * confirmed first. onDismiss then reports one outcome: onConfirm if confirmed, otherwise onCancel.
 * Any dismissal that does not come from the set button therefore counts as a cancel.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import com.lxj.xpopup.XPopup
import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

class RequestPermissionDialog private constructor(
    context: Context,
    var title: String,
    var info: String,
    var callback: ConfirmCallback) : BaseCenterPopupView(context) {

    /**
     * Set only by the set button and read in onDismiss to decide which callback runs.
     */
    private var confirmed = false

    companion object {
        /**
         * The constructor is private, so this is the only way to create and show the popup.
         */
        fun show(context: Context, title: String, info: String, callback: ConfirmCallback) {
            XPopup.Builder(context)
                .asCustom(RequestPermissionDialog(context, title, info, callback))
                .show()

        }
    }


    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { onCancelClick(it) }
        findViewById<TextView>(R.id.tvSet).setOnClickListener { onSetClick(it) }
        findViewById<TextView>(R.id.tvTitle).setText(title)
        findViewById<TextView>(R.id.tvMessage).setText(info)
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onSetClick(view: View) {
        confirmed = true
        dismiss()
    }

    override fun onDismiss() {
        super.onDismiss()
        if (confirmed) {
            callback.onConfirm()
        } else {
            callback.onCancel()
        }
    }

    override fun getMaxWidth(): Int {
        // 弹窗宽度=屏幕宽度-64dp
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_dialog
    }

    interface ConfirmCallback {
        fun onCancel()
        fun onConfirm()
    }
}
