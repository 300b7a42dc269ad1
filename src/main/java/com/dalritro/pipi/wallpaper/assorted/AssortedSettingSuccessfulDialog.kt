/*
 * A centered popup that, on setup, logs one tracking event tagged with object_id and wires two
 * buttons that each log a click event and then dismiss. Its view setup builds three-colour styled
 * text in tv2 and hides tv3. All events go through EventTracker.trackEvent with JSON built by
 * buildEventJson.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class AssortedSettingSuccessfulDialog(var activity: Activity, var object_id: String) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    override fun initPopup() {
        setListener()
    }

    private fun setListener() {

        // Both buttons report first and dismiss second, each passing a decoded element id to
        // reportEvent.
        findViewById<TextView>(R.id.tvSure).setOnClickListener { v ->
            reportEvent(StringDecoder.decodeString(""))
            dismiss()
        }

        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
            reportEvent(StringDecoder.decodeString(""))
            dismiss()
        }

        // This event is sent once per setListener call, independently of any click, with object_id
        // passed as the named cominghur3 argument.
        EventTracker.trackEvent(StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString(""),
                cominghur3 = object_id.toString()
            )
        )
    }

    /**
     * 上报点击事件
     *
     * @param elementID 元素id
     */
    private fun reportEvent(elementID: String?) {
        // A null elementID is not rejected: Kotlin's toString on a null value yields the text
        // "null", which is what gets sent.
        EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            elementID.toString(),
            StringDecoder.decodeString(""),
            object_id.toString()
        )
        )
    }

    override fun initViews() {

        val tv2 = findViewById<TextView>(R.id.tv2)

        // Building the spans is deferred through post, so it runs later on the UI thread rather
        // than inline.
        tv2.post {
            // Each setForegroundColor applies to the segment appended just before it, and create()
            // sets the combined text on tv2.
            SpanUtils.with(tv2)
                .append(StringDecoder.decodeString(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decodeString("")))
                .append(StringDecoder.decodeString(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decodeString("")))
                .append(StringDecoder.decodeString(""))
                .setForegroundColor(Color.parseColor(StringDecoder.decodeString("")))
                .create()
        }

        val tv3 = findViewById<TextView>(R.id.tv3)
        // Nothing in this class makes tv3 visible again.
        tv3.visibility = View.GONE
    }
}
