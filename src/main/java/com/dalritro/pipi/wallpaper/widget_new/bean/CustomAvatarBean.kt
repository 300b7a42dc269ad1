/*
 * One avatar choice for a multi-type list adapter, where itemType selects which kind of item and
 * layout it is.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
open class CustomAvatarBean(
    //本地文件路径
    var filePath: String = "",
    //资源名称
    var resName: String = "",
    //drawableID
    var resId: Int = 0,
    //0：本地图片，1：其他资源名称，-1：禁用
    override var itemType: Int
) : MultiItemEntity {

    /**
     * Each of these three methods sets itemType and clears whichever of filePath and resName the
     * new kind does not use, leaving resId unchanged.
     */
    fun disable() {
        this.itemType = -1
        this.filePath = ""
        this.resName = ""
    }

    fun otherResource(resName: String) {

        this.itemType = 1
        this.filePath = ""
        this.resName = resName

    }

    fun picture(filePath: String) {
        this.itemType = 0
        this.filePath = filePath
        this.resName = ""
    }

}
