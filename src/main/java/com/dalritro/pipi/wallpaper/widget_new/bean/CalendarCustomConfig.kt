/*
 * Holds the editable look of a calendar widget (text colour, background and an alpha value) and
 * builds its starting values from a widget type code. createConfig compares the code with the
 * codes of two regular calendar styles, and each gets a parsed text colour and its own image
 * background. Every other code, including unknown ones, falls through to black text on a colour
 * background. All three branches start alpha at 100, and the fields are mutable so an editor can
 * change them later.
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
 * 文件描述：日历 - 自定义配置
 */
@Keep
data class CalendarCustomConfig(
    // 文字颜色
    var textColor: ColorBean,
    // 背景
    var backgroundColor: BackgroundColorChoose,
    // 透明度
    var alpha: Int,
) {
    companion object {
        /**
         * Matching is by exact string equality, so a code that differs in any character gets the
         * default branch.
         */
        fun createConfig(code: String): CalendarCustomConfig {
            return when (code) {
                WidgetType.Calendar_Regular_1.code -> { // 正规风格 样式1
                    // Both regular branches pass the decoded text through Color.parseColor, which
                    // throws IllegalArgumentException when the text is not a parseable colour
                    // string.
                    CalendarCustomConfig(
                        textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_non_mainstream_red_22_1),
                        alpha = 100
                    )
                }
                WidgetType.Calendar_Regular_2.code -> { // 正规风格 样式2
                    CalendarCustomConfig(
                        textColor = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_cute_clouds_22_1),
                        alpha = 100
                    )
                }
                else -> { // 默认配置
                    CalendarCustomConfig(
                        textColor = ColorBean.fromColor(Color.BLACK),
                        backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                        alpha = 100
                    )
                }
            }
        }
    }
}
