/*
 * Plain data for one banner entry: a user name and an avatar URL, both nullable and starting
 * empty.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
class OpenVipBannerItemBean {

    var userName: String ? = ""
    var userHeadUrl: String ? = ""

    override fun toString(): String {
        return StringDecoder.decode("") + userName + StringDecoder.decode("") + userHeadUrl + ")"
    }

}
