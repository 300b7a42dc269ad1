/*
 * Shows a centered popup after a successful payment, with a finish button and a close icon. Event
 * name and activity type come from the optional helper when they are non-empty. Exposure, finish
 * and close each send a tracking event under that name, with fewer details at each step. Both
 * buttons pass 0 to the callback and then dismiss, so the caller cannot tell them apart by value.
 * Width is limited to the screen width minus 64 dp.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.StringDecoder

class PaySuccessfulDialog(context: Context, var callBack: ValueListener<Int>, var vipProductBean: VipProductBean?, var eventHelper: EventHelper?) :
    BaseCenterPopupView(context) {

    var eventName: String = StringDecoder.html("")
    var activityType: String = StringDecoder.html("")

    init {
        eventHelper?.let {
            // A non-empty helper value replaces the default; an empty or null value leaves the
            // initial value unchanged.
            if (!TextUtils.isEmpty(eventHelper?.eventName ?: "")) {
                eventName = eventHelper?.eventName ?: ""
            }
            if (!TextUtils.isEmpty(eventHelper?.activityType ?: "")) {
                activityType = eventHelper?.activityType ?: ""
            }
        }
    }

    override fun getImplLayoutId() =
            R.layout.dialog_pay_successful

    //曝光埋点
    override fun trackExposure() {
        super.trackExposure()
        // Unlike the failure popup, exposure here also reports the helper's pay scene info, which
        // defaults to an empty string. The pay mode falls back to code 1 when the helper or its
        // pay mode is null.
        EventTracker.trackEvent(
            eventName,
            EventTracker.buildEventJson(
                cominghur = activityType,
                cominghur1 = StringDecoder.html(""),
                cominghur3 = StringDecoder.html(""),
                cominghur4 = vipProductBean?.showGoodsName ?: "",
                cominghur7 = eventHelper?.bean?.execId?:"",
                cominghur5 = eventHelper?.payScene?.info ?: "",
                cominghur8 = eventHelper?.fromPage ?: "",
                cominghur6 = eventHelper?.payMode?.code ?: 1
            )
        )
    }

    override fun bindListeners() {
        super.bindListeners()
        // The tvFinish and imgClose ids must exist in dialog_pay_successful for these lookups to
        // succeed.
        contentView.findViewById<TextView>(R.id.tvFinish).setOnClickListener {
            onFinishClick()
        }

        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick()
        }
    }

    /**
     * 完成按钮点击事件
     */
    private fun onFinishClick() {
        // The finish event keeps the pay mode code, using 1 when it is missing, but drops the
        // product name, exec id and pay scene.
        EventTracker.trackEvent(
            eventName,
            EventTracker.buildEventJson(
                cominghur = activityType,
                cominghur1 = StringDecoder.html(""),
                cominghur2 = StringDecoder.html(""),
                cominghur3 = StringDecoder.html(""),
                cominghur8 = eventHelper?.fromPage ?: "",
                cominghur6 = eventHelper?.payMode?.code ?: 1
            )
        )
        // 0 is the only value this popup ever sends to the callback.
        callBack.call(0)
        dismiss()
    }

    /**
     * 点击关闭按钮事件
     */
    private fun onCloseClick() {
        // Close also drops the pay mode, leaving activity type and source page as the only
        // helper-derived fields.
        EventTracker.trackEvent(
            eventName,
            EventTracker.buildEventJson(
                cominghur = activityType,
                cominghur1 = StringDecoder.html(""),
                cominghur2 = StringDecoder.html(""),
                cominghur3 = StringDecoder.html(""),
                cominghur8 = eventHelper?.fromPage ?: "",
            )
        )
        //关闭弹框
        callBack.call(0)
        dismiss()
    }

    override fun getMaxWidth(): Int {
        // For example, a 720 px screen at density 2 loses 128 px, capping the width at 592 px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64F)
    }
}
