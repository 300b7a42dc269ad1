/*
 * Relays one wallpaper's file-download events to an optional DownloadCallback, and logs each event
 * through Tag.log. The log lines use the name held in nameRef and the wallpaper's name. An error
 * becomes onFailure, progress is passed on unchanged, and success hands back the same bean the
 * listener was built with. Start only logs, and retry and cancel do nothing, so a cancelled
 * download reaches the callback as neither success nor failure.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback
import unnamed.DownloadListener
import unnamed.FileDownloadTask
import unnamed.StringDecoder

/**
 * nameRef.element is read at each event rather than copied, so a name put into the Ref after
 * construction shows up in later log lines.
 */
class WallpaperDownloadListener(
    private val nameRef: Ref.ObjectRef<String>,
    private val bean: WallPaperBean,
    private val callback: DownloadCallback<WallPaperBean>?
) : DownloadListener() {
    override fun onError(task: FileDownloadTask?, e: Throwable?) {
        Tag.log(
            nameRef.element + StringDecoder.decodeString("") + bean.wallpaperName + " ",
            StringDecoder.decodeString("")
        )
        // With a null callback only the log line above remains.
        callback?.onFailure()
    }

    override fun onProgress(task: FileDownloadTask?, progress: Int, total: Int) {
        Tag.log(
            nameRef.element + StringDecoder.decodeString("") + progress + "/" +
                    total + StringDecoder.decodeString("") + bean.wallpaperName,
            StringDecoder.decodeString("")
        )
        // Values are forwarded exactly as the download task reports them, e.g. 512 of 2048 arrives
        // as onProgress(512, 2048).
        callback?.onProgress(progress, total)
    }

    override fun onStart(task: FileDownloadTask?, progress: Int, total: Int) {
        Tag.log(nameRef.element + StringDecoder.decodeString(""), StringDecoder.decodeString(""))
    }

    override fun onSuccess(task: FileDownloadTask?) {
        Tag.log(
            nameRef.element + StringDecoder.decodeString("") + bean.wallpaperName,
            StringDecoder.decodeString("")
        )
        callback?.onSuccess(bean)
    }

    override fun onRetry(task: FileDownloadTask?, progress: Int, total: Int) {
    }

    override fun onCancel(task: FileDownloadTask?) {
    }
}
