package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** The device's user as the server knows it. */
@Keep
class DevicesUserInfo {
    /** True on the day of the first launch. */
    var firstDay: Boolean = false
    var vip: Int = 0
}
