/*
 * Kept from shrinking and renaming, it holds a user's free-VIP progress: a title, required and
 * completed set counts, and a countdown value.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class UserFreeVipInfo {
    var title: String = ""
    var needSetCount = 0
    var alreadySetCount = 0
    var countdownTime: Long = 0

    override fun toString(): String {
        // Joins the fields behind decoded labels, in declaration order.
        return StringDecoder.decode("") + title +
                StringDecoder.decode("") + needSetCount +
                StringDecoder.decode("") + alreadySetCount +
                StringDecoder.decode("") + countdownTime + ")"
    }
}
