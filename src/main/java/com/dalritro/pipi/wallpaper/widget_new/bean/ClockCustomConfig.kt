/*
 * Base settings for clock widgets: text colour, background, alpha and a 24-hour flag, each with a
 * default so subclasses can extend it with no arguments. createConfig first picks a style family
 * from the widget type code. Within the simple and vitality families it then picks the background
 * image by size code, while single-size styles get one fixed image. Unlisted codes get black text
 * on a colour background. No branch sets is24HourFormat, so every created config keeps its default
 * of true.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/**
 * 文件描述：时钟 - 自定义配置基类
 */
@Keep
open class ClockCustomConfig(
    // 文字颜色
    var textColor: ColorBean = ColorBean.fromColor(Color.BLACK),
    // 背景
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    // 透明度
    var alpha: Int = 100,
    // 24小时制
    var is24HourFormat: Boolean = true
) {
    companion object {
        fun createConfig(code: String): ClockCustomConfig {
            return when (code) {
                // The three simple sizes share one parsed text colour. The inner when repeats the
                // code check only to choose the image, and only Clock_Simple_22 reaches its else.
                WidgetType.Clock_Simple_22.code, WidgetType.Clock_Simple_42.code, WidgetType.Clock_Simple_44.code -> //简约风格
                    ClockCustomConfig(
                        textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        backgroundColor = BackgroundColorChoose.createWithResId(
                            when (code) {
                                WidgetType.Clock_Simple_42.code -> R.mipmap.bg_widget_simple_clock_42_1
                                WidgetType.Clock_Simple_44.code -> R.mipmap.bg_widget_simple_clock_44_1
                                else -> R.mipmap.bg_widget_simple_clock_22_1
                            }
                        ),
                        alpha = 100
                    )
                // Vitality clocks use white text. The 42 code takes its own image and the 22 code
                // takes the else branch.
                WidgetType.Clock_Vitality_22.code, WidgetType.Clock_Vitality_42.code -> //活力风格
                    ClockCustomConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.createWithResId(
                            when (code) {
                                WidgetType.Clock_Vitality_42.code -> R.mipmap.bg_widget_vitality_clock_42_1
                                else -> R.mipmap.bg_widget_vitality_clock_22_1
                            }
                        ),
                        alpha = 100
                    )

                // The two Kulomi sizes are separate branches with the same text colour and alpha,
                // differing only in background image.
                WidgetType.Clock_Kulomi_22.code -> //可露米风格
                    ClockCustomConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_kulomi_clock_22_1),
                        alpha = 100
                    )
                WidgetType.Clock_Kulomi_42.code -> //可露米风格
                    ClockCustomConfig(
                        textColor = ColorBean.fromColor(Color.WHITE),
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_kulomi_clock_42_1),
                        alpha = 100
                    )

                else -> ClockCustomConfig(
                    textColor = ColorBean.fromColor(Color.BLACK),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    alpha = 100
                )
            }
        }
    }
}
