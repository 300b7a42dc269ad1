/*
 * Shows a centered popup after a widget is saved, with a two-coloured message and three actions.
 * Each click handler first sends an event through EventTracker tagged with the widget's code and
 * name, then acts. Close dismisses the popup, the message opens the new-widget screen and keeps
 * the popup up, and the check button opens MyAppWidgetAct and dismisses. The companion flag is
 * raised in onShow and lowered in onDismiss, so other code can ask whether this popup is visible.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import kotlinx.android.synthetic.main.dialog_save_widget_success_and_guide.view.*
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.ActivityNavigator
import unnamed.EventTracker
import unnamed.StringDecoder

@SuppressLint("ViewConstructor")
class SaveWidgetSuccessAndGuideDialog(
    context: Context,
    private val info: WidgetInfoBean
) : BaseCenterPopupView(context) {
    /**
     * The flag lives in the companion, so all instances share it.
     */
    companion object {
        // true while the dialog is on screen
        var shown = false
    }

    override fun getMaxWidth(): Int {
        // This leaves a 48dp margin in total; for example, on a 1080px wide screen at density 3,
        // 1080 - 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48.0f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_save_widget_success_and_guide
    }

    /**
     * Each append is followed by setForegroundColor, which colours that segment, and create()
     * writes the combined text into tvMessage.
     */
    override fun onCreate() {
        super.onCreate()
        // 初始化ui
        SpanUtils.with(tvMessage).append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .create()

        // 初始化事件
        tvClose.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""), EventTracker.buildEventJson(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    cominghur4 = info.widgetCode,
                    cominghur5 = info.widgetName,
                )
            )
            dismiss()
        }
        tvMessage.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""), EventTracker.buildEventJson(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    cominghur4 = info.widgetCode,
                    cominghur5 = info.widgetName,
                )
            )
            // This is the only action that does not dismiss, so shown stays true while the
            // new-widget screen opens.
            ActivityNavigator.showNewWidget(context)
        }
        tvCheck.setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""), EventTracker.buildEventJson(
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), StringDecoder.decode(""),
                    cominghur4 = info.widgetCode,
                    cominghur5 = info.widgetName,
                )
            )
            MyAppWidgetAct.start(context)
            // Dismissing lowers shown through onDismiss.
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        shown = true
    }

    override fun onDismiss() {
        super.onDismiss()
        shown = false
    }
}
