/*
 * Bottom popup that guides the user to customize icons. initView wires both choices, reports a
 * display event and calls DailyFlags.disableThird. The tutorial link opens the custom icon screen
 * and passes false to listener, while tapping the select-all group passes true. Either path sends
 * its analytics event first, then invokes listener, then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.theme.guide

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.setClickListenerToGroup
import unnamed.ActivityNavigator
import unnamed.DailyFlags
import unnamed.EventTracker
import unnamed.StringDecoder

class CustomizeIconDialog(context: Context, var listener: (Boolean) -> Unit) :
    BaseBottomPopupView(context) {

    /**
     * Kept so onTutorialClick can navigate from the context the popup was built with.
     */
    var mContext: Context = context

    interface ResultListener {
        fun onResult(isAll: Boolean)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_customize_icon_guide
    }

    override fun initView() {
        super.initView()
        initClickListeners()
        DailyFlags.disableThird()
    }

    private fun initClickListeners() {
        reportEvent("", StringDecoder.decodeString(""))

        findViewById<TextView>(R.id.customizeViewTutorial).setOnClickListener {
            onTutorialClick(it)
        }

        findViewById<Group>(R.id.gpAllSelect).setClickListenerToGroup {
            onSelectAllClick(it)
        }
    }

    /**
     * Wraps event and pos, together with two fixed fields, into JSON and sends it under one fixed
     * event name.
     */
    private fun reportEvent(event: String, pos: String) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                event,
                pos,
            )
        )
    }

    private fun onSelectAllClick(view: View) {
        // Only a tap on label_3 is tracked, and other views in the group still select all.
        if (view.id == findViewById<TextView>(R.id.label_3).id) {
            reportEvent(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        }
        listener(true)
        dismiss()
    }

    private fun onTutorialClick(view: View) {
        reportEvent(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
        ActivityNavigator.showCustomIcon(mContext, true)
        listener(false)
        dismiss()
    }
}
