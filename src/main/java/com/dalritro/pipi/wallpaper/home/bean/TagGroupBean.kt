/*
 * itemType returns the constructor's type, 0 unless given, so a multi-type list picks each row's
 * layout from it.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import unnamed.ItemTypeProvider
import java.io.Serializable

/** A hot topic: its tag and a few of its wallpapers; type 1 is an ad row. */
@Keep
class TagGroupBean(var type: Int = 0) : ItemTypeProvider, Serializable {
    var id = 0
    var name: String? = ""
    var list: ArrayList<WallPaperBean> = arrayListOf()

    override val itemType: Int
        get() = type
}
