/*
 * Extends CreativityConfig with a mutable effect flag, defaulting to off, a mipmap background and
 * alpha 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

@Keep
class AirConditionerConfig(
    var effect: Boolean = false,
    initBackgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha: Int = 100,
) : CreativityConfig(initBackgroundColor, alpha){

    companion object {
        /**
         * Every widget code gets the same all-default instance.
         */
        fun createDefault(widgetCode: String) = AirConditionerConfig()
    }
}
