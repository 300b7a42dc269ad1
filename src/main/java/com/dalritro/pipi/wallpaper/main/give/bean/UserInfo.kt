/*
 * Mutable holder for three strings, iconUrl, userName and giftName, each starting empty.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class UserInfo {
    var iconUrl = ""
    var userName = ""
    var giftName = ""
}
