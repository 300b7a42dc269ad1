/*
 * Holds a day count, and toString prints a decoded prefix, the count and ')'.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class KyVipBean(var day: Int) {

    override fun toString(): String {
        return "${StringDecoder.decodeString("")}${day})"
    }
}
