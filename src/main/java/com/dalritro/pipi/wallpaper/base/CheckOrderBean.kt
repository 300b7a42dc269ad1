/*
 * Kept data holder for an order check result.
 */
package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class CheckOrderBean(val singNo: String, val checkStatus: Boolean) {
    /**
     * Joins decoded literal pieces with both fields and ends with ')'.
     */
    override fun toString(): String {
        return StringDecoder.decodeString("") + singNo +
            StringDecoder.decodeString("") + checkStatus + ')'
    }
}
