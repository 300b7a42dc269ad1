/*
 * Fields default to 0 and an empty list, so a bean built without data has no wallpapers rather
 * than a null list.
 */
package com.dalritro.pipi.wallpaper.launcher

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The material a user came from (attribution): its media id and the wallpapers to open first. */
@Keep
class UserSourceMaterialBean {
    var mediaID: Int = 0
    var wps: ArrayList<WallPaperBean> = ArrayList()
}
