/*
 * Holds a list of WallpapersInfoImp, plus nullable background image URL and colour strings.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

@Keep
class BrandNewWallpapersInfo {

    var wps: java.util.ArrayList<WallpapersInfoImp> = java.util.ArrayList()
    var bgUrl: String? = ""
    var bgColor: String? = ""

}
