/*
 * Reports overlay permission through a SuccessFailCallback: success with null on API levels below
 * 23 or when already granted; otherwise it requests the permission and DrawOverlayCallback reports
 * the result.
 */
package unnamed

import android.os.Build
import com.blankj.utilcode.util.PermissionUtils

/**
 * desc   : Overlay Permission Helpers
 */
object OverlayPermissionHelper {

    /**
     * Request overlay draw permission
     */
    fun requestDrawOverlay(callback: SuccessFailCallback, reqCode: Int = 0) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.isGrantedDrawOverlays()) {
                callback.onSuccess(null)
            } else {
                // Called only on the branch that opens the system overlay-permission request, just
                // before that request is made.
                AppLifecycleTracker.enableSkipNextAd()
                PermissionUtils.requestDrawOverlays(DrawOverlayCallback(callback))
            }
        } else {
            callback.onSuccess(null)
        }
    }

}
