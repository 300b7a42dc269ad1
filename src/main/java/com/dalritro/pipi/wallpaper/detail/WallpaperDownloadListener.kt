package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback
import unnamed.DownloadListener
import unnamed.DownloadTask3
import unnamed.StringDecoder

class WallpaperDownloadListener(
    private val nameRef: Ref.ObjectRef<String>,
    private val bean: WallPaperBean,
    private val callback: DownloadCallback<WallPaperBean>?
) : DownloadListener() {
    override fun onError(task: DownloadTask3?, e: Throwable?) {
        Tag.log(
            nameRef.element + StringDecoder.decodeString("") + bean.wallpaperName + " ",
            StringDecoder.decodeString("")
        )
        callback?.onFailure()
    }

    override fun onProgress(task: DownloadTask3?, progress: Int, total: Int) {
        Tag.log(
            nameRef.element + StringDecoder.decodeString("") + progress + "/" +
                    total + StringDecoder.decodeString("") + bean.wallpaperName,
            StringDecoder.decodeString("")
        )
        callback?.onProgress(progress, total)
    }

    override fun onStart(task: DownloadTask3?, progress: Int, total: Int) {
        Tag.log(nameRef.element + StringDecoder.decodeString(""), StringDecoder.decodeString(""))
    }

    override fun onSuccess(task: DownloadTask3?) {
        Tag.log(
            nameRef.element + StringDecoder.decodeString("") + bean.wallpaperName,
            StringDecoder.decodeString("")
        )
        callback?.onSuccess(bean)
    }

    override fun onRetry(task: DownloadTask3?, progress: Int, total: Int) {
    }

    override fun onCancel(task: DownloadTask3?) {
    }
}
