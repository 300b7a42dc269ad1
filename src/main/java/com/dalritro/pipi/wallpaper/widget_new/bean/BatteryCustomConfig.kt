/*
 * Holds a widget's text colour, background and alpha, and picks defaults by widget code: both
 * XPanel_Expression codes get white text on transparent, XPanel_Mlik_TEA_BEAR_22 gets a decoded
 * colour over its mipmap, and any other code a decoded colour on transparent.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import unnamed.StringDecoder

@Keep
data class BatteryCustomConfig(
        var textColor: ColorBean,
        var backgroundColor: BackgroundColorChoose,
        var alpha: Int = 100

) {
    companion object {
        fun fromWidgetCode(code: String) = code.run {
            if (code == WidgetType.XPanel_Expression_12.code || code == WidgetType.XPanel_Expression_21.code) {
                BatteryCustomConfig(ColorBean.fromColor(Color.WHITE), BackgroundColorChoose.createWithResId(android.R.color.transparent))
            } else if (code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                // Color.parseColor throws IllegalArgumentException when the decoded text is not a
                // colour string it accepts.
                BatteryCustomConfig(ColorBean.fromColor(Color.parseColor(StringDecoder.decodeString(""))), BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_milk_tea_bear_22_1))
            } else {
                BatteryCustomConfig(ColorBean.fromColor(Color.parseColor(StringDecoder.decodeString(""))), BackgroundColorChoose.createWithResId(android.R.color.transparent))
            }
        }
    }
}
