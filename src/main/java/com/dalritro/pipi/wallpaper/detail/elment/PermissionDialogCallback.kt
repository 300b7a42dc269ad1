/*
 * Abstract pair of callbacks that a permission explanation dialog calls on confirm or cancel.
 */
package com.dalritro.pipi.wallpaper.detail.elment

/**
 * 权限说明弹窗的回调：去设置 / 取消
 */
abstract class PermissionDialogCallback {

    abstract fun onConfirm()

    abstract fun onCancel()
}
