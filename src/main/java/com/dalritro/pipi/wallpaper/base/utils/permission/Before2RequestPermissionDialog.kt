/*
 * Centered popup that shows a title and a message with a single button; tapping the button
 * dismisses the popup and then calls callback with true.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * Within this class callback is invoked only from the button and always with true; title and
 * message default to empty text.
 */
class Before2RequestPermissionDialog(
    context: Context,
    val title: String = "",
    val message: String = "",
    var callback: (result: Boolean) -> Unit, ) : BaseCenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvKnow).setOnClickListener { onConfirmClick(it) }
        findViewById<TextView>(R.id.tvTitle).setText(title)
        findViewById<TextView>(R.id.tvInfo).setText(message)
    }

    private fun onConfirmClick(view: View) {
        dismiss()
        callback.invoke(true)
    }

    override fun getMaxWidth(): Int {
        // 弹窗宽度=屏幕宽度-72dp
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(72f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_before_to_request_permission
    }

}
