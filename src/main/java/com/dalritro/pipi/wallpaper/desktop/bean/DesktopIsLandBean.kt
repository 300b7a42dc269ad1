/*
 * Holds an island's screen position, integer width and height, and a scale factor, all mutable;
 * toString joins the five values between pieces of decoded label text.
 */
package com.dalritro.pipi.wallpaper.desktop.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * 灵动岛相对屏幕的坐标数据类
 */
@Keep
data class DesktopIsLandBean(
    var x: Float, // 在屏幕上的x坐标
    var y: Float, // 在屏幕上y坐标
    var width: Int, // 当前灵动岛宽度
    var height: Int, // 当前灵动岛高度
    var scale: Float
) {
    override fun toString(): String {
        return "${StringDecoder.decodeString("")}$x${StringDecoder.decodeString("")}$y${StringDecoder.decodeString("")}$width${StringDecoder.decodeString("")}$height${StringDecoder.decodeString("")}$scale)"
    }
}
