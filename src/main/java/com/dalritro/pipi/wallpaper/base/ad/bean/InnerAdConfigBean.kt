package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/** Ad and popup settings from the server: timing (durations, intervals, special-channel variants), probabilities, switches. */
@Keep
class InnerAdConfigBean {
    var adUnlockVipContent: Int = 3
    var userActiveDuration: Int? = null
    var specialUserActiveDuration: Int? = null
    var mainActivtyAdInterval: Int? = null
    var specialMainActivtyAdInterval: Int? = null
    var assortedVideoId: Int? = null
    var assortedThemeId: Int? = null
    var queryIndexShowProbability: Int = 50
    var closedInsetScreensProbability: Int? = null
    var showNewUserGift: Int? = null
    var customerSwitch: Int? = null
    var newUserGiftCloseViewTime: Int? = null
    var newUserGiftShowAdTime: Int? = null
}
