/*
 * Holds the smart panel's avatar, custom text, text color, background and alpha. It does not
 * extend XPanelConfig, so it declares its own copies of those three style fields. createDefault
 * just returns an instance built entirely from the constructor defaults.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/**
 * The default avatar uses the Default entry's resName with itemType 1, and the default text passes
 * two decoded strings and 15.
 */
@Keep
class XPanelSmartConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringDecoder.decode(""), CustomAvatarBean(resName = CustomAvatarEnum.Default.resName, itemType = 1)),
    var text: EditConfig.CustomText = EditConfig.CustomText(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        15),

    // 文字颜色
    var textColor: ColorBean = ColorBean.fromColor(Color.parseColor(StringDecoder.decode(""))),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(android.R.color.transparent),
    var alpha: Int = 100
) {
    companion object {
        fun createDefault(): XPanelSmartConfig {
            return XPanelSmartConfig()
        }
    }
}
