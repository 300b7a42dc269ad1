/*
 * Desktop effects. Each constant carries two strings, a display name and an assets folder name,
 * both decoded through StringDecoder when the enum class initializes.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import unnamed.StringDecoder

/**
 * 桌面特效：名称与其 Lottie 动画所在的 assets 目录
 */
enum class SpecialEffects(val effectName: String, val folderName: String) {
    // 空调制冷 / 制热
    Cold(StringDecoder.decodeString(""), StringDecoder.decodeString("")),
    Hot(StringDecoder.decodeString(""), StringDecoder.decodeString("")),
    Buddha(StringDecoder.decodeString(""), StringDecoder.decodeString("")),
    Knock_Woodenfish(StringDecoder.decodeString(""), StringDecoder.decodeString("")),
    Purse(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
}
