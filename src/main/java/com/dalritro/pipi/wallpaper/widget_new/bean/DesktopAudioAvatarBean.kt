/*
 * Describes one avatar option as a multi-type list entry: itemType 0 is a picture file, 1 a
 * default avatar with file and resource name, and 2 a resource only.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class DesktopAudioAvatarBean constructor(
    // 文件路径
    var filePath: String = "",
    var resName: String = "",
    override var itemType: Int,
) :
    MultiItemEntity {
    fun picture(filePath: String) {
        itemType = 0
        this.filePath = filePath
        resName = ""
    }

    fun defaultAvatar(filePath: String, resName: String) {
        itemType = 1
        this.filePath = filePath
        this.resName = resName
    }

    fun otherResource(resName: String) {
        itemType = 2
        this.filePath = ""
        this.resName = resName
    }

    /**
     * Leaves filePath and resName untouched, so only itemType marks the entry as off.
     */
    fun disable() {
        itemType = -1
    }
}
