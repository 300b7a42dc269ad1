package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/** Ad timing from the server (durations and intervals; special-channel variants). */
@Keep
class InnerAdConfigBean {
    var adUnlockVipContent: Int = 3
    var userActiveDuration: Int? = null
    var specialUserActiveDuration: Int? = null
    var mainActivtyAdInterval: Int? = null
    var specialMainActivtyAdInterval: Int? = null
    var assortedVideoId: Int? = null
}
