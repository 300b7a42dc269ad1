/*
 * maskUrl starts empty but is nullable; check both before loading.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** One image layer of a gravity wallpaper. */
@Keep
class GravityGroup : Serializable {
    var maskUrl: String? = ""
}
