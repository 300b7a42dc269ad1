/*
 * Serializable group of landing elements with name, code, cover URL and a count; elementTotal is
 * stored separately and is not derived from elements.size.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
class LandingElementGroupBean : Serializable {
    var groupName: String? = null
    var elements: ArrayList<LandingElementBean> = arrayListOf()
    var elementTotal: Int = 0
    var imgUrl : String? = null
    var groupCode: String? = null
}
