/*
 * A centered loading popup built from dialog_loading whose progress text is replaced by the
 * message only when one is given.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.text.TextUtils
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R

class LoadingDialog(
    var activity: Activity,
    private val message: String = ""
) :
    BaseCenterPopupView(activity) {

    override fun initView() {
        super.initView()
        // An empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(message))
            findViewById<TextView>(R.id.tvProgress).text = message
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_loading
    }

}
