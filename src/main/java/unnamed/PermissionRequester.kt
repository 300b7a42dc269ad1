/*
 * Checks whether two permissions are held and, when they are not, shows a hint dialog that cannot
 * be dismissed by back or outside touch; requestPermission runs the actual PermissionUtils
 * request. Results reach the caller only through the SimpleCallback it passes, wrapped with the
 * activity in PermissionDialogCallback or PermissionRequestCallback.
 */
package unnamed

import com.lxj.xpopup.XPopup
import android.app.Activity
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.make.dialog.MakePermissionDialog
import com.dalritro.pipi.wallpaper.make.dialog.PermissionDialogType

object PermissionRequester {

  /**
   * 请求权限
   */
  private fun requestWithCallback(activity: Activity, callback: PermissionUtils.SimpleCallback) {

    val request = PermissionUtils.permission(
      StringDecoder.decodeString(""),
        StringDecoder.decodeString(""))
    request.callback(PermissionRequestCallback(callback, activity))
    request.request()
  }

  fun checkPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
    val isGranted =
      PermissionUtils.isGranted(StringDecoder.decodeString(""),
        StringDecoder.decodeString(""))
    // When both are already granted the callback fires at once and no dialog appears.
    if (isGranted) {
      callback.onGranted()
      return
    }
    // 添加弹窗
    XPopup.Builder(activity)
      .dismissOnBackPressed(false).dismissOnTouchOutside(false)
      .asCustom(MakePermissionDialog(activity, PermissionDialogType.hint, PermissionDialogCallback(callback, activity)))
      .show()
  }

  fun requestPermission(activity: Activity, callback: PermissionUtils.SimpleCallback) {
    requestWithCallback(activity, callback)
  }
}
