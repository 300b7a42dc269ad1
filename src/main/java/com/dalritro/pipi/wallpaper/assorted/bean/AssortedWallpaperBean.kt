/*
 * Serializable holder for one wallpaper item: an optional AdTag, a WallpaperEnumType, and image
 * and video URLs that default to empty strings.
 */
package com.dalritro.pipi.wallpaper.assorted.bean

import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdTag

import java.io.Serializable

class AssortedWallpaperBean : Serializable {

    var ad: AdTag? = null
    //图片类型
    var wallpaperType: WallpaperEnumType? = null
    //图片地址
    var imgUrl: String = ""
    //视频地址
    var videoUrl: String = ""
}
