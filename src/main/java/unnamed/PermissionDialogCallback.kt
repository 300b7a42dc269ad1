package unnamed

import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.make.dialog.MakePermissionDialog

/** The hint before the storage request: confirming asks the system, closing counts as denied. */
class PermissionDialogCallback(
    private val callback: PermissionUtils.SimpleCallback,
    private val activity: Activity
) : MakePermissionDialog.PermissionCallback {

    override fun onConfirm() {
        PermissionRequester.requestPermission(activity, callback)
    }

    override fun close() {
        callback.onDenied()
    }
}
