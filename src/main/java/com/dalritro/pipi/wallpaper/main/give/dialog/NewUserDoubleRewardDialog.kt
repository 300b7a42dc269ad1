/*
 * Shows a full-screen popup whose two reward buttons each play a reward ad through
 * NewUserGiftManage.showRewardAd and act on the ad's result. onCreate may fill in the
 * remaining-count hint, wires the three buttons and records an opening event. Close and a rewarded
 * double receive each add one to WallPaperModuleHelper's set count. The once-more path opens
 * another dialog but does not close this one. Every close passes through the overridden dismiss,
 * which records an event before the base popup closes.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 新人双倍奖励
 */
class NewUserDoubleRewardDialog(var mActivity: Activity) : BaseFullScreenPopupView(mActivity) {
    override fun onCreate() {
        // A count of -1 leaves the layout's own vipHint text; any other count, such as 3, is
        // placed as "3" between two decoded strings.
        if (NewUserGiftManage.getRemainingCount() != -1) {
            findViewById<TextView>(R.id.vipHint).text =
                StringDecoder.decode("") + NewUserGiftManage.getRemainingCount() + StringDecoder.decode("")
        }
        // 绑定点击事件
        bindClickListeners()
        trackEvent("", StringDecoder.decode(""))
    }

    /**
     * 绑定所有点击事件
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.close)
            .setOnClickListener { view ->
                onCloseClick(view)
            }
        findViewById<ConstraintLayout>(R.id.onceMore)
            .setOnClickListener { view ->
                onOnceMoreClick(view)
            }
        findViewById<ConstraintLayout>(R.id.doubleReceive)
            .setOnClickListener { view ->
                onDoubleReceiveClick(view)
            }
    }

    /**
     * 关闭按钮点击处理
     */
    private fun onCloseClick(view: View) {
        // Closing counts as one set, the same as a rewarded double receive.
        WallPaperModuleHelper.addSetCount(1)
        dismiss()
    }

    /**
     * 再刷新一次按钮点击处理
     */
    private fun onOnceMoreClick(view: View) {
        // Only this path passes true as the last argument to showRewardAd; the double receive path
        // omits it.
        trackEvent(event = StringDecoder.decode(""))
        // 展示广告奖励
        NewUserGiftManage.showRewardAd(
            mActivity,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            findViewById(R.id.loadAdMasks), true
        ) { isReward ->
            onceMoreCallback(isReward)
        }
    }

    /**
     * 双倍领取按钮点击处理
     */
    private fun onDoubleReceiveClick(view: View) {
        trackEvent(event = StringDecoder.decode(""))
        // 展示广告奖励
        NewUserGiftManage.showRewardAd(
            mActivity,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            findViewById(R.id.loadAdMasks)
        ) { isReward ->
            doubleReceiveCallback(isReward)
        }
    }

    /**
     * 一次换一张
     */
    private fun onceMoreCallback(isReward: Boolean) {
        // Neither branch dismisses this dialog; with no reward, showDoubleRewardDialog is called
        // while this one stays open.
        if (isReward) {
            NewUserGiftManage.showRewardDialog(mActivity, RewardType.everyChange)
        } else {
            NewUserGiftManage.showDoubleRewardDialog(mActivity)
        }
    }

    /**
     * 双倍领取回调
     */
    private fun doubleReceiveCallback(isReward: Boolean) {
        // Only a granted reward records the event and adds to the set count; dismiss runs in both
        // cases.
        if (isReward) {
            // 记录埋点
            trackEvent(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
            // 统计设置数量
            WallPaperModuleHelper.addSetCount(1)
        }
        dismiss()
    }

    /**
     * 记录事件统计
     */
    private fun trackEvent(event: String, source: String = StringDecoder.decode("")) {
        // When callers pass only event, source takes its default; both are sent to buildEventJson
        // together with two fixed decoded strings.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                event,
                source
            )
        )
    }

    /**
     * Dialog关闭时记录事件
     */
    override fun dismiss() {
        // Because recording happens before super.dismiss, every close path logs this event first,
        // including the close button, double receive and outside callers.
        trackEvent(event = StringDecoder.decode(""))
        super.dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_double_reward
    }
}
