package unnamed

import com.blankj.utilcode.util.PermissionUtils

/** Hands the answer of the draw-over-apps request to a [ResultCallback3]. */
class DrawOverlayCallback(private val callback: ResultCallback3) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        callback.onSuccess(null)
    }

    override fun onDenied() {
        callback.onFailed()
    }
}
