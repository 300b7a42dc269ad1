/*
 * Kept from shrinking and renaming, it holds the free-VIP offer text: title, gift text and
 * optional rule lines.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class FreeVipContent {
    var rulesDoc: List<String>? = null
    var title: String = ""
    var giftDoc: String = ""
    override fun toString(): String {
        // A null rulesDoc is printed as "null".
        return StringDecoder.decode("") + title +
                StringDecoder.decode("") + giftDoc +
                StringDecoder.decode("") + rulesDoc + ")"
    }
}
