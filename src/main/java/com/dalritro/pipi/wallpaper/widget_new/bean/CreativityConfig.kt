/*
 * Settings for creativity widgets, limited to a background and an alpha, with defaults so the
 * class can be built or subclassed without arguments. createConfig maps each known widget code to
 * a background resource and passes only the background, so alpha stays 100. Several styles get a
 * transparent colour resource instead of an image, and any unlisted code falls back to the first
 * fan image.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.StringDecoder

/**
 * 文件描述：创意 - 自定义配置基类
 */
@Keep
open class CreativityConfig(
    // 背景
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    // 透明度
    var alpha: Int = 100,

) {
    companion object {
        fun createConfig(code: String): CreativityConfig {
            return when (code) {
                WidgetType.Creativity_Fan3_22.code -> CreativityConfig(BackgroundColorChoose.createWithResId(R.mipmap.img_widget_creativity_fan3_22_1))
                WidgetType.Creativity_Fan2_22.code -> CreativityConfig(BackgroundColorChoose.createWithResId(R.mipmap.img_widget_creativity_fan2_22_1))
                WidgetType.Creativity_Record1_22.code -> CreativityConfig(BackgroundColorChoose.createWithResId(R.mipmap.img_widget_creativity_record1_22_1))
                // The flying spaceman and both air conditioner sizes use the platform's
                // transparent colour as their background resource, so no image is drawn behind
                // them.
                WidgetType.Creativity_FlyingSpaceman_22.code -> CreativityConfig(BackgroundColorChoose.createWithResId(android.R.color.transparent))
                WidgetType.Creativity_FerrisWheel_22.code -> CreativityConfig(BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_creativity_ferriswheel_22_2))
                WidgetType.Creativity_AirConditioner_22.code, WidgetType.Creativity_AirConditioner_42.code -> CreativityConfig(
                    BackgroundColorChoose.createWithResId(android.R.color.transparent)
                )
                else -> CreativityConfig(BackgroundColorChoose.createWithResId(R.mipmap.img_widget_creativity_fan1_22_1))
            }
        }
    }
}
