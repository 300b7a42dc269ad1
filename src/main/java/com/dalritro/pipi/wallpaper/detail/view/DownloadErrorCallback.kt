/*
 * Used as a no-argument callback: it shows a short toast and then has BaseDetailAdapter reset the
 * download state of the adapter it was built with.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils
import unnamed.StringDecoder

/**
 * 下载错误回调
 */
internal class DownloadErrorCallback(
    private val adapter: BaseDetailAdapter
) : () -> Unit {
    override fun invoke() {
        ToastUtils.showShort(StringDecoder.decodeString(""))
        BaseDetailAdapter.resetDownloadState(adapter)
    }
}
