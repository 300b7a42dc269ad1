/*
 * Stores a location with coordinates and place names; equality looks only at latitude and
 * longitude, so two beans at the same point compare equal even when their names or source differ.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class LocationBean(
    val latitude:Double, val longitude:Double, val country:String = StringDecoder.decodeString(""),
    val province:String, val city:String, val district:String, val source:Int = 0
) {

    /**
     * Avoids repeating a name: city "A" with district "A" gives "A", while "A" and "B" give "A B".
     */
    fun cityAndDistrict():String {
        if (city == district){
            return city
        }
        return "$city $district"
    }

    override fun equals(other: Any?): Boolean {
        val other = when(other){
            is LocationBean -> other
            else -> return false
        }

        if (other.latitude == latitude && other.longitude == longitude){
            return true
        }
        return false
    }

    override fun toString(): String {
        return "${StringDecoder.decodeString("")}$latitude${StringDecoder.decodeString("")}$longitude${StringDecoder.decodeString("")}$country${StringDecoder.decodeString("")}$province${StringDecoder.decodeString("")}$city${StringDecoder.decodeString("")}$district${StringDecoder.decodeString("")}$source)"
    }

    companion object {
        /**
         * Builds a fallback bean with latitude 0.0, the default country and source 0, and place
         * names taken from the decoder.
         */
        fun createDefault() = LocationBean(
            latitude = 0.0,
            longitude = 104.066541,
            province = StringDecoder.decodeString(""),
            city = StringDecoder.decodeString(""),
            district = StringDecoder.decodeString("")
        )
    }
}
