/*
 * Holds a result and a device id, both empty by default, and toString joins decoded labels with
 * both values and a closing ')'.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class ResultBean(var result: String = "", var deviceId: String = "") {
    override fun toString(): String {
        return "${StringDecoder.decodeString("")}${result}${
            StringDecoder.decodeString("")
        }${deviceId})"
    }
}
