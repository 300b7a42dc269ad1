/*
 * Body of the air conditioner widget: a cropped background image fills the frame, with one centred
 * temperature label over it. setState touches only the label, while updateBackgroundColor and
 * updateAlpha touch only the image, so the text stays fully opaque at any alpha.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundApplier
import unnamed.ViewAlphaHelper

/** 空调机身：背景与当前温度（关机时不显示温度） */
class AirConditionerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val ivBg = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val tvTemperature = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(ivBg, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(tvTemperature, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setState(state: AirConditionerWidgetState) {
        // Power off clears the label to an empty string instead of hiding the view. For example,
        // state false with temperature 26 shows nothing.
        tvTemperature.text = if (state.state) "${state.temperature}°" else ""
    }

    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        BackgroundApplier.applyBackground(context, ivBg, choose) {}
    }

    fun updateAlpha(alpha: Int) {
        ViewAlphaHelper.setAlphaPercent(ivBg, alpha)
    }
}
