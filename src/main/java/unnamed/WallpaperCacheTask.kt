/*
 * Makes sure the preview and desktop images of one wallpaper exist as local cache files,
 * downloading only those whose path has no file yet. startDownload builds the task list and
 * reports success at once when nothing is missing. Otherwise it shows a progress bar, sets
 * pendingCount and starts a batch whose listener counts completions down. The callback receives
 * the wallpaper either way: onSuccess once the count reaches zero, onFailure on a download error.
 */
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

    /**
     * Adds at most two tasks, preview first and then cover, each saved to the wallpaper's cache
     * path. A file that already exists skips its task.
     */
    private fun buildDownloadTasks(wallpaper: TouchWallpaperBean): ArrayList<FileDownloadTask> {
        val tasks = ArrayList<FileDownloadTask>()
        val previewPath = WallpaperHelper.buildPreviewCachePath(wallpaper.id)
        if (!fileExists(previewPath)) {
            val bgUrl = wallpaper.bgUrl
            tasks.add(
                FileDownloadManager.getInstance().createTask(bgUrl).setSavePath(previewPath)
            )
        }
        val coverPath = WallpaperHelper.buildDesktopCachePath(wallpaper.id)
        if (!fileExists(coverPath)) {
            val coverUrl = wallpaper.coverUrl
            tasks.add(
                FileDownloadManager.getInstance().createTask(coverUrl).setSavePath(coverPath)
            )
        }
        return tasks
    }

    private fun fileExists(path: String?): Boolean {
        // Empty or null paths count as missing, and any exception while checking is treated as not
        // existing.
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
        return object : DownloadListener() {
            override fun onStart(task: FileDownloadTask?, current: Int, total: Int) {}
            override fun onProgress(task: FileDownloadTask?, current: Int, total: Int) {}
            override fun onRetry(task: FileDownloadTask?, current: Int, total: Int) {}
            override fun onCancel(task: FileDownloadTask?) {}
            override fun onSuccess(task: FileDownloadTask?) {
                // Example: two missing files set pendingCount to 2. The first success leaves 1,
                // and the second reaches 0, hides the progress bar and calls onSuccess.
                pendingCount--
                if (pendingCount == 0) {
                    AppStateManager.hideProgressBar()
                    callback.onSuccess(wallpaper)
                }
            }
            override fun onError(task: FileDownloadTask?, error: Throwable?) {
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
        // Set before start so the listener's decrements count down from the real task total.
        pendingCount = validTasks.size
        DownloadBatch(createListener()).apply {
            disableProgressCallbacks()
            setRetryTimes(1)
            addTasks(validTasks)
        }.start()
    }
}
