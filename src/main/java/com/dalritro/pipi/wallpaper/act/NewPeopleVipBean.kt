/*
 * Kept from shrinking and renaming, it holds the new-user free-VIP state: popup and status flags,
 * completion text and two nested objects.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class NewPeopleVipBean {
    /**
     * Both ints default to 0 when no value is set.
     */
    var pop = 0
    var freeVipStatus = 0
    var freeVipCompleteDoc = ""
    var freeVipContent: FreeVipContent? = null
    var userFreeVipInfo: UserFreeVipInfo? = null

    override fun toString(): String {
        // Nested objects that are null appear as "null"; the others use their own toString.
        return StringDecoder.decode("") + pop +
                StringDecoder.decode("") + freeVipStatus +
                StringDecoder.decode("") + freeVipCompleteDoc +
                StringDecoder.decode("") + freeVipContent +
                StringDecoder.decode("") + userFreeVipInfo + ")"
    }
}
