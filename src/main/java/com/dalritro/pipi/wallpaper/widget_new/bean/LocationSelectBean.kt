package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.parseDoubleOrNull

/**
 * 选择地理位置
 */
@Keep
data class LocationSelectBean(
    val code: String = "",
    val nameCn: String = "",
    val districtCn: String = "",
    val provCn: String = "",
    val lng: String = "",
    val lat: String = "",
    val searchCn: String = ""
){
    fun toLocationBean(source: Int): LocationBean {
        return LocationBean(lat.parseDoubleOrNull() ?: 0.0,
            lng.parseDoubleOrNull() ?: 0.0,
            districtCn = districtCn,
            provCn = provCn,
            source = source,
            name = nameCn
        )
    }
}
