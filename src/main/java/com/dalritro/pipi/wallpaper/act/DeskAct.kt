/*
 * Shows a DeskWebView from activity_desk. Once the view is ready, it installs a callback so the
 * page can open the VIP page or send channel info. start launches it with an explicit intent.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.mine.desk.DeskWebView
import unnamed.DeviceInfoSender
import unnamed.VipRouter
import unnamed.WebViewCallback

/**
 * 桌面效果
 */
class DeskAct : BaseActivity() {
    override fun initView() {
        super.initView()
        // post defers the setup to a later main-thread message, after initView has returned; the
        // view is looked up again inside the lambda.
        findViewById<DeskWebView>(R.id.mWebView).post {
            findViewById<DeskWebView>(R.id.mWebView).setUpWebView(object : WebViewCallback {
                override fun onOpenVip() {
                    VipRouter.openVipPage(this@DeskAct, EventHelper())
                }

                override fun onSendChannel() {
                    DeviceInfoSender.sendChannelInfo(this@DeskAct)
                }

            })
        }

    }

    override fun getLayoutId() = R.layout.activity_desk

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, DeskAct::class.java)
            context.startActivity(starter)
        }
    }
}
