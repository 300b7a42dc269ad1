/*
 * Touch wallpaper bean that exposes id and vipFeatures through the BaseBean exec overrides and
 * takes two image URLs from imageGroup by position.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean

@Keep
class TouchWallpaperBean : BaseBean() {

    var imageGroup: ArrayList<BigImageBean>? = null

    var wallpaperName: String = ""
    var id: String = ""

    /**
     * 预览图
     */
    var previewImage: String? = ""
    var vipFeatures = 0


    override fun getExecId(): String = id

    override fun getExecVipFeatures(): Int = vipFeatures


    /**
     * The first entry's imgUrl, or an empty string when imageGroup is null or empty, or when the
     * URL is null.
     */
    val coverUrl: String
        get() {
            return if (imageGroup?.size ?:0 < 1) {
                ""
            } else {
                imageGroup?.get(0)?.imgUrl
            } ?: ""
        }

    /**
     * The second entry's imgUrl, so a group holding a single image gives a cover but an empty
     * bgUrl.
     */
    val bgUrl: String
        get() {
            return if (imageGroup?.size ?:0 < 2) {
                ""
            } else {
                imageGroup?.get(1)?.imgUrl
            } ?: ""
        }

}
