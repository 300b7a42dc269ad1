/*
 * Holds a vip flag with remaining and total counts, both defaulting to 1. toString joins decoded
 * labels with residueNum, sum and vip, in that order.
 */
package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class ChanceBean {
    var vip: Int = 0
    var residueNum: Int = 1
    var sum:Int = 1


    override fun toString(): String {
        return StringDecoder.decode("") +
                residueNum +
                StringDecoder.decode("") +
                sum +
                StringDecoder.decode("") +
                vip + ")"
    }
}
