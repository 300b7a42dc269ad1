/*
 * Built-in avatars for the desktop player; each entry pairs a decoded name string with its mipmap
 * resource.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/** 桌面播放器的内置头像：资源名与图片 */
enum class DesktopAudioAvatarEnum(val resName: String, val resId: Int) {
    Default(StringDecoder.decodeString(""), R.mipmap.img_widget_desktop_audio_avatar_default)
}
