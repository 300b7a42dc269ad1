/*
 * Holds a location picked from a list, with coordinates stored as text, and turns it into a
 * LocationBean tagged with a source.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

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
        // Empty or unparseable coordinates become 0.0; for example, lat "" gives 0.0 and "31.2"
        // gives 31.2. Latitude goes in as the first argument.
        return LocationBean(lat.toDoubleOrNull() ?: 0.0,
            lng.toDoubleOrNull() ?: 0.0,
            district = districtCn,
            province = provCn,
            source = source,
            city = nameCn
        )
    }
}
