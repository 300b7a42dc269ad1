/*
 * Bottom sheet shown after a failed payment, showing the VIP product's price and free days under a
 * countdown that starts at 180 seconds, with a close button and an open button. A java.util.Timer
 * ticks once per second off the main thread, lowers count and hands label updates to postToMain.
 * The state field records whether the user chose to pay. onDismiss stops the timer and calls the
 * listener's close() only while state is still 0, so the open click must set state before it
 * dismisses. Views are looked up once through cachedView and kept in viewCache.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import java.util.Timer
import java.util.TimerTask
import unnamed.EventTracker
import unnamed.PayDialogController
import unnamed.PayDialogListener
import unnamed.StringDecoder

/**
 * 支付挽留弹窗
 *
 *
 */
class PayFailedDetainDialog(
    payArg : PayDialogController,
    payFailedDetainDialogCallback : PayDialogListener
) : BaseBottomPopupView(payArg.getActivity()){

    override fun getImplLayoutId(): Int = R.layout.dialog_pay_failed_detain

    /**
     * 缓存Dialog中的View，防止重复
     */
    private val viewCache = mutableMapOf<Int, View>()
    var payArg : PayDialogController = payArg
    var payFailedDetainDialogCallback : PayDialogListener = payFailedDetainDialogCallback
    /**
     * Set to 1 only by the open click, before it calls dismiss(); onDismiss reads it to choose
     * between paying and closing.
     */
    var state = 0 // 0 关闭 1 开通
    var timer : Timer = Timer()
    /**
     * Seconds left; each tick lowers it before showing it, so the first value shown is 179.
     */
    var count = 180
    /**
     * 查找View，如果View在缓存中找不到则进行查找并放到缓存
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> cachedView(id: Int): T {
        // Returns the cached view, or finds it and caches it when it is found. The unchecked cast
        // means the caller's T must match the view's type in the layout.
        return (viewCache[id] ?: findViewById<T>(id)?.also {
            viewCache[id] = it
        }) as T
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun onCreate()
    {
        super.onCreate()
        // Starts the timer, which is stopped only when count reaches zero or in onDismiss.
        setupCountdown()
        setupClicks()
    }

    override fun trackShow() {
        super.trackShow()
        // Reports the show event with the product's goods name, or a blank name when it is null.
        EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""),  StringDecoder.decode(""),  payArg.getVipProduct().showGoodsName ?: ""))

    }

    /**
     * 格式化时间
     */
    private fun formatTime(second : Int): String {
        // For 179: m = 2 and s = 59, so only the minute part gets the decoded prefix, giving that
        // prefix, then "2:59".
        val m : Int = second / 60
        var szM = ""
        if(m < 10) szM = "${StringDecoder.decode("")}$m"
        else szM = "$m"
        val s = second % 60
        var szS = ""
        if(s < 10) szS = "${StringDecoder.decode("")}$s"
        else szS = "$s"
        val res = "$szM:$szS"
        
        return res
    }

    private fun setupCountdown() {
        val showAmount = payArg.getVipProduct().showAmount
        cachedView<TextView>(R.id.tvPrice).text = showAmount
        val info = "${payArg.getVipProduct().freeDay}${StringDecoder.decode("")}"

        cachedView<TextView>(R.id.tvInfo).text = info
        // A delay of 0 and a period of 1000 ms make the first tick run at once, then one tick per
        // second on the timer's own thread.
        timer.schedule(object: TimerTask() {
            override fun run() {
                run {
                    try {

                        count --
                        if(count <= 0)
                        {
                            // Cancelling from inside the task stops later runs; the countdown
                            // label is then hidden.
                            timer.cancel()
                            postToMain { cachedView<TextView>(R.id.tvCountInfo).visibility = View.GONE }
                        }
                        else {
                            val info = "${StringDecoder.decode("")}${formatTime(count)}"
                            // View changes are posted to the main thread because this code runs on
                            // the timer thread.
                            postToMain {
                                cachedView<TextView>(R.id.tvCountInfo).visibility = View.VISIBLE
                                cachedView<TextView>(R.id.tvCountInfo).text = info
                            }
                        }
                    }
                    catch (e : Exception)
                    {
                        // Catching here keeps an exception from ending the timer thread and with
                        // it the countdown.
                        e.printStackTrace()
                    }
                }
            }
        }, 0, 1000)
    }

    private fun setupClicks() {
        cachedView<ImageView>(R.id.imgClose).setOnClickListener {
            // state stays 0 here, so onDismiss also calls the listener's close().
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))

            dismiss()
        }

        cachedView<LottieAnimationView>(R.id.tvOpen).setOnClickListener {
            EventTracker.trackEvent(StringDecoder.decode(""), EventTracker.buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),  payArg.getVipProduct().showGoodsName ?: ""))

            // The event above is tracked on every click, but pay only runs when this view has had
            // no accepted click in the last 1000 ms.
            if(DebouncingUtils.isValid(cachedView<LottieAnimationView>(R.id.tvOpen),1000)) {
                payFailedDetainDialogCallback.onPay()
                state = 1
                dismiss()
            }
        }


    }

    override fun onDismiss() {
        super.onDismiss()
        // Stops the countdown whichever way the sheet was dismissed.
        timer.cancel()
        if(state == 0) payFailedDetainDialogCallback.close()
    }

}
