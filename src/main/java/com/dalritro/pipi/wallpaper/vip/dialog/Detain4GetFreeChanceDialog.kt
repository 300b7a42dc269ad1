/*
 * Shows a centered popup that asks the user to watch rewarded ads until a per-item count is
 * reached, then lets them go on. onCreate restores the saved count for the bean's execId. Each
 * reward from showRewardAd raises curPercent, saves it and calls updateViews, which redraws one of
 * three states and sets dialogState to 1 once the count equals maxPercent. The unlock button then
 * either starts another ad (state 0) or calls onComplete and dismisses (state 1). Every click and
 * redraw sends a tracking event built from the same state helpers.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper

import unnamed.AdListenerAdapter
import unnamed.AdSlotPresenter
import unnamed.DetainCallback
import unnamed.EventTracker
import unnamed.LoadingDialogHelper
import unnamed.StringDecoder

/**
 * 套路拦截插屏（获取免费次数）
 */
class Detain4GetFreeChanceDialog(
    var activity: Activity,
    var eventHelper: EventHelper?,
    var callback: DetainCallback?
) : BaseCenterPopupView(activity) {

    /**
     * Number of rewarded ads watched for this item; getPercent turns it into a percentage.
     */
    var curPercent = 0
    /**
     * 0 while ads are still needed and 1 once the count has reached maxPercent; only updateViews
     * sets it to 1.
     */
    var dialogState = 0

    /**
     * Required ad count, read once on first use; if FreeVipHelper throws, 4 is used instead.
     */
    private val maxPercent by lazy {
        try {
            FreeVipHelper.getAdUnlockCount()
        } catch (e: Exception) {
            4
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_detain_for_get_free_chance
    }

    override fun onCreate() {
        super.onCreate()
        // Without a bean the count stays 0 and updateViews is not run here, so the layout keeps
        // its initial content and no exposure event is sent.
        eventHelper?.bean?.let {
            // Looks up the saved record of type 1 for this item; a missing record or a null count
            // starts from 0.
            val playRecord = FreeVipHelper.getRecordForType(it.execId, 1)
            curPercent = playRecord?.playVideoCount ?: 0
            updateViews()
        }
        findViewById<LinearLayout>(R.id.llUnlock).setOnClickListener() {
            // 埋点-套路插屏（获取免费次数）点击事件
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker
                    .buildEventJson(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        getButtonStr(), StringDecoder.decode(""), getObjectId(), getStateStr(),
                        maxPercent, "${getPercent()}%", eventHelper?.beanType ?: ""
                    )
            )
            // The click is tracked before acting, so the event carries the state from before this
            // click.
            when (dialogState) {
                0 -> showRewardAd()
                1 -> {
                    callback?.onComplete()
                    dismiss()
                }
            }
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // 埋点-套路插屏（获取免费次数）点击事件
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker
                    .buildEventJson(
                        StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), getObjectId(), getStateStr(),
                        maxPercent, "${getPercent()}%", eventHelper?.beanType ?: ""
                    )
            )
            // In state 1, closing dismisses without any callback; before that, closing reports a
            // cancel.
            if (dialogState != 1) {
                callback?.onCancel()
            }
            dismiss()
        }
    }

    /**
     * 显示激励视频广告
     */
    private fun showRewardAd() {
        // The loading overlay stays up until the ad closes or fails; a reward alone does not hide
        // it.
        LoadingDialogHelper.show()
        AdSlotPresenter.Builder(AdTag.AD_44030)
            .enableShowWhenLoaded()
            .withListener(object : AdListenerAdapter() {
                override fun onAdRewarded(presenter: AdSlotPresenter) {
                    // Each reward adds one, saves it through persistPercent and redraws, which may
                    // switch the dialog to the completed state.
                    curPercent++
                    persistPercent(curPercent)
                    updateViews()
                }

                override fun onAdClosed(presenter: AdSlotPresenter) {
                    super.onAdClosed(presenter)
                    LoadingDialogHelper.dismiss()
                }

                override fun onAdFailed(presenter: AdSlotPresenter) {
                    super.onAdFailed(presenter)
                    LoadingDialogHelper.dismiss()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }

                override fun onAdShowFailed(presenter: AdSlotPresenter) {
                    super.onAdShowFailed(presenter)
                    LoadingDialogHelper.dismiss()
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
            .build()
            .load(activity)
    }

    /**
     * 更新界面
     */
    private fun updateViews() {
        // Branches are checked in order, 0 first and then equality with maxPercent, so with
        // maxPercent 4 the counts 1 to 3 take the else branch.
        when (curPercent) {
            0 -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = "${StringDecoder.decode("")}$maxPercent)"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_1)
            }
            maxPercent -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = StringDecoder.decode("")
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.GONE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_3)
                dialogState = 1
            }
            else -> {
                findViewById<TextView>(R.id.tvTips).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvTips2).text = StringDecoder.decode("")
                findViewById<TextView>(R.id.tvUnlock).text = "${StringDecoder.decode("")}$curPercent/$maxPercent)"
                findViewById<ImageView>(R.id.ivUnlock).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivIcon).setImageResource(R.mipmap.img_detain_4_get_free_chance_2)
            }
        }
        // The exposure event below fires on every redraw, including after each reward.
        findViewById<TextView>(R.id.tvPercent).text = "${getPercent()}%"
        findViewById<ProgressBar>(R.id.progressBar).progress = getPercent()

        // 埋点-套路拦截弹窗曝光
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker
                .buildEventJson(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    null, StringDecoder.decode(""), getObjectId(), getStateStr(),
                    maxPercent, "${getPercent()}%", eventHelper?.beanType ?: ""
                )
        )
    }

    /**
     * 保存进度
     */
    private fun persistPercent(percent: Int) {
        eventHelper?.bean?.let {
            // Nothing is saved when no bean is attached.
            FreeVipHelper.saveFreeRecord(it.execId, percent)
        }
    }

    /**
     * 获取当前解锁百分比
     */
    private fun getPercent(): Int {
        // The result is truncated to an integer: with maxPercent 3 and a count of 1, 33.33 becomes
        // 33. A zero maxPercent or a count above it gives 100.
        return if (maxPercent > 0 && curPercent <= maxPercent) {
            ((curPercent / maxPercent.toFloat()) * 100).toInt()
        } else {
            100
        }
    }

    /**
     * 获取按钮文字
     */
    private fun getButtonStr(): String {
        // Uses the same three-way split as updateViews, keyed on the ad count.
        return when (curPercent) {
            0 -> StringDecoder.decode("")
            maxPercent -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /**
     * 获取对象标识
     */
    private fun getObjectId(): String {
        // Only action types 0, 1, 2 and 5 have a label; other or null types fall to the else
        // branch.
        return when (eventHelper?.actionType) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            5 -> StringDecoder.decode("")
            else -> ""
        }
    }

    /**
     * 获取状态
     */
    private fun getStateStr(): String {
        return when (curPercent) {
            0 -> StringDecoder.decode("")
            maxPercent -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }
}
