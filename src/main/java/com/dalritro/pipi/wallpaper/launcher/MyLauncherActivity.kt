/*
 * Holds the splash back behind the privacy dialog until the user accepts, then routes to the next
 * screen once the splash is dismissed. Acceptance is stored through SplashManager, which
 * isPrivacyAccepted reads on later launches.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import unnamed.AgreeDialog
import unnamed.ValueListener
import unnamed.MainTabProvider
import unnamed.NotificationIntentRouter
import unnamed.SplashManager
import unnamed.StringDecoder
import unnamed.WidgetPageRouter

/**
 * The app's entry: on first run the privacy dialog, then the splash, then, once the ad engine has answered the
 * start request (200, or -1 when it could not), the main screen (or the page a notification or widget asked for).
 */
class MyLauncherActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_launcher

    override fun initView() {
        if (SplashManager.isPrivacyAccepted()) {
            start()
        } else {
            // Not cancelable, so the dialog can only be left through one of its two buttons.
            AgreeDialog.Builder(this)
                .setCancelable(false)
                .setLeftListener(object : AgreeDialog.ClickListener {
                    // Declining closes this screen without starting the splash.
                    override fun onClick() = finish()
                })
                .setRightListener(object : AgreeDialog.ClickListener {
                    override fun onClick() {
                        SplashManager.setPrivacyAccepted()
                        start()
                    }
                })
                .build()
                .show()
        }
    }

    private fun start() {
        SplashManager.showSplash()
        NotificationIntentRouter.routeIntent(intent)
        SplashManager.onSplashDismiss(object : ValueListener<Int> {
            // The value passed to the dismiss callback is ignored; any answer leads on.
            override fun call(t: Int) = openNext()
        })
    }

    /** Opens the main screen, or the page a notification or widget asked for, once the engine has answered. */
    private fun openNext() {
        // Push intents take priority over widget intents; only an intent that is neither can set
        // the main screen's target tab through its string extra.
        when {
            PushNotificationCustomManager.isPushIntent(intent) ->
                PushNotificationCustomManager.handleNotificationIntent(this, intent)
            WidgetPageRouter.isOpenedFromWidget(intent) ->
                WidgetPageRouter.openPageFromIntent(this, intent)
            else -> {
                intent.getStringExtra(StringDecoder.decodeString(""))?.let { MainTabProvider.setTargetClass(it) }
                startActivity(Intent(this, MainActivity::class.java))
            }
        }
        // The launcher always finishes, so going back from the next screen does not return here.
        finish()
    }
}
