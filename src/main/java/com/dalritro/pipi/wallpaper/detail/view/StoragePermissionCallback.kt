/*
 * Handles the outcome of a permission request for one wallpaper. When permission is granted, it
 * asks BaseDetailAdapter to start downloading that wallpaper through the held adapter. When
 * permission is denied, it only shows a short toast and starts no download.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringDecoder

/**
 * 权限请求回调
 */
internal class StoragePermissionCallback(
    private val adapter: BaseDetailAdapter,
    private val wallpaper: WallPaperBean
) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        BaseDetailAdapter.startDownload(adapter, wallpaper)
    }

    override fun onDenied() {
        ToastUtils.showShort(StringDecoder.decodeString(""))
    }
}
