/*
 * A centered popup that shows a four-step guide whose texts come from StringDecoder.decodeString,
 * with steps two to four built as colored spans. Each of its two buttons reports an event tagged
 * with recordSource and widgetCode and then dismisses. The check button also opens the super
 * widget screen, and getMaxWidth limits the popup's width.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.ActivityNavigator
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * The only constructor takes extra arguments, so the view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class SuperWidgetGuideDialog(
    context: Context,
    private val recordSource: String,
    private val widgetCode: String,
) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_super_widget_guide
    }

    /**
     * The layout from getImplLayoutId must hold every id looked up here.
     */
    override fun populateSteps() {
        super.populateSteps()
        findViewById<TextView>(R.id.tvStep1).text = StringDecoder.decodeString("")
        // Each setForegroundColor colors only the segment appended just before it, and create()
        // writes the result into the view. Color.parseColor throws if the decoded text is not a
        // valid color.
        SpanUtils.with(findViewById(R.id.tvStep2)).append(StringDecoder.decodeString(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decodeString("")))
            .append(StringDecoder.decodeString("")).setForegroundColor(Color.BLACK).create()
        SpanUtils.with(findViewById(R.id.tvStep3)).append(StringDecoder.decodeString(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decodeString("")))
            .append("" + context.getString(R.string.app_name) + "").setForegroundColor(Color.BLACK).create()
        SpanUtils.with(findViewById(R.id.tvStep4)).append(StringDecoder.decodeString(""))
            .setForegroundColor(Color.parseColor(StringDecoder.decodeString("")))
            .append(StringDecoder.decodeString("")).setForegroundColor(Color.BLACK)
            .append(StringDecoder.decodeString("")).setForegroundColor(Color.parseColor(StringDecoder.decodeString("")))
            .create()
        findViewById<TextView>(R.id.tvClose).setOnClickListener {
            // recordSource and widgetCode go in as cominghur4 and cominghur5.
            EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), cominghur4 = recordSource, cominghur5 = widgetCode))
            dismiss()
        }
        findViewById<TextView>(R.id.tvCheck).setOnClickListener {
            EventTracker.trackEvent(StringDecoder.decodeString(""), EventTracker.buildEventJson(StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), StringDecoder.decodeString(""), cominghur4 = recordSource, cominghur5 = widgetCode))
            // The popup is dismissed only after the navigation call has run.
            ActivityNavigator.showNewSuperWidget(context)
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        // For example, a 1080 px screen at density 3 gives 1080 − 144 = 936 px, which leaves a 24
        // dp margin on each side.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

}
