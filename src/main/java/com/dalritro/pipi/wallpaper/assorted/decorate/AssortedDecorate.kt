/*
 * Applies a chosen WallPaperBean through DecorateManager once overlay permission and the
 * DecorateManager accessibility check both pass. If either is missing, it shows a bottom
 * permission dialog and hands it a callback that applies the same bean later. checkAndDecorate is
 * the entry point. Each apply then shows a success dialog that back press and outside touch cannot
 * close.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Context
import android.os.Build

import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.DecorateManager
import unnamed.StringDecoder

class AssortedDecorate(context: Activity) {
    val activity: Activity = context

    companion object {
        /**
         * Below Android 6.0 (API 23) drawing overlays needs no runtime grant, so this is true at
         * once; from API 23 on, PermissionUtils decides.
         */
        private fun hasOverlayPermission() = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()

        // Both the overlay permission and the accessibility service are required
        fun canDecorate(context: Context): Boolean {
            if (!hasOverlayPermission()) return false
            if (!DecorateManager.isAccessibilityServiceEnabled(context)) return false
            return true
        }
    }

    /**
     * Runs only after canDecorate passed or from the permission dialog's callback; the three
     * DecorateManager settings are set before saveWallpaper is called with the bean, and the
     * success dialog follows.
     */
    private fun applyDecorate(bean: WallPaperBean) {
        val manager = DecorateManager
        manager.setAutoStart(true)
        manager.setSecondaryEnabled(true)
        manager.setOpacityPercent(100)
        manager.saveWallpaper(activity, bean)
        showSettingSuccessDialog()
    }


    /**
     * A null bean is ignored with no message; when permissions are missing, the dialog's lambda
     * captures the bean, so no second call here is needed once the user grants them.
     */
    fun checkAndDecorate(bean: WallPaperBean?) {
        if (bean == null) return
        if (canDecorate(activity.applicationContext)) {
            applyDecorate(bean)
        } else {
            XPopup.Builder(activity)
                    .asCustom(PermissionForDecorateViewDialog(activity) { applyDecorate(bean) })
                    .show()
        }
    }

    private fun showSettingSuccessDialog() {
        XPopup.Builder(activity)
                .dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(AssortedSettingSuccessfulDialog(
                        activity, StringDecoder.decode("")))
                .show()
    }

}
