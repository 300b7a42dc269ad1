/*
 * Built-in avatars for the shaking avatar widget; each entry holds a decoded name, the avatar
 * image and a separate preview image used for picking.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/** 摇头大头照的内置头像：资源名、头像图、选择列表里的预览图 */
enum class ShakeAvatarEnum(val resName: String, val resId: Int, val previewResId: Int) {
    Type1(StringDecoder.decodeString(""), R.mipmap.img_widget_shake_avatar_1, R.mipmap.img_widget_shake_avatar_1_preview)
}
