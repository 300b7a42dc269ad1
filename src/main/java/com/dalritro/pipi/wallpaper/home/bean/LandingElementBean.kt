/*
 * materialNo and count start at 0 and imgUrl at null until parsed values fill them in.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One element of a landing group: its material, picture, and how many of it fall on the wallpaper. */
@Keep
class LandingElementBean : Serializable {
    var materialNo: Int = 0
    var imgUrl: String? = null
    var count: Int = 0
}
