/*
 * Holds an integer mode whose every assignment notifies the registered SelectionListeners. It also
 * saves an avatar's preview through MediaSaver and shows a dialog once the save reports success.
 */
package unnamed

import android.app.Activity
import com.lxj.xpopup.XPopup
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadSuccessDialog
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.utils.media.MediaSaveError

/** The avatar page's shape switch, shared by its list pages, and the download of a chosen avatar. */
class SelectionState {

    private val listeners = mutableListOf<SelectionListener>()

    var mode: Int = 0
        set(value) {
            field = value
            // Iterates a snapshot, so a listener may add or remove listeners inside updateSelected
            // without a ConcurrentModificationException.
            listeners.toList().forEach { it.updateSelected(value) }
        }

    fun addListener(listener: SelectionListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: SelectionListener) {
        listeners.remove(listener)
    }

    fun getSelectedPosition(): Int = mode

    /** Saves the avatar's picture to the gallery and then says so. */
    fun selectAvatar(activity: Activity, bean: AvatarBean, helper: EventHelper) {
        MediaSaver.saveImage(activity, bean.previewImage ?: "", object : MediaSaveCallback {
            override fun onSuccess() {
                // The dialog is posted to the UI thread, so it is built and shown there whichever
                // thread the save callback arrives on.
                activity.runOnUiThread {
                    XPopup.Builder(activity).asCustom(AvatarDownloadSuccessDialog(activity, helper)).show()
                }
            }

            override fun onError(error: MediaSaveError) {}
        })
    }
}
