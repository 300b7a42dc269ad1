/*
 * Builds the simple weather panel config, which adds a weather area with a location to the shared
 * text color, background and alpha. fromWidgetCode picks the area by widget code, and all other
 * fields keep the constructor defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/**
 * These defaults differ from XPanelConfig's: white text, and a background built from a color
 * rather than a resource id.
 */
@Keep
class XPanelSimpleWeatherConfig(
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(
        LocationBean.createDefault()
    ),
    textColor: ColorBean = ColorBean.fromColor(Color.WHITE),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    alpha: Int = 100
) : XPanelConfig(textColor, backgroundColor, alpha) {
    companion object {
        fun fromWidgetCode(widgetCode: String): XPanelSimpleWeatherConfig {
            return when (widgetCode) {
                // Only the 42 size passes 4 as the area's second argument. Other codes get the
                // one-argument area from the constructor default.
                WidgetType.XPanel_Simple_Weather_42.code ->
                    XPanelSimpleWeatherConfig(
                        customArea = EditConfig.CustomAreaWeather(
                            LocationBean.createDefault(),
                            4
                        )
                    )
                else ->
                    XPanelSimpleWeatherConfig()
            }
        }
    }

}
