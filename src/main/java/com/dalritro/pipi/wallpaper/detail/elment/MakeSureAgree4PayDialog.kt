/*
 * Shows a centered consent popup before payment, and keeps its agree button disabled during a
 * per-second countdown. The countdown starts from the ad config's alipayRemainTime, or from 3 when
 * no config is loaded. While leaveTime is positive, updata relabels and disables the button and
 * re-posts the mhandler Runnable one second later. Once leaveTime reaches zero, updata enables the
 * button. Agreeing tracks an event, dismisses the popup and passes 1 to the callback. Cancelling
 * only tracks and dismisses. Two text links open pages through AppLaunchHelper. onDismiss removes
 * any pending Runnable, so the countdown stops when the popup closes.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import unnamed.AppLaunchHelper
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 确认支付宝协议弹窗
 */
class MakeSureAgree4PayDialog(context: Context, zl: (Int) -> Unit) :
    BaseCenterPopupView(context) {

    /**
     * Seconds left before agree is enabled. The init block overwrites this default, and mhandler
     * decrements it on each tick.
     */
    private var leaveTime: Int = 3
    private val mhandler = Runnable {
        leaveTime--
        updata()
    }

    init {
        val adConfig = AdManager.getAdConfig()
        // A zero or negative configured value skips the countdown, because the first updata call
        // then enables the button straight away.
        leaveTime = if (adConfig == null) 3 else adConfig.alipayRemainTime
    }

    var callback: (Int) -> Unit = zl

    override fun onCreate() {
        super.onCreate()
        refresh()
        bindListener()
    }

    /**
     * 绑定点击监听
     */
    private fun bindListener() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            val instance = EventTracker
            instance.trackEvent(
                StringDecoder.decode(""),
                instance.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            val instance = EventTracker
            instance.trackEvent(
                StringDecoder.decode(""),
                instance.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            dismiss()
            // The callback always receives 1 and runs only after dismiss. Cancel never invokes it.
            callback.invoke(1)
        }
        findViewById<TextView>(R.id.tvAgreeVip).setOnClickListener {
            val uri = StringDecoder.decode("")
            AppLaunchHelper.launch(
                context,
                StringDecoder.decode("") + AppStateManager.buildTagForStyleA() + StringDecoder.decode("") + uri + StringDecoder.decode("")
            )
        }
        findViewById<TextView>(R.id.tvAgreeAuto).setOnClickListener {
            val uri = StringDecoder.decode("")
            AppLaunchHelper.launch(
                context,
                StringDecoder.decode("") + AppStateManager.buildTagForStyleC() + StringDecoder.decode("") + uri + StringDecoder.decode("")
            )
        }
    }

    /**
     * 刷新数据
     */
    private fun refresh() {
        updata()
    }

    /**
     * 更新同意按钮状态
     */
    private fun updata() {
        // Example with leaveTime 3: the label shows 3, then 2, then 1 at one-second intervals, and
        // the fourth call, at 0, enables the button about three seconds after onCreate.
        if (leaveTime > 0) {
            findViewById<TextView>(R.id.tvAgree).text = StringDecoder.decode("") + leaveTime + StringDecoder.decode("")
            // Each tick posts the next one, so only one Runnable is pending at a time, and
            // removing it in onDismiss ends the chain.
            findViewById<TextView>(R.id.tvAgree).postDelayed(mhandler, 1000)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure_agree_for_pay_dialog
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onDismiss() {
        super.onDismiss()
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(mhandler)
    }

    override fun onShow() {
        super.onShow()
        val instance = EventTracker
        instance.trackEvent(
            StringDecoder.decode(""),
            instance.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur2 = StringDecoder.decode("")
            )
        )
    }

}
