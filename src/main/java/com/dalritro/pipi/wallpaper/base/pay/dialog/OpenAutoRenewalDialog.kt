/*
 * Presents a centered confirmation for turning on auto-renewal and fills its texts with free-day
 * counts from the pay controller's selected and VIP products. Data binding and click wiring both
 * run once in onCreate, and onShow records an exposure event each time the dialog appears. The
 * close button only logs and dismisses. The open button logs, ignores repeat taps on the same view
 * within one second, then calls the confirm listener and dismisses.
 */
package com.dalritro.pipi.wallpaper.base.pay.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DebouncingUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ConfirmListener
import unnamed.EventTracker
import unnamed.PayDialogController
import unnamed.StringDecoder

/**
 * @Description : 开通自动续费弹窗
 */
class OpenAutoRenewalDialog(
    var payArg: PayDialogController,
    var callback: ConfirmListener,
) : BaseCenterPopupView(payArg.getActivity()) {


    /**
     * Uses two sources. The selected product may be null and only replaces tvVipInfo when its
     * freeDay is positive. The VIP product's freeDay is always written to tvInfo and tvFreeNum.
     * With freeDay 7, tvFreeNum shows "+7"; with 0 it shows "+0". If the selected product has 0
     * days, tvVipInfo keeps its layout text.
     */
    @SuppressLint("SetTextI18n")
    private fun bindData() {
        // 会员信息
        // 用户选中的商品
        payArg.getSelectedProduct()?.apply {
            if (freeDay > 0) {
                findViewById<TextView>(R.id.tvVipInfo).text =
                    "$freeDay${StringDecoder.decode("")}"
            }
        }

        payArg.getVipProduct().apply {
            // SpanUtils applies each setForegroundColor to the segment appended just before it, so
            // the fixed text and the day count get separate colors. create() then writes the
            // styled result into tvInfo.
            SpanUtils.with(findViewById<TextView>(R.id.tvInfo))
                .append(StringDecoder.decode(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append("$freeDay${StringDecoder.decode("")}")
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .create()
            findViewById<TextView>(R.id.tvFreeNum).text = "+$freeDay"
        }
    }

    /**
     * Returns the full screen width as the maximum, so the dialog may be as wide as the screen.
     */
    override fun getMaxWidth() = ScreenUtils.getScreenWidth()

    override fun getImplLayoutId() = R.layout.dialog_open_auto_renwal

    override fun onCreate() {
        super.onCreate()
        // Binding happens before listener wiring, and both rely on the layout inflated by
        // super.onCreate().
        bindData()
        bindClickListeners()
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),//节点
                StringDecoder.decode(""),   //B模块ID
                 StringDecoder.decode(""),   //C模块名称
                 payArg.getVipProduct().showGoodsName ?: ""
            )
        )
    }


    // 绑定点击监听
    override fun bindClickListeners()  {
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            // Closing never calls the confirm listener, so the caller gets no callback when the
            // user backs out.
            EventTracker.trackEvent(
                StringDecoder.decode(""),  //事件ID
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),     //节点
                    StringDecoder.decode(""),   //B模块ID
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),   //C模块名称
                )
            )
            dismiss()
        }

        findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),  //事件ID
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),//节点
                    StringDecoder.decode(""),   //B模块ID
                     StringDecoder.decode(""),
                     StringDecoder.decode(""),   //C模块名称
                     payArg.getVipProduct().showGoodsName ?: ""
                )
            )
            // The event is logged before this check, so rapid taps each produce an event, but only
            // the first within 1000 ms reaches the listener. Taps at 0 ms and 400 ms give two
            // events and one onConfirm.
            if (!DebouncingUtils.isValid(findViewById<TextView>(R.id.tvOpen), 1000L)) return@setOnClickListener

            callback.onConfirm()
            // onConfirm runs before dismiss, while the dialog is still showing.
            dismiss()
        }
    }


}
