package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.Application
import android.content.Context
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.util.LinkedList
import kotlin.jvm.internal.Ref
import unnamed.DownloadCallback
import unnamed.FileDownloadManager
import unnamed.FileDownloadTask

/**
 * 壁纸文件下载：详情页预下载（一次一个）、设置壁纸前下载、按地址下载
 */
object DownloadHelper {

    interface DownloadListener {
        fun onDownloaded()
    }

    private lateinit var app: Application
    private val ids = HashSet<Int>()
    private val pending = LinkedList<WallPaperBean>()
    private var preloading = false

    fun attach(application: Application) {
        app = application
    }

    /** 已加入预下载的壁纸 id */
    fun downloadingIds(): HashSet<Int> = ids

    /**
     * 预下载壁纸文件，已下载或已在队列中的跳过
     */
    fun download(bean: WallPaperBean) {
        if (ids.contains(bean.id) || File(WallPaperModuleHelper.getWallpaperFilePath(app, bean)).exists()) return
        ids.add(bean.id)
        pending.add(bean)
        if (!preloading) startNext()
    }

    fun notifyDownloadFinished(helper: DownloadHelper) {
        helper.preloading = false
        helper.startNext()
    }

    private fun startNext() {
        val bean = pending.poll() ?: return
        preloading = true
        val beanRef = Ref.ObjectRef<WallPaperBean>()
        beanRef.element = bean
        FileDownloadManager.getInstance().createTask(bean.downloadUrl)
            .setSavePath(WallPaperModuleHelper.getWallpaperFilePath(app, bean))
            .setListener(PreloadDownloadListener(beanRef))
            .start()
    }

    /**
     * 下载壁纸文件，文件已存在时直接回调成功
     */
    fun download(context: Context, bean: WallPaperBean, callback: DownloadCallback<WallPaperBean>?) {
        val path = WallPaperModuleHelper.getWallpaperFilePath(context, bean)
        if (File(path).exists()) {
            callback?.onSuccess(bean)
            return
        }
        val nameRef = Ref.ObjectRef<String>()
        nameRef.element = path
        FileDownloadManager.getInstance().createTask(bean.downloadUrl)
            .setSavePath(path)
            .setListener(WallpaperDownloadListener(nameRef, bean, callback))
            .start()
    }

    /**
     * 把地址下载到 path，成功时回调 path
     */
    fun download(url: String?, path: String, callback: DownloadCallback<String>) {
        FileDownloadManager.getInstance().createTask(url)
            .setSavePath(path)
            .setListener(object : unnamed.DownloadListener() {
                override fun onStart(task: FileDownloadTask?, current: Int, total: Int) {}

                override fun onProgress(task: FileDownloadTask?, current: Int, total: Int) {
                    callback.onProgress(current, total)
                }

                override fun onRetry(task: FileDownloadTask?, attempt: Int, maxRetries: Int) {}

                override fun onCancel(task: FileDownloadTask?) {}

                override fun onSuccess(task: FileDownloadTask?) {
                    callback.onSuccess(path)
                }

                override fun onError(task: FileDownloadTask?, e: Throwable?) {
                    callback.onFailure()
                }
            })
            .start()
    }

    fun downloadWallpaper(activity: Activity, bean: WallPaperBean, listener: DownloadListener) {
        download(activity, bean, object : DownloadCallback<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {}

            override fun onSuccess(data: WallPaperBean) {
                listener.onDownloaded()
            }

            override fun onFailure() {}
        })
    }
}
