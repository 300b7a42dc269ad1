/*
 * Applies a WallPaperBean through ChargeManager and then shows a success dialog. On Android M and
 * later, this only happens once overlay permission is held. Without that permission, a request
 * dialog appears first. Confirming it sets AppLifecycleTracker to skip the next ad and asks for
 * the permission. If granted, the same apply-and-dialog steps run. If denied, a short toast is
 * shown. Below M, the wallpaper is applied directly.
 */
package unnamed

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.os.Build
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * 通过 ChargeManager 应用壁纸，缺少悬浮窗权限时先申请
 */
class WallPaperApplier(
    val activity: Activity
) {
    /**
     * The dialog can't be closed by touching outside it.
     */
    private fun showSuccessDialog() {
        XPopup.Builder(activity)
            .dismissOnTouchOutside(false)
            .asCustom(
                AssortedSettingSuccessfulDialog(
                    activity,
                    StringDecoder.decodeString("")
                )
            )
            .show()
    }

    fun applyWallPaper (wallPaper: WallPaperBean?){
        // A null bean returns quietly, with no dialog or toast.
        if (wallPaper == null) {
            return
        }
        //判断权限处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 已有悬浮窗权限
            if (PermissionUtils.isGrantedDrawOverlays()) {
                // 应用壁纸
                ChargeManager.applyWallPaper(activity, wallPaper)
                // 设置成功弹框
                showSuccessDialog()
            } else {
                // Nothing is applied until the user confirms this dialog.
                XPopup.Builder(activity)
                    .asCustom(
                        RequestFloatPermissionDialog(activity, object : RequestFloatPermissionDialog.FloatPermissionCallback {
                            override fun onConfirm() {
                                // The skip flag is set before the system permission request
                                // starts.
                                AppLifecycleTracker.enableSkipNextAd()
                                // 申请悬浮窗权限
                                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                                    override fun onGranted() {
                                        // This repeats the path used when the permission is
                                        // already granted.
                                        ChargeManager.applyWallPaper(activity, wallPaper)
                                        showSuccessDialog()
                                    }

                                    override fun onDenied() {
                                        // The wallpaper stays unapplied and only a toast is shown.
                                        ToastUtils.showShort(StringDecoder.decodeString(""))
                                    }
                                })
                            }
                        })
                    )
                    .show()
            }
        } else {
            // 应用壁纸
            ChargeManager.applyWallPaper(activity, wallPaper)
            // 设置成功弹框
            showSuccessDialog()
        }
    }
}
