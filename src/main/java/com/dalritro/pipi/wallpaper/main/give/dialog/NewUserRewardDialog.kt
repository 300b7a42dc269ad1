/*
 * Shows a full-screen new-user reward popup whose text and image depend on rewardType, and applies
 * the reward when it closes. onCreate logs an exposure event, binds the views for the type, then
 * wires the close and confirm buttons, both of which end in dismiss. dismiss removes the gift
 * float view for the week VIP type and otherwise adds rewardAmount to the set count.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import java.util.Random
import unnamed.EventTracker
import unnamed.StringDecoder

class NewUserRewardDialog(var mContext: Activity, var rewardType: RewardType) : BaseFullScreenPopupView(mContext) {

    /**
     * Number of set uses granted on dismiss; it stays 1 unless bindRewardAmount replaces it, so
     * firstReward, freeSetup and any unmatched type grant 1.
     */
    private var rewardAmount = 1

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_new_user_reward;
    }

    override fun onCreate() {
        reportEvent("", StringDecoder.decodeString(""))
        when (rewardType) {
            RewardType.weekVip -> {
                bindWeekVipView()
            }
            RewardType.firstReward -> {
                bindEmptyRewardView()
            }
            RewardType.freeDoubleSetup -> {
                bindRewardAmount()
            }
            RewardType.freeSetup -> {
                bindEmptyRewardView()
            }
            else -> {}
        }
        bindClickListeners()
    }

    private fun bindEmptyRewardView() {

    }

    private fun bindRewardAmount() {
        // Rolls 2 or 3 and writes it into both text views, so the amount shown matches what
        // dismiss later grants.
        rewardAmount = randomRewardAmount()
        findViewById<TextView>(R.id.rewardTitle).text = "$rewardAmount"+StringDecoder.decodeString("")
        findViewById<TextView>(R.id.rewardDetail).text =
            StringDecoder.decodeString("")+rewardAmount
    }

    private fun bindWeekVipView() {
        findViewById<TextView>(R.id.rewardTitle).text = StringDecoder.decodeString("")
        findViewById<TextView>(R.id.rewardDetail).text = StringDecoder.decodeString("")
        findViewById<ImageView>(R.id.rewardImage).setBackgroundResource(R.mipmap.new_user_reward_week_vip)
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        // Confirm logs its own click before dismiss, which then logs another event, so a confirm
        // yields two events and a close yields one.
        findViewById<ConstraintLayout>(R.id.confirm).setOnClickListener {
            reportEvent(StringDecoder.decodeString(""))
            dismiss()
        }
    }

    override fun dismiss() {
        reportEvent(StringDecoder.decodeString(""))
        // Week VIP grants no set count; it only removes the floating gift entry and logs a
        // separate event.
        if (rewardType == RewardType.weekVip) {
            NewUserGiftManage.removeFloatView()
            //同时上报事件
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    "",
                   StringDecoder.decodeString("")
                )
            )
        } else {
            WallPaperModuleHelper.addSetCount(rewardAmount)
        }
        super.dismiss()
    }

    private fun randomRewardAmount(): Int {
        // nextInt(2) returns 0 or 1, so the result is 2 or 3, each equally likely.
        return Random().nextInt(2) + 2
    }

    /**
     * Each event carries the caller's event value, the left_click value (defaulting to a decoded
     * constant) and rewardType.detail, so every event from this popup is tagged with its reward
     * type.
     */
    private fun reportEvent(event: String, left_click: String = StringDecoder.decodeString("")) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                event,
                left_click,
                "${rewardType.detail}"
            )
        )
    }

}
