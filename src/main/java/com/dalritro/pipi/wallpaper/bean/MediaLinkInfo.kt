/*
 * Four nullable strings, each null until set, so every reader must check for null before opening a
 * link.
 */
package com.dalritro.pipi.wallpaper.bean

import androidx.annotation.Keep

/** The app's social accounts from the server, opened by LinkOpener: video-app user ids, QQ group and customer service keys. */
@Keep
class MediaLinkInfo {
    var douYinUserId: String? = null
    var kuaiShouUserId: String? = null
    var qqGroupKey: String? = null
    var customerKey: String? = null
}
