package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import unnamed.AgreeDialog
import unnamed.MainTabProvider
import unnamed.NotificationIntentRouter
import unnamed.SplashManager
import unnamed.StringDecoder
import unnamed.WidgetIntentHelper2

/**
 * The app's entry: on first run the privacy dialog, then the splash, then the main screen
 * (or the page a notification or widget asked for).
 */
class MyLauncherActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_launcher

    override fun initView() {
        if (SplashManager.isPrivacyAccepted()) {
            start()
        } else {
            AgreeDialog.Builder(this)
                .setCancelable(false)
                .setLeftListener(object : AgreeDialog.ClickListener {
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
        when {
            PushNotificationCustomManager.isPushIntent(intent) ->
                PushNotificationCustomManager.handleNotificationIntent(this, intent)
            WidgetIntentHelper2.isOpenedFromWidget(intent) ->
                WidgetIntentHelper2.openPageFromIntent(this, intent)
            else -> {
                intent.getStringExtra(StringDecoder.decodeString(""))?.let { MainTabProvider.setTargetClass(it) }
                startActivity(Intent(this, MainActivity::class.java))
            }
        }
        finish()
    }
}
