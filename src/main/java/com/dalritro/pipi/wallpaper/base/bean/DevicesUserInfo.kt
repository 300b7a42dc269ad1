/*
 * Maps the server's user record field by field. The nested classes give the VIP data its own
 * shape: a wrapper holding a nullable list of entries, each with a vipType.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** The device's user as the server knows it. */
@Keep
class DevicesUserInfo {
    /** True on the day of the first launch. */
    var firstDay: Boolean = false
    var vip: Int = 0
    /** 1: the home list's slide pops an ad. */
    var isPopAdForSlideHomeList: Int = 0
    /** 1: the QQ/WeChat skin switch is on. */
    var qqWxSkinAB: Int = 1
    var sex: Int = 0
    /** Text describing the user's VIP membership. */
    var vipDoc: String? = null
    /** The user's VIP memberships, one per VIP type. */
    var wallpaperVipDto: WallpaperVipDto? = null

    @Keep
    class WallpaperVipDto {
        /**
         * The wrapper and this list may each be null, and an absent list differs from an empty
         * one.
         */
        var wallpaperVipList: ArrayList<WallpaperVip>? = null
    }

    @Keep
    class WallpaperVip {
        var vipType: Int = 0
    }
}
