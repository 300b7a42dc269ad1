/*
 * onSuccess has no arguments; only onError carries a MediaSaveError.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError

/** Told whether [MediaSaver] put the media into the gallery. */
interface MediaSaveCallback {
    fun onSuccess()
    fun onError(error: MediaSaveError)
}
