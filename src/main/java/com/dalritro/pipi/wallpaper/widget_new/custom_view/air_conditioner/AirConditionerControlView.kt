/*
 * Remote-control face of the air conditioner widget. A cropped background image fills the frame,
 * and a centred vertical stack of three text lines sits over it. setState rewrites only the text
 * from an AirConditionerWidgetState. setControlColor and setControlAlpha change only the
 * background image, so colour and transparency never reach the text.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundApplier
import unnamed.ViewAlphaHelper

/** 空调遥控器：屏幕上的温度、模式（1 制冷）、风速、扫风 */
class AirConditionerControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val ivBg = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val tvTemperature = TextView(context)
    private val tvMode = TextView(context)
    private val tvSpeed = TextView(context)

    init {
        addView(ivBg, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(tvTemperature)
            addView(tvMode)
            addView(tvSpeed)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setState(state: AirConditionerWidgetState) {
        // With power off, the three lines become INVISIBLE rather than GONE, so they keep their
        // space and the layout does not jump when power toggles.
        val visibility = if (state.state) VISIBLE else INVISIBLE
        tvTemperature.text = "${state.temperature}°"
        tvMode.text = if (state.mode == 1) "❄" else "☀"
        // Each speed step adds one wave glyph. For example, windSpeed 3 with windDirection 1 gives
        // three waves plus the sweep arrow, and windSpeed 0 gives no waves.
        tvSpeed.text = "≋".repeat(state.windSpeed) + if (state.windDirection == 1) " ⇅" else ""
        tvTemperature.visibility = visibility
        tvMode.visibility = visibility
        tvSpeed.visibility = visibility
    }

    fun setControlColor(choose: BackgroundColorChoose) {
        BackgroundApplier.applyBackground(context, ivBg, choose) {}
    }

    fun setControlAlpha(alpha: Int) {
        ViewAlphaHelper.setAlphaPercent(ivBg, alpha)
    }
}
