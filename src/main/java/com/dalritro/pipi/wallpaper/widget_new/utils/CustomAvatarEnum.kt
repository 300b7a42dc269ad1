/*
 * Built-in avatars for panel-style widgets; each entry pairs a decoded name string with its mipmap
 * resource.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/** 智能面板等小组件的内置头像：资源名与图片 */
enum class CustomAvatarEnum(val resName: String, val resId: Int) {
    Default(StringDecoder.decodeString(""), R.mipmap.img_widget_custom_avatar_default)
}
