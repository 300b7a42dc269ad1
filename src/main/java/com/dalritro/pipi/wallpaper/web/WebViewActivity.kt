/*
 * Hosts a WallpaperWebView in its own activity and sends the back key to the web view first, so
 * the activity only closes when the web view does not handle back. start() launches it from any
 * kind of context.
 */
package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

/** Web page opened in the app, shown by WallpaperWebView. */
class WebViewActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_web_view

    override fun onBackPressed() {
        if (!findViewById<WallpaperWebView>(R.id.wallpaperWebView).handleBack()) {
            super.onBackPressed()
        }
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, WebViewActivity::class.java)
            // A context that is not an Activity, such as an application context, has no task to
            // join, so startActivity needs FLAG_ACTIVITY_NEW_TASK there.
            if (context !is Activity) starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(starter)
        }
    }
}
