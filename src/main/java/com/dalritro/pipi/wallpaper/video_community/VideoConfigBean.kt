/*
 * Holds the target's id, configId and sourceType, which the detail adapter reports as title id and
 * scene.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

/** The feature a community video shows: its kind ([sourceType]) and the id of its content. */
@Keep
class VideoConfigBean {
    var id: String = ""
    var configId: String = ""
    var sourceType: String = ""
}
