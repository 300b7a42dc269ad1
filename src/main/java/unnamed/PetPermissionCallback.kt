/*
 * Links the floating-window permission dialog to the system overlay request for one pending pet
 * add. Confirming the dialog asks the system for draw-overlay permission, with this object as the
 * result callback. On grant it logs a tracking event and reruns PetManager.showAddDialog with the
 * stored context, bean and callback; on denial it only shows a toast.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.pet.PetBean

class PetPermissionCallback(
    private val context: Context,
    private val bean: PetBean,
    private val callback: ValueListener<Int>?
) : PermissionUtils.SimpleCallback, RequestFloatPermissionDialog.FloatPermissionCallback {

    override fun onConfirm() {
        PermissionUtils.requestDrawOverlays(this)
    }

    override fun onGranted() {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
        )
        PetManager.showAddDialog(context, bean, callback)
    }

    override fun onDenied() {
        ToastUtils.showShort(StringDecoder.decodeString(""))
    }
}
