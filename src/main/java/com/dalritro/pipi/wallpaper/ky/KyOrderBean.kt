/*
 * Holds an order status, 0 by default, and toString prints a decoded prefix, the status and ')'.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class KyOrderBean(var orderStatus: Int = 0) {

    override fun toString(): String {
        return "${StringDecoder.decodeString("")}${orderStatus})"
    }
}
