/*
 * Previews the robot super widget by inflating its layout and writing a day count into it.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 机器人详情视图：距年底的天数
 */
class RobotWidgetDetailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

    override fun setupContent() {
        addLayout(R.layout.view_super_widget_robot_46_1)
        // The count from MyAppWidgetHelper.getLunarDaysLeftInYear is shown as a plain number
        // string. tvLeftDay exists only after addLayout, so this lookup must stay below it.
        findViewById<TextView>(R.id.tvLeftDay).text = "${MyAppWidgetHelper.getLunarDaysLeftInYear()}"
    }
}
