/*
 * Shows a bottom sheet with a subscription's free-trial rule and keeps its agree button disabled
 * until a per-second countdown reaches zero. The countdown starts from a configured remaining
 * time, or 3 when none is set. A Runnable posted on the agree button drives it once a second until
 * the count runs out or dismissal removes it. initRuleView builds the rule text from the current
 * time and the end of the free period, then wires the close and agree clicks. Each click reports
 * events and passes 0 or 1 to the result callback before dismissing, and showing the dialog also
 * reports product and tracking events.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.AppConfig
import unnamed.EventTracker
import unnamed.ProductEventReporter
import unnamed.ValueListener
import unnamed.PayDialogController
import unnamed.StringDecoder

class SubscriptionRuleDialog(
    private val dialogParams: PayDialogController,
    private val resultCallback: ValueListener<Int>,
) : BottomPopupView(dialogParams.getActivity()) {

    /**
     * Seconds still to wait before agreeing, falling back to 3 when there is no ad config or no
     * value; for example, 5 shows 5, 4, 3, 2, 1 one second apart and enables the button on
     * reaching 0.
     */
    private var countdownSeconds = AdManager.getAdConfig()?.alipayRemainTime ?: 3

    /**
     * Kept as a single instance so onDismiss can remove exactly the callback that
     * updateAgreeButton posts.
     */
    private val countdownTask = Runnable { onCountdownTick() }


    /**
     * While time remains it shows the seconds, disables the button and schedules the next tick one
     * second later; at zero or below it shows the final label and enables the button, and because
     * it only reposts while positive, the chain stops by itself.
     */
    private fun updateAgreeButton() {
        if (countdownSeconds > 0) {
            findViewById<TextView>(R.id.tvAgree).text =
                StringDecoder.decodeString("")
                    .plus(countdownSeconds)
                    .plus(StringDecoder.decodeString(""))
            findViewById<TextView>(R.id.tvAgree).postDelayed(countdownTask, 1000L)
            findViewById<TextView>(R.id.tvAgree).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tvAgree).text =
                StringDecoder.decodeString("")
            findViewById<TextView>(R.id.tvAgree).isEnabled = true
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_subscription_rule

    override fun onCreate() {
        super.onCreate()
        // The rule view and click listeners are set up before the first countdown update, which
        // starts the tick chain.
        initRuleView()
        updateAgreeButton()
    }

    override fun onShow() {
        super.onShow()
        ProductEventReporter.reportEvent(
            AppConfig.userId, dialogParams.getVipProduct().showGoodsId ?: "",
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
        EventTracker.trackEvent(
            eventName = dialogParams.getEventHelper()?.eventName ?: "",
            prop = EventTracker.buildEventJson(
                dialogParams.getEventHelper()?.activityType ?: "",
                StringDecoder.decodeString(""),
                 StringDecoder.decodeString(""),
                 dialogParams.getVipProduct().showGoodsName ?: ""
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Removes a pending tick so the countdown stops updating the button once the dialog is
        // gone.
        findViewById<TextView>(R.id.tvAgree).removeCallbacks(countdownTask)
    }

    /**
     * Run once per second by the posted task; it decrements and then redraws, and the redraw
     * reposts the task if time remains.
     */
    private fun onCountdownTick() {
        countdownSeconds--
        updateAgreeButton()
    }

    private fun initRuleView() {
        val dateFormat = SimpleDateFormat(StringDecoder.decodeString(""), Locale.getDefault())
        val calendar = Calendar.getInstance()

        // The start time is formatted now, before the calendar is moved forward to the end of the
        // free period.
        val startTime = TimeUtils.date2String(calendar.time, dateFormat)

        // free period unit: 2 = hours, 3 = minutes, anything else = days
        when (dialogParams.getVipProduct().freeDayType) {
            3 -> calendar.add(Calendar.MINUTE, dialogParams.getVipProduct().freeDay)
            2 -> calendar.add(Calendar.HOUR_OF_DAY, dialogParams.getVipProduct().freeDay)
            else -> calendar.add(Calendar.DATE, dialogParams.getVipProduct().freeDay)
        }

        // For example, freeDayType 2 with freeDay 3 puts the end 3 hours after the start, while
        // type 1 or any value other than 2 or 3 adds days.
        val endTime = TimeUtils.date2String(calendar.time, dateFormat)
        val talk = dialogParams.getVipProduct().commodityAttention ?: ""
        findViewById<TextView>(R.id.tvRule)
            .text = if (talk.isNotEmpty()) {
            String.format(talk, startTime, endTime)
        } else {
            ""
        }

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            EventTracker.trackEvent(
                eventName = dialogParams.getEventHelper()?.eventName ?: "",
                prop = EventTracker.buildEventJson(
                    dialogParams.getEventHelper()?.activityType ?: "",
                    StringDecoder.decodeString(""),
                     StringDecoder.decodeString(""),
                     StringDecoder.decodeString(""),
                    dialogParams.getVipProduct().showGoodsName ?: ""

                )
            )
            // 0 tells the caller the user closed the sheet without agreeing.
            resultCallback.call(0)
            dismiss()
        }

        findViewById<TextView>(R.id.tvAgree).setOnClickListener {
            ProductEventReporter.reportEvent(
                AppConfig.userId, dialogParams.getVipProduct().showGoodsId ?: "",
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
            EventTracker.trackEvent(
                eventName = dialogParams.getEventHelper()?.eventName ?: "",
                prop = EventTracker.buildEventJson(
                    dialogParams.getEventHelper()?.activityType ?: "",
                    StringDecoder.decodeString(""),
                     StringDecoder.decodeString(""),
                     StringDecoder.decodeString(""),
                    dialogParams.getVipProduct().showGoodsName ?: ""

                )
            )
            // 1 tells the caller the user agreed, which is only possible once the countdown has
            // enabled the button.
            resultCallback.call(1)
            dismiss()
        }
    }
}
