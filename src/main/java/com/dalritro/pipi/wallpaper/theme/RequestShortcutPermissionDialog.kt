/*
 * Centered popup with two buttons: cancel only closes it, and the other opens this app's system
 * details settings through AppUtils and then closes it.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 提示开启「创建桌面快捷方式」权限，去设置页打开。
 */
class RequestShortcutPermissionDialog(context: Context) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_request_shortcut_permission

    override fun initListeners() {
        super.initListeners()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvGoSetting).setOnClickListener {
            AppUtils.launchAppDetailsSettings()
            dismiss()
        }
    }
}
