/*
 * Shows a centered success notice with a day count and a three-part styled message whose middle
 * part opens the QQ customer-service link through LinkOpener. The close icon and confirm text
 * dismiss it, and each dismissal calls closeCallback. Child views come from findCachedView, which
 * caches them until onDestroy.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.LinkType
import unnamed.LinkOpener
import unnamed.StringDecoder

/**
 * 酷音
 * 成功
 */
class KYSuccessDialog(var activity: Activity, var closeCallback: () -> Unit) :
    BaseCenterPopupView(activity) {
    private val views = mutableMapOf<Int, View>()

    /**
     * Read only once in onCreate, so it must be set before the dialog is first shown; later
     * changes do not update tvNum.
     */
    var dayNum = 7

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ky_success
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        (findCachedView(R.id.tvNum) as TextView).text = dayNum.toString()
        // Builds three appended segments, each with its own decoded text and colour; create()
        // applies the result to tvInfo.
        SpanUtils.with(findCachedView(R.id.tvInfo) as TextView)
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .setClickSpan(object : ClickableSpan() {
                // Only the middle segment is clickable; a tap passes the hosting activity and the
                // customer-service link type to LinkOpener.
                override fun onClick(widget: View) {
                    LinkOpener.handleLinkClick(
                        activity,
                        LinkType.QQ_CUSTOMER_SERVICES
                    )
                }
            }).append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()

        (findCachedView(R.id.imgClose) as ImageView).setOnClickListener { dismiss() }
        (findCachedView(R.id.tvSure) as TextView).setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        super.onDismiss()
        // Invoked after the base dismissal regardless of which control closed the dialog.
        closeCallback.invoke()
    }

    override fun onDestroy() {
        views.clear()
    }

    /**
     * 查找控件，并缓存控件
     */
    override fun findCachedView(id: Int): View? {
        var realView: View? = views[id]
        if (realView == null) {
            realView = findViewById(id)
            if (realView == null) {
                return null
            } else {
                views[id] = realView
            }
        }
        return realView
    }
}
