/*
 * Tap sounds for the wooden fish widget; each entry pairs a decoded display name with a raw audio
 * resource.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/** 木鱼敲击音：显示名与 res/raw 中的音频 */
enum class WoodenFishSound(val soundName: String, val resId: Int) {
    Crisp(StringDecoder.decodeString(""), R.raw.woodenfish_crisp)
}
