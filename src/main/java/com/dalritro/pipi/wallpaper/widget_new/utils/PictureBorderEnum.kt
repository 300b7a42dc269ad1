/*
 * Photo frames for picture widgets; each entry holds a decoded name and one frame image for each
 * of the three widget sizes.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/** 图片小组件的相框：名称与 2x2、4x2、4x4 三种尺寸的相框图 */
enum class PictureBorderEnum(val borderName: String, val smallResId: Int, val mediumResId: Int, val largeResId: Int) {
    Default(
        StringDecoder.decodeString(""),
        R.mipmap.img_widget_picture_border_default_22,
        R.mipmap.img_widget_picture_border_default_42,
        R.mipmap.img_widget_picture_border_default_44
    )
}
