/*
 * The list starts null rather than empty, so check it before taking the first wallpaper.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** The hot recommendation: the wallpapers it offers, the first shown. */
@Keep
class PopularRecommendBean {
    var wallpaperList: ArrayList<WallPaperBean>? = null
}
