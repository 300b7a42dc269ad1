/*
 * Downloads the missing files for a list of wallpapers and reports the outcome through callback
 * with a status code. startDownload builds tasks only for wallpapers whose file path does not
 * exist yet. With no tasks it calls callback(200) at once. Otherwise it shows a progress bar, sets
 * remainingCount to the task count and starts a DownloadBatch that runs one task at a time. The
 * listener counts down on each success and finishes with callback(200) at zero; an error calls
 * callback(500).
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File

/**
 * 壁纸下载器 - 批量下载壁纸管理
 *
 * 功能：
 * 1. 批量下载壁纸文件
 * 2. 下载进度显示
 */
class WallPaperDownloader(
    var activity: Activity,
    var wallpapers: ArrayList<WallPaperBean>,
    var callback: (Int) -> Unit
) {
    /**
     * Counts the tasks that have not yet succeeded. It is set in startDownload, decremented in
     * onSuccess, and reaches zero only if every task succeeds.
     */
    var remainingCount = 0

    // 开始批量下载
    fun startDownload() {
        val tasks = createDownloadTasks(wallpapers)  // 创建下载任务列表
        Tag.log("${StringDecoder.decodeString("")}${tasks.size}")

        if (tasks.size > 0) {
            AppStateManager.showProgressBar(StringDecoder.decodeString(""), activity = activity)  // 显示进度条
            remainingCount = tasks.size  // 设置剩余下载数量

            // 创建批量下载管理器并开始下载
            val batch = DownloadBatch(createTaskListener())
            batch.reset()
            // A concurrency of 1 makes the tasks run one after another.
            batch.setConcurrency(1)  // 设置最大并发数
            batch.addTasks(tasks)
            batch.start()
        } else {
            callback(200)  // 无需下载，直接回调成功
        }
    }

    // 创建下载任务列表
    private fun createDownloadTasks(wallpapers: ArrayList<WallPaperBean>): ArrayList<FileDownloadTask> {
        val tasks = ArrayList<FileDownloadTask>()

        for (bean in wallpapers) {
            val path = WallPaperModuleHelper.getWallpaperFilePath(
                MainApplication.getAppInstance(), bean
            )
            val file = File(path)

            Tag.log("${StringDecoder.decodeString("")}$path")

            // Files that already exist are skipped. For example, 3 wallpapers with 1 file already
            // present yield 2 tasks, so remainingCount starts at 2.
            if (!file.exists()) {
                // 文件不存在，添加到下载任务列表
                val task = FileDownloadManager.getInstance()
                    .createTask(bean.downloadUrl)
                    .setSavePath(path)
                tasks.add(task)
            }
        }

        return tasks
    }

    // 创建任务监听器
    private fun createTaskListener(): DownloadListener {
        return object : DownloadListener() {
            override fun onCancel(task: FileDownloadTask?) {
            }

            override fun onError(task: FileDownloadTask?, e: Throwable?) {
                // 下载失败回调
                AppStateManager.fetchAppConfig()
                // Each failing task calls callback(500) on its own and leaves remainingCount
                // unchanged, so successes alone can no longer bring it to zero.
                callback(500)
            }

            override fun onProgress(task: FileDownloadTask?, current: Int, total: Int) {
            }

            override fun onRetry(task: FileDownloadTask?, current: Int, total: Int) {
            }

            override fun onStart(task: FileDownloadTask?, current: Int, total: Int) {
            }

            override fun onSuccess(task: FileDownloadTask?) {
                // 下载成功回调
                remainingCount--

                if (remainingCount == 0) {
                    // The progress bar is hidden only here, after the last outstanding task
                    // succeeds.
                    AppStateManager.hideProgressBar(activity)  // 隐藏进度条
                    callback(200)  // 所有下载完成，回调成功
                }
            }
        }
    }
}
