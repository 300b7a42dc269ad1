/*
 * Keeps at most one loading popup open, held weakly so a closed dialog can be collected.
 */
package unnamed

import com.lxj.xpopup.XPopup
import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.LoadingDialog
import java.lang.ref.WeakReference

object LoadingDialogHelper {
    private var dialogRef: WeakReference<LoadingDialog>? = null

    fun dismiss() {
        dialogRef?.get()?.dismiss()
        dialogRef = null
    }

    /**
     * Any earlier popup is closed first. With no Activity given, the top activity is used, and
     * back presses or outside taps never close it.
     */
    fun show(message: String = "", context: Activity? = null) {
        dialogRef?.get()?.dismiss()

        val ctx = context ?: ActivityUtils.getTopActivity()
        val dialog = LoadingDialog(ctx, message)
        dialogRef = WeakReference(dialog)

        XPopup.Builder(ctx)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .dismissOnTouchOutside(false)
            .asCustom(dialogRef?.get())
            .show()
    }
}
