/*
 * Holds a wooden-fish widget's editable settings: text color, tap text, special effect, tapping
 * method and sound. The background and alpha go to CreativityConfig. The companion factory picks a
 * background from the widget type code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/**
 * Every setting is a mutable var with a default, so a config can start from defaults and be edited
 * later; alpha defaults to 100.
 */
@Keep
class WoodenFishConfig(
    var textColor: ColorBean = ColorBean(Color.parseColor(StringDecoder.decode(""))),
    var clickText: EditConfig.CustomText = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 8),
    var specialEffects: EditConfig.SpecialEffects = EditConfig.SpecialEffects("", 0),
    var autoClick: EditConfig.WoodenFishTappingMethod = EditConfig.WoodenFishTappingMethod(false),
    var sound: EditConfig.WoodenFishSound = EditConfig.WoodenFishSound(WoodenFishSound.Crisp.soundName),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha) {

    companion object Factory {
        /**
         * Only the two WoodenFish2 type codes get their own background color; any other code,
         * including an unknown one, falls through to the defaults.
         */
        fun createForWidget(widgetType: String): WoodenFishConfig {
            return if (widgetType == WidgetType.Creativity_WoodenFish2_22.code || widgetType == WidgetType.Creativity_WoodenFish2_42.code) {
                WoodenFishConfig(backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")))
            } else {
                // Uses every constructor default, including the default background.
                WoodenFishConfig()
            }
        }
    }
}
