/*
 * Captures the caller's callback, activity and request code when the dialog is built, so either
 * button acts on the request that raised it.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity

/** The "open settings" dialog's answer: go to the app's settings page, or tell [callback] the permission was refused. */
internal class RequestDialogCallback(
    private val callback: PermissionHelper.PermissionCallback,
    private val activity: Activity,
    private val requestCode: Int
) : RequestPermissionDialog.ConfirmCallback {

    override fun onConfirm() {
        PermissionHelper.openAppSettings(activity, requestCode)
    }

    override fun onCancel() {
        callback.onRefused()
    }
}
