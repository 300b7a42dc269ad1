/*
 * Shows a full-screen popup for new users that leads to a reward ad, either when extract is tapped
 * or automatically after a delay for logged-out users. The delay and the close-button timing come
 * from AdManager's ad config. Both paths end in showAd, whose callback picks the next reward
 * dialog and then dismisses this one. The handler holds only the timed ad, so the close and
 * extract clicks clear it first. dismiss marks the gift as shown and calls onReset only the first
 * time, and it runs closeCallBack on every dismissal.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage

import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * 新人专属礼包
 */
class NewUserGiftDialog(
    var mActivity: Activity,
    val source: TriggerSource,
    var closeCallBack: () -> Unit
) :
    BaseFullScreenPopupView(mActivity) {
    /**
     * This handler holds only the delayed auto-ad runnable, so removeCallbacksAndMessages(null)
     * cancels exactly that.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate() {
        // 记录统计
        trackEvent(
            "",
            StringDecoder.decode("")
        )
        // 初始化视图显示状态
        updateViews()
        // 绑定点击事件
        bindClickListeners()
        // 安排延迟自动展示广告
        scheduleCloseButton()
    }

    /**
     * 初始化并更新视图显示状态
     */
    fun updateViews() {
        findViewById<TextView>(R.id.tvInfo).visibility =
            if (AppStateManager.isUserLoggedIn()) View.VISIBLE else View.GONE
        // With no ad config the delay is 0, so the close button is posted to appear at once; a
        // value of 5 gives 5000 ms.
        val time: Int = AdManager.getAdConfig()?.newUserGiftCloseViewTime ?: 0

        if (AppStateManager.isUserLoggedIn()) {
            findViewById<ImageView?>(R.id.close)?.visibility = View.VISIBLE
        } else {
            // This runnable is posted on the view, not on handler, so the close and extract clicks
            // do not cancel it.
            findViewById<ImageView?>(R.id.close)?.postDelayed({ showCloseButton() }, time * 1000L)
        }
    }

    /**
     * 显示关闭按钮
     */
    private fun showCloseButton() {
        findViewById<ImageView?>(R.id.close)?.visibility = View.VISIBLE
    }

    /**
     * 绑定所有点击事件
     */
    fun bindClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClick(it) }
        findViewById<LottieAnimationView>(R.id.extract).setOnClickListener { onExtractClick(it) }
    }

    /**
     * 安排延迟自动展示广告
     */
    private fun scheduleCloseButton() {
        // Only logged-out users with a config qualify, and a delay of zero or less schedules
        // nothing; a delay of 3 fires after 3000 ms.
        if (!AppStateManager.isUserLoggedIn() && AdManager.getAdConfig() != null) {
            val delayTime: Int = AdManager.getAdConfig()?.newUserGiftShowAdTime ?: 0
            if (delayTime > 0) {
                handler.postDelayed({
                    trackEvent(event = StringDecoder.decode(""), type = StringDecoder.decode(""))
                    showAd(true)
                }, delayTime * 1000L)
            }
        }
    }

    /**
     * 显示广告
     */
    private fun showAd(isHasCache: Boolean) {
        Tag.log(StringDecoder.decode("") + isHasCache + " ")
        // FirstSetUpWallpaper gets one ad position, and every other source shares the other.
        val position =
            if (source == TriggerSource.FirstSetUpWallpaper) StringDecoder.decode("") else StringDecoder.decode("")
        NewUserGiftManage.showRewardAd(
            mActivity,
            position,
            StringDecoder.decode(""),
            findViewById(R.id.loadAdMasks), true
        ) { isReward ->
            Tag.log(StringDecoder.decode("") + isReward)
            // onAdResult runs before dismiss, so isGiftShown is read before dismiss can mark it,
            // and the next dialog is requested while this one is still open.
            onAdResult(isReward)
            dismiss()
        }
    }

    /**
     * 广告结果处理
     */
    private fun onAdResult(isReward: Boolean) {
        // A reward grants weekVip; without one, the first showing leads to firstReward and any
        // later showing leads to the double reward dialog.
        if (isReward) {
            NewUserGiftManage.showRewardDialog(mActivity, RewardType.weekVip)
        } else {
            if (NewUserGiftManage.isGiftShown()) {
                // 显示双倍奖励弹窗
                NewUserGiftManage.showDoubleRewardDialog(mActivity)
            } else {
                NewUserGiftManage.showRewardDialog(mActivity, RewardType.firstReward)
            }
        }
    }

    /**
     * 关闭按钮点击事件
     */
    private fun onCloseClick(view: View) {
        // Cancelling the pending auto ad stops it from opening after the popup has closed.
        handler?.removeCallbacksAndMessages(null)
        dismiss()
    }

    /**
     * 提取按钮点击事件
     */
    private fun onExtractClick(view: View) {
        // Cancelling first stops the timed path from starting a second ad over the one this click
        // starts.
        handler?.removeCallbacksAndMessages(null)
        // 标记统计
        trackEvent(event = StringDecoder.decode(""))
        // 展示广告
        showAd(false)
    }

    /**
     * 记录页面事件统计
     */
    private fun trackEvent(event: String, type: String = StringDecoder.decode("")) {
        // The trigger source's sourceName is added as an extra field after event and type, and
        // type takes its default when it is omitted.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                event,
                type,
                source.sourceName.toString()
            )
        )
    }

    override fun dismiss() {
        trackEvent(
            event = StringDecoder.decode("")
        )
        // The first dismissal marks the gift as shown and calls onReset, and later dismissals skip
        // both.
        val isShown = NewUserGiftManage.isGiftShown()
        if (!isShown) {
            NewUserGiftManage.markGiftShown()
            NewUserGiftManage.onReset()
        }
        // The callback runs before the base popup closes, on every dismissal.
        closeCallBack.invoke()
        super.dismiss()
    }

    override fun getImplLayoutId(): Int {
        // This is the layout inflated by the base popup.
        return R.layout.dialog_new_user_gift
    }
}
