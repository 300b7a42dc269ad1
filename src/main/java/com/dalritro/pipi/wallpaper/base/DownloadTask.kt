/*
 * Kept data holder pairing a download URL with its save path.
 */
package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class DownloadTask(val savePath: String, val url: String, var isReuse: Boolean = true) {
    override fun toString(): String {
        // Joins decoded literal pieces with the three fields and ends with ')'.
        return StringDecoder.decodeString("") + savePath +
            StringDecoder.decodeString("") + url +
            StringDecoder.decodeString("") + isReuse + ')'
    }
}
