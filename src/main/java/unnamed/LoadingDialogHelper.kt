package unnamed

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

    fun show(message: String = "", context: Activity? = null) {
        dialogRef?.get()?.dismiss()

        val ctx = context ?: ActivityUtils.getTopActivity()
        val dialog = LoadingDialog(ctx, message)
        dialogRef = WeakReference(dialog)

        PopupFactory.Builder(ctx)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setDialogView(dialogRef?.get())
            .show()
    }
}
