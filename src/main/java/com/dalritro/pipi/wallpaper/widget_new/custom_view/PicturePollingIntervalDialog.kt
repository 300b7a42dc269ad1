/*
 * Bottom popup that lists the picture rotation intervals. onCreate adds one centred text row for
 * each PollingIntervalEnum value in declaration order, and tapping a row reports that value to the
 * callback and closes the popup.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.lxj.xpopup.core.BottomPopupView
import unnamed.StringDecoder

/** 图片轮播间隔的选择弹窗：点一项即回调并关闭 */
class PicturePollingIntervalDialog(
    context: Context,
    private val callback: PollingIntervalCallback
) : BottomPopupView(context) {

    /**
     * time is in milliseconds; for example, OneMinute is 60_000 ms. enumName is the label shown on
     * the row.
     */
    enum class PollingIntervalEnum(val time: Long, val enumName: String) {
        ThreeSecond(3_000L, StringDecoder.decode("")),
        TenSecond(10_000L, StringDecoder.decode("")),
        ThirtySecond(30_000L, StringDecoder.decode("")),
        OneMinute(60_000L, StringDecoder.decode(""))
    }

    interface PollingIntervalCallback {
        /**
         * The parameter is nullable, but this dialog always passes the value of the tapped row.
         */
        fun callInterval(interval: PollingIntervalEnum?)
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_picture_polling_interval

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<LinearLayout>(R.id.llIntervals)
        PollingIntervalEnum.values().forEach { interval ->
            list.addView(TextView(context).apply {
                text = interval.enumName
                gravity = Gravity.CENTER
                minHeight = ConvertUtils.dp2px(48f)
                setOnClickListener {
                    // The callback fires before dismiss, so the choice is delivered while the
                    // popup is closing.
                    callback.callInterval(interval)
                    dismiss()
                }
            })
        }
    }
}
