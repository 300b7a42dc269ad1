/*
 * Offers fixed exempt intervals of 1, 5, 10 and 30 minutes as rows built in code. Each row's text
 * is a decoded format string filled with its minute count. Tapping a row stores the interval in
 * milliseconds and that same text through TextLockManager, then runs onUpdate and closes the
 * dialog.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.StringDecoder

/**
 * 免打扰时间：解锁后这段时间内不再弹出文字锁
 */
@SuppressLint("ViewConstructor")
class TextLockExemptDisturbTimeDialog(
    activity: Context,
    private val onUpdate: () -> Unit
) : BottomPopupView(activity) {

    private val minutes = intArrayOf(1, 5, 10, 30)

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_exempt_disturb_time

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.imgClose).setOnClickListener { dismiss() }
        val options = findViewById<LinearLayout>(R.id.llExemptOptions)
        minutes.forEach { min ->
            val label = StringDecoder.decodeString("").format(min)
            options.addView(TextView(context).apply {
                text = label
                gravity = Gravity.CENTER
                minHeight = ConvertUtils.dp2px(48f)
                setOnClickListener { choose(min, label) }
            })
        }
    }

    private fun choose(min: Int, label: String) {
        // Converts minutes to milliseconds: 5 becomes 5 × 60000 = 300000.
        TextLockManager.setMinIntervalMillis(min * 60_000L)
        // The label the user saw is stored alongside the interval.
        TextLockManager.setLockSource(label)
        onUpdate()
        dismiss()
    }
}
