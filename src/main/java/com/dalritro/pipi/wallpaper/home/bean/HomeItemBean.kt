/*
 * Home list entry pairing an integer type with an optional WallPaperBean; toString prints both
 * after decoded labels and ends with ")".
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * 首页Item
 */
@Keep
class HomeItemBean {
    var type = 0
    var data :WallPaperBean?=null

    override fun toString(): String {
        return StringDecoder.decode("") + type + StringDecoder.decode("") + data +")"
    }
}
