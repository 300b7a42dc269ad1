/*
 * Serializable plain holder that pairs a material number with its thumbnail URL; both may be null.
 */
package com.dalritro.pipi.wallpaper.magic.element

import androidx.annotation.Keep
import java.io.Serializable

/** 魔法壁纸的一个素材 */
@Keep
class ElementBean : Serializable {
    var materialNo: String? = null
    var imgUrl: String? = null
}
