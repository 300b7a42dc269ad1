/*
 * Video data read from the server. Kotlin @Transient makes startTime a transient field, which Gson
 * skips by default.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

/** A video of the video community and the feature it leads to. */
@Keep
class VideoCommunityBean {
    var videoId: String? = ""
    var videoUrl: String? = ""
    var thumbUrl: String? = ""
    var videoConfig: VideoConfigBean? = null

    /** When this video last started playing (ms), for the watch-time report. */
    @Transient
    var startTime: Long = 0L
}
