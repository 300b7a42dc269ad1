/*
 * Holds one wallpaper topic: tag text, background image, concern state and count, and its
 * wallpapers.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class TopicWallPaperBean {


    var alreadyConcern: Boolean = false

    var bgImgUrl: String = ""

    var concernCount: String = ""

    var id: Int = 0

    var tagDes: String = ""

    var tagName: String = ""

    /**
     * Stays null until assigned, unlike the other fields.
     */
    var wallpaperList: ArrayList<WallPaperBean>? = null

}
