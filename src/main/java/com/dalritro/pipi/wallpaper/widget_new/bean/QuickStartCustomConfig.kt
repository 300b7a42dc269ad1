/*
 * Holds the text color, background and alpha for a one-tap quick-start widget and picks defaults
 * by widget code. fromWidgetCode splits the codes into two groups of three WidgetType entries, and
 * both groups get white text. Every other code gets a black-text default. Unlike
 * QuickStartBarConfig this config has no app list, and each background comes from
 * BackgroundColorChoose.createWithColor on decoded text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/**
 * 自定义一键启动的小组件
 */
@Keep
data class QuickStartCustomConfig(

    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,

    var alpha: Int,
) {
    companion object {
        fun fromWidgetCode(widgetCode: String): QuickStartCustomConfig {
            // Matching is exact string equality, and the 22, 42 and 44 codes of one family map to
            // the same default.
            return if (widgetCode == WidgetType.Quick_Start_Alipay_22.code || widgetCode == WidgetType.Quick_Start_Alipay_42.code
                || widgetCode == WidgetType.Quick_Start_Alipay_44.code
            ) {
                QuickStartCustomConfig(

                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.createWithColor(StringDecoder.decodeString(""),),
                    100
                )
            } else if (widgetCode == WidgetType.Quick_Start_WeChat_22.code || widgetCode == WidgetType.Quick_Start_WeChat_42.code
                || widgetCode == WidgetType.Quick_Start_WeChat_44.code
            ) {
                QuickStartCustomConfig(

                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.createWithColor(StringDecoder.decodeString(""),),
                    100
                )
            } else {
                // Fallback for unmatched codes: black text instead of white, with alpha 100 as in
                // the other branches.
                QuickStartCustomConfig(

                    ColorBean.fromColor(Color.BLACK),
                    BackgroundColorChoose.createWithColor(StringDecoder.decodeString(""),),
                    100
                )
            }
        }
    }
}
