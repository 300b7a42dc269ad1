/*
 * Hosts the text-lock parameter screen. start() launches it from any Context, and the layout
 * supplies a TextLockParameterView. onStart re-reads that view's permission status each time the
 * screen becomes visible, and the view's close button finishes the activity.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

class TextLockParameterActivity : BaseActivity() {

    companion object Launcher {
        fun start(context: Context) {
            val intent = Intent(context, TextLockParameterActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_parameter
    }

    override fun onStart() {
        super.onStart()
        // The ?. call skips the refresh if the layout has no parameterView.
        val parameterView: TextLockParameterView? = findViewById(R.id.parameterView)
        parameterView?.refreshStatus()

    }

    override fun initEvent() {
        val parameterView: TextLockParameterView? = findViewById(R.id.parameterView)
        parameterView?.setCloseEvent {
            finish()
        }
    }
}
