/*
 * A centered popup sized to the screen width minus 64dp. It fills a three-part colored text, logs
 * a tracking event when shown and on each button tap, and decrements the shared set count in
 * WallPaperModuleHelper each time it appears. The close icon and the confirm button both end in
 * dismiss. While closeState stays 0, every close reports 200 to callback.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.UnlockableItem
import unnamed.EventTracker
import unnamed.StringDecoder

class SettingSuccessful4DecorateDialog(
    var activity: Activity,
    var sceneType: SetSuccessScene,
    var bean: UnlockableItem? = null,
    var callback: (closeState: Int) -> Unit = { },
) : BaseCenterPopupView(activity) {

    var closeState = 0  // 为 0 时，关闭弹框会回调 callback(200)

    // The maximum width and the fixed popup width use the same formula, so the popup never grows
    // past 64dp less than the screen. For example, a 1080px screen at 3x density gives 1080 - 192
    // = 888px.
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)  // 左右32dp
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)  // 左右32dp
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    override fun onCreate() {
        super.onCreate()

        // Posting defers the span styling until the view's message queue runs. Inside the
        // Runnable, this is the popup itself, so setupSpanText looks tv2 up on the popup.
        findViewById<TextView>(R.id.tv2).post { setupSpanText(this) }

        // Tapping close only logs and dismisses, so the close outcome reaches the caller through
        // dismiss and not here.
        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
            EventTracker.trackEvent(StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decode(""),
                    cominghur1 = StringDecoder.decode(""),
                    cominghur2 = StringDecoder.decode(""),
                    cominghur3 = StringDecoder.decode("")
                ))
            dismiss()
        }
        // The confirm button behaves like close: it logs an event and dismisses, which also
        // reaches callback(200).
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            EventTracker.trackEvent(StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decode(""),
                    cominghur1 = StringDecoder.decode(""),
                    cominghur2 = StringDecoder.decode(""),
                    cominghur3 = StringDecoder.decode("")
                ))
            dismiss()
        }

    }

    // The base dismiss runs first. Then callback(200) fires only while closeState is 0; any other
    // value set by a caller suppresses the callback entirely.
    override fun dismiss() {
        super.dismiss()
        if (closeState == 0) {
            callback(200)
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                cominghur = StringDecoder.decode(""),
                cominghur1 = StringDecoder.decode(""),
                cominghur2 = StringDecoder.decode("")
            )
        )
        // This runs on every show, so showing the same instance twice decrements the count twice.
        WallPaperModuleHelper.decrementSetCount()
    }

    // Three segments are appended, each with its own parsed color. create() applies the built span
    // to the TextView, which replaces its text; a malformed color string would make
    // Color.parseColor throw.
    private fun setupSpanText(view: View) {
        SpanUtils.with(view.findViewById<TextView>(R.id.tv2))
            .apply {
                append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                append(StringDecoder.decode("")).setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                create()
            }
    }

}
