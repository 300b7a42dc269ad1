/*
 * Download callback for a preloaded wallpaper that logs each stage and reports completion to
 * DownloadHelper. The bean is read through a Ref.ObjectRef, and its element must be non-null
 * whenever onError, onProgress or onSuccess fires, or the !! throws. On error the bean's id is
 * removed from DownloadHelper's downloading ids before the finish notice. On success only the
 * notice is sent. Retry and cancel do nothing.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadListener
import unnamed.FileDownloadTask
import unnamed.StringDecoder

class PreloadDownloadListener(
    private val beanRef: Ref.ObjectRef<WallPaperBean>
) : DownloadListener() {
    override fun onError(task: FileDownloadTask?, e: Throwable?) {
        Tag.log(
            StringDecoder.decodeString("") + beanRef.element!!.wallpaperName + StringDecoder.decodeString(
                ""
            ),
            StringDecoder.decodeString("")
        )
        // The failed id is removed before notifying, so by the time the finish notice is sent it
        // is no longer listed as downloading.
        DownloadHelper.downloadingIds().remove(beanRef.element!!.id)
        DownloadHelper.notifyDownloadFinished(DownloadHelper)
    }

    override fun onProgress(task: FileDownloadTask?, progress: Int, total: Int) {
        Tag.log(
            StringDecoder.decodeString("") + progress + "/" + total + " " + beanRef.element!!.wallpaperName,
            StringDecoder.decodeString("")
        )
    }

    override fun onStart(task: FileDownloadTask?, progress: Int, total: Int) {
        Tag.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
    }

    override fun onSuccess(task: FileDownloadTask?) {
        Tag.log(
            StringDecoder.decodeString("") + beanRef.element!!.wallpaperName,
            StringDecoder.decodeString("")
        )
        DownloadHelper.notifyDownloadFinished(DownloadHelper)
    }

    override fun onRetry(task: FileDownloadTask?, progress: Int, total: Int) {
    }

    override fun onCancel(task: FileDownloadTask?) {
    }
}
