/*
 * Centered popup for editing a shortcut's display name. It opens prefilled with the current name,
 * checks the typed text on confirm and reports accepted text to AppNameCallback with the row
 * position it was built with. Cancel and close only dismiss, so the callback fires solely from
 * submitAppName.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 *  自定义快捷方式-应用名称编辑弹窗
 */
class EditAppNameDialog(
    val activity: Activity,
    val layoutPosition: Int,
    val appName: String,
    val callback: AppNameCallback
) : BaseCenterPopupView(activity) {

    override fun onCreate() {
        super.onCreate()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        findViewById<EditText>(R.id.editAppNameEditText).apply {
            setText(appName)
            // Placing the cursor after the prefilled text lets typing continue from its end.
            setSelection(text.toString().length)
        }
        findViewById<TextView>(R.id.editAppNameCancel).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.editAppNameClose).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.editAppNameSure).setOnClickListener { submitAppName() }
    }

    /**
     * Accepts 1 to 9 characters. Empty input, or input of 10 or more characters such as
     * "ABCDEFGHIJ", shows a toast and keeps the dialog open. Whitespace is not trimmed, so a
     * single space passes.
     */
    private fun submitAppName() {
        val userInput = findViewById<EditText>(R.id.editAppNameEditText).text.toString()

        if (TextUtils.isEmpty(userInput)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        if (userInput.length >= 10) {
            ToastUtils.showShort(StringDecoder.decode(""))
            return
        }

        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )

        // The callback runs only after both checks pass, and before dismiss.
        callback.onAppNameChanged(layoutPosition, userInput)
        dismiss()
    }

    /**
     * Implemented by the caller to receive the confirmed name together with the position given to
     * the constructor.
     */
    interface AppNameCallback {
        fun onAppNameChanged(position: Int, typedName: String)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_edit_app_name
}
