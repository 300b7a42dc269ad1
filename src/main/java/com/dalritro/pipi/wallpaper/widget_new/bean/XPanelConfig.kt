/*
 * Maps a widget code to a panel's starting text color, background and alpha. The open class holds
 * these three mutable values. The Apple Watch and simple weather configs extend it and pass their
 * own defaults to it. fromCode is the single entry point that picks the values for each widget
 * family.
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
open class XPanelConfig(
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(-1),
    var alpha: Int = 100
) {


    companion object {
        // Default panel config for the given widget code
        fun fromCode(widgetCode: String): XPanelConfig {
            // String codes are compared with equals, and the first matching branch wins. Every
            // call builds a new instance, so a caller can change the vars without touching another
            // widget's config.
            return when (widgetCode) {
                WidgetType.XPanel_Astronaut_44.code,
                WidgetType.XPanel_Astronaut_42.code,
                WidgetType.XPanel_Astronaut_22.code ->
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                        100
                    )
                WidgetType.XPanel_Classic_22.code,
                WidgetType.XPanel_Classic_42.code,
                WidgetType.XPanel_Classic_44.code ->
                    XPanelConfig(
                        ColorBean.fromColor(Color.BLACK),
                        BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                        100
                    )
                // Each Dinosaur size gets its own mipmap background. Like the Fat Shark group,
                // these branches leave out alpha, so the constructor default of 100 applies.
                WidgetType.XPanel_Dinosaur_22.code ->
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_dinosaur_22_1)
                    )
                WidgetType.XPanel_Dinosaur_42.code ->
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_dinosaur_42_1)
                    )
                WidgetType.XPanel_Dinosaur_44.code ->
                    XPanelConfig(
                        ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_dinosaur_44_1)
                    )
                WidgetType.XPanel_Fat_Shark_22.code,
                WidgetType.XPanel_Fat_Shark_42.code,
                WidgetType.XPanel_Fat_Shark_44.code ->
                    XPanelConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.createWithColor(StringDecoder.decode(""))
                    )
                WidgetType.XPanel_Apple_Color_42.code ->
                    XPanelConfig(
                        ColorBean.fromColor(Color.WHITE),
                        BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_xpanel_color_42_1)
                    )
                else -> {
                    // Codes not listed above, including unknown ones, land here. This branch makes
                    // the same calls as the Classic group: black text, a color background and
                    // alpha 100.
                    XPanelConfig(
                        ColorBean.fromColor(Color.BLACK),
                        BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                        100
                    )
                }
            }
        }
    }
}
