/*
 * Serializable home-page category record with name, ids, wallpaper type and display flags;
 * toString joins decoded label strings with each field value in declaration order and closes with
 * ")".
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

/**
 * 首页分类
 */
@Keep
class CategoryBean:Serializable {
    var name: String? = ""
    var id:Int=0
    var parentId:Int=0
    var wallpaperType:Int=0

    /**
     * Inferred as Boolean from its default, so defaultShow starts false.
     */
    var defaultShow = false
    var beforeIcon: String? = ""
    var code: String? = ""
    var tabPos = 0
    override fun toString(): String {
            return StringDecoder.decode("") + name + StringDecoder.decode("") + id + StringDecoder.decode("") + parentId + StringDecoder.decode("") + wallpaperType + StringDecoder.decode("") + defaultShow + StringDecoder.decode("") + beforeIcon + StringDecoder.decode("") + code + StringDecoder.decode("") + tabPos + ")"
    }
}
