/*
 * A centered popup that offers a VIP product shows its price and original price, sends show and
 * click events to EventTracker, and runs a thirty-minute countdown that ticks once per second. The
 * close button runs closeCallback and the open button hands the product to openCallback; both also
 * dismiss the popup. Each tick is applied through postToMain, and the timer is cancelled either
 * when the count reaches zero or in onDismiss.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.content.Context
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.expand.postToMain
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.dialog_retain_vip_layout.view.*
import unnamed.EventTracker
import unnamed.StringDecoder

class RetainVipDialog(
    var mContext: Context,
    var vipProductBean: VipProductBean,
    var closeCallback: () -> Unit,
    var openCallback: (VipProductBean) -> Unit
) : BaseCenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_retain_vip_layout
    }

    override fun onCreate() {
        super.onCreate()
        tvPrice.text = vipProductBean.showAmount
        tvOriginPrice.text = (StringDecoder.decode("") + vipProductBean.originAmount)
        imgClose.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            // closeCallback runs before dismiss(), while the open handler below dismisses first
            // and only then passes the product to openCallback.
            closeCallback.invoke()
            dismiss()
        }

        imgOpen.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )

            dismiss()
            openCallback.invoke(vipProductBean)
        }
        imgOpen.startBoom()
        // The countdown starts when the popup is created, before onShow reports the show event.
        startTimer()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                 StringDecoder.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // Cancelling here stops any further ticks from touching the view after the popup has
        // closed.
        timer.cancel()
    }

    /**
     * The Timer is created lazily, on its first use in startTimer.
     */
    private val timer by lazy { Timer() }
    /**
     * Thirty minutes in milliseconds, which is 1,800,000; each tick subtracts 1000.
     */
    var startTimeLong = 30 * 60 * 1000L

    // Ticks once per second and hands each tick to the main thread
    private fun startTimer() {
        // A delay of 0 makes the first tick run at once, leaving 1,799,000 ms. After 1800 ticks
        // the value reaches 0.
        timer.schedule(object : TimerTask() {
            override fun run() {
                postToMain {
                    startTimeLong -= 1000
                    // Reaching zero cancels the timer and dismisses the popup, so the time view is
                    // not set to zero or a negative value.
                    if (startTimeLong <= 0) {
                        timer.cancel()
                        dismiss()
                    } else {
                        time.text = TimeUtils.millis2String(
                            startTimeLong,
                            "HH:mm:SS"
                        )
                    }
                }
            }
        }, 0, 1000)
    }
}
