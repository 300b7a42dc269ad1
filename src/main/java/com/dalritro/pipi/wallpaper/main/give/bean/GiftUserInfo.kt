/*
 * Mutable holder for an integer count, starting at zero, and a list of UserInfo entries.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class GiftUserInfo {
    var activityUserCount = 0
    var activityUserList = ArrayList<UserInfo>()
}
