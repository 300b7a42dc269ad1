/*
 * Holds the fields of a push payload, read from JSON through Gson by the notification code, as a
 * Serializable type; NotificationCustomBean extends it with layout and text fields.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.StringDecoder

@Keep
open class JpushCustomBean:Serializable {

    var targetPage: Int = 0

    var messageId: String = ""

    var backgroundImage: String = ""

    var backgroundColor: String = ""

    var copywritingId: String = ""

    var imageArrList: ArrayList<String> = ArrayList()


    /**
     * Joins a decoded label before each field value, in order from messageId to targetPage.
     */
    override fun toString(): String {
        return "${StringDecoder.decode("")}${messageId}${StringDecoder.decode("")}${backgroundImage}${StringDecoder.decode("")}${backgroundColor}" +
                "${StringDecoder.decode("")}${copywritingId}${StringDecoder.decode("")}${imageArrList}${StringDecoder.decode("")}${targetPage})"
    }
}
