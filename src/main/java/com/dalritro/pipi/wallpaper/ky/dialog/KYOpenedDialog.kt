/*
 * Shows a centered notice that the feature is already on; the close icon and the confirm text each
 * just dismiss it, and closeCallback fires on every dismissal. Child views are found lazily and
 * cached in a map that onDestroy empties.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 酷音
 * 已开启
 */
class KYOpenedDialog(context: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(context) {
    private val views = mutableMapOf<Int, View>()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_opened
    }

    override fun getMaxWidth(): Int {
        // This subtracts an 80dp margin from the screen width; at density 2 on a 720px screen that
        // is 720 - 160 = 560px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    override fun onCreate() {
        super.onCreate()
        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener { dismiss() }
        (findCachedView(R.id.tvSure) as TextView).setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        super.onDismiss()
        // The callback follows super.onDismiss, so it fires however the dialog was closed.
        closeCallback.invoke()
    }

    override fun onDestroy() {
        views.clear()
    }

    /**
     * 查找控件，并缓存控件
     */
    override fun findCachedView(id: Int): View? {
        var realView: View? = views[id]
        // Cache miss: the view is searched once and stored only when found, otherwise null is
        // returned.
        if (realView == null) {
            realView = findViewById(id)
            if (realView == null) {
                return null
            } else {
                views[id] = realView
            }
        }
        return realView
    }
}
