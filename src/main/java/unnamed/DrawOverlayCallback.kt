/*
 * Forwards the overlay permission answer: a grant calls onSuccess with null, since there is no
 * value to carry, and a denial calls onFailed.
 */
package unnamed

import com.blankj.utilcode.util.PermissionUtils

/** Hands the answer of the draw-over-apps request to a [SuccessFailCallback]. */
class DrawOverlayCallback(private val callback: SuccessFailCallback) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        callback.onSuccess(null)
    }

    override fun onDenied() {
        callback.onFailed()
    }
}
