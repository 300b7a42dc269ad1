/*
 * Two plain values, IMAGE and VIDEO, with no data.
 */
package com.dalritro.pipi.wallpaper.base.utils.media

/** Kind of media saved to the gallery. */
enum class MediaTyeInfo {
    IMAGE, VIDEO
}
