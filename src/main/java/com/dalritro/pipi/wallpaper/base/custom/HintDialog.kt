/*
 * Shows a centered hint popup whose message is built from three appended spans. The middle span is
 * chosen by textType and given its own foreground color. The right button reports 1 to callBack
 * and then dismisses. The left button and the close icon only dismiss, so the listener never
 * receives any other value.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_layout_hint.view.*
import unnamed.ValueListener
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class HintDialog(context: Context, var textType:Int = 0, var callBack: ValueListener<Int>? = null) :
    BaseCenterPopupView(context) {
    var mContext = context

    /**
     * Both width getters return screen width minus 64dp, so the maximum and actual widths are
     * equal. For example, a 1080px screen at density 3 gives 1080 - 192 = 888px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_hint
    }

    override fun onCreate() {
        super.onCreate()

        // Posting defers building the text until the view's queued work runs.
        tvContext.post {
            SpanUtils.with(tvContext)
                .append(StringDecoder.decodeString(""))
                .append(
                    when (textType) {
                        0 -> StringDecoder.decodeString("")
                        1 -> StringDecoder.decodeString("")
                        2 -> StringDecoder.decodeString("")
                        //兜底
                        else -> StringDecoder.decodeString("")
                    }
                )
                .setForegroundColor(Color.parseColor(StringDecoder.decodeString("")))
                .append(StringDecoder.decodeString(""))
                .create()
        }

        imgClose.setOnClickListener {
            dismiss()
        }

        // Dismisses without invoking callBack.
        tvLeft.setOnClickListener {
            dismiss()
        }
        tvRight.setOnClickListener {
            // Reports 1 before dismissing. With a null callBack, the tap only closes the popup.
            callBack?.call(1)
            dismiss()
        }
    }
}
