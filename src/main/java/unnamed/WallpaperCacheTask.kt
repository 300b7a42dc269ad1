package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import java.io.File

class WallpaperCacheTask(
    var wallpaper: TouchWallpaperBean,
    var callback: PayCallback<TouchWallpaperBean, TouchWallpaperBean>
) {

    // 尚未完成的下载数，归零时回调成功
    var pendingCount = 0

    private fun buildDownloadTasks(wallpaper: TouchWallpaperBean): ArrayList<DownloadTask3> {
        val tasks = ArrayList<DownloadTask3>()
        val previewPath = WallpaperHelper.buildPreviewCachePath(wallpaper.id)
        if (!fileExists(previewPath)) {
            val bgUrl = wallpaper.bgUrl
            tasks.add(
                DownloadManager2.getInstance().create(bgUrl).setPath(previewPath)
            )
        }
        val coverPath = WallpaperHelper.buildDesktopCachePath(wallpaper.id)
        if (!fileExists(coverPath)) {
            val coverUrl = wallpaper.coverUrl
            tasks.add(
                DownloadManager2.getInstance().create(coverUrl).setPath(coverPath)
            )
        }
        return tasks
    }

    private fun fileExists(path: String?): Boolean {
        if (TextUtils.isEmpty(path)) return false
        try {
            val file = File(path)
            return file.exists()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    private fun createListener(): DownloadListener {
        return object : DownloadListener {
            override fun onPending(task: DownloadTask3?, current: Int, total: Int) {}
            override fun onProgress(task: DownloadTask3?, current: Int, total: Int) {}
            override fun onPaused(task: DownloadTask3?, current: Int, total: Int) {}
            override fun onWarn(task: DownloadTask3?) {}
            override fun onCompleted(task: DownloadTask3?) {
                pendingCount--
                if (pendingCount == 0) {
                    AppStateManager.hideProgressBar()
                    callback.onSuccess(wallpaper)
                }
            }
            override fun onError(task: DownloadTask3?, error: Throwable?) {
                AppStateManager.hideProgressBar()
                callback.onFailure(wallpaper)
            }
        }
    }

    fun startDownload() {
        val validTasks = buildDownloadTasks(wallpaper)
        Tag.log(StringDecoder.decodeString("") + validTasks.size)
        if (validTasks.size <= 0) {
            callback.onSuccess(wallpaper)
            return
        }
        AppStateManager.showProgressBar(StringDecoder.decodeString(""))
        pendingCount = validTasks.size
        DownloadBatch(createListener()).apply {
            disableProgressCallbacks()
            setRetryTimes(1)
            downloadTogether(validTasks)
        }.start()
    }
}
