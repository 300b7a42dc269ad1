package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.make.dialog.MakePermissionDialog
import com.dalritro.pipi.wallpaper.make.dialog.PermissionDialogType
import com.lxj.xpopup.XPopup

/**
 * The system's answer to the storage request: granted goes on; denied shows the reject hint, whose
 * confirm opens the app's settings and whose close hands the denial on.
 */
class PermissionRequestCallback(
    private val callback: PermissionUtils.SimpleCallback,
    private val activity: Activity
) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        callback.onGranted()
    }

    override fun onDenied() {
        XPopup.Builder(activity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(MakePermissionDialog(activity, PermissionDialogType.reject, object : MakePermissionDialog.PermissionCallback {
                override fun onConfirm() {
                    PermissionUtils.launchAppDetailsSettings()
                }

                override fun close() {
                    callback.onDenied()
                }
            }))
            .show()
    }
}
