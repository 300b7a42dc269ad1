/*
 * Carries one picked media item's id, path, display name, size and MIME type to the make screens.
 */
package com.dalritro.pipi.wallpaper.make

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 用户选中的一份媒体（图片或视频），传给各制作页面
 */
@Keep
class MakeWallpaperParameters : Serializable {
    var id: String? = null
    var path: String? = null
    var name: String? = null
    var size: Long = 0
    var mimeType: String? = null
}
