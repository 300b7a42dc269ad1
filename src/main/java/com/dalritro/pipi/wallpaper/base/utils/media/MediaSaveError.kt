/*
 * Three failure causes: a refused permission, a failed download and a failed write.
 */
package com.dalritro.pipi.wallpaper.base.utils.media

/** Why a picture or video could not be saved to the gallery. */
enum class MediaSaveError {
    PERMISSION_DETAIN, DOWNLOAD_FAILED, SAVE_FAILED
}
