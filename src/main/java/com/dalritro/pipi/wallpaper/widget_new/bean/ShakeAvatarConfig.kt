/*
 * Holds shake-avatar creativity widget settings and hands background and alpha up to
 * CreativityConfig. The avatar defaults to a decoded string and the Type1 resource name with item
 * type 1. The background defaults to a bundled mipmap image.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

/**
 * 描述：摇头头像配置
 */
@Keep
class ShakeAvatarConfig(
    // 自定义图标
    var avatar : EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringDecoder.decodeString(""),
        CustomAvatarBean(resName = ShakeAvatarEnum.Type1.resName, itemType = 1)
    ),
    backgroundColor : BackgroundColorChoose = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha : Int = 100
) : CreativityConfig(backgroundColor,alpha) {
    // 单例类
    companion object {
        /**
         * 创建默认配置
         */
        fun createForType(type: String): ShakeAvatarConfig {
            // The type argument is ignored, so every type gets the same defaults.
            return ShakeAvatarConfig()
        }
    }
}
