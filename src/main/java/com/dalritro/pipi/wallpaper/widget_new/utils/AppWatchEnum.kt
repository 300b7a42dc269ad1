/*
 * Dial images for the watch-face widget; each entry pairs a decoded name string with its mipmap
 * resource.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/** 苹果表盘小组件的表盘图：资源名与图片 */
enum class AppWatchEnum(val resName: String, val resId: Int) {
    Default(StringDecoder.decodeString(""), R.mipmap.img_widget_applewatch_dial_default)
}
