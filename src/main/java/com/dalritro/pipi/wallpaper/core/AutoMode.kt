/*
 * Each mode's display name is decoded from a string when the enum class is first loaded.
 */
package com.dalritro.pipi.wallpaper.core

import unnamed.StringDecoder

/**
 * 多壁纸轮播的切换方式：双击切换 / 每 1、6、10 小时切换（[des] 为列表里显示的名字）
 */
enum class AutoMode(val des: String) {
    DOUBLE_CLICK(StringDecoder.decodeString("")),
    ONE_HOUR(StringDecoder.decodeString("")),
    SIX_HOUR(StringDecoder.decodeString("")),
    TEN_HOUR(StringDecoder.decodeString(""))
}
