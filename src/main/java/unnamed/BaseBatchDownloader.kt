/*
 * Queues file downloads only for local files that are missing, runs them one after another through
 * a DownloadBatch, and reports the outcome to an ElementContext keyed by the subclass's category
 * id. Tasks must be added with addDownloadTask before startDownloads is called. Each queued task
 * raises pendingCount and each success lowers it, so onDone fires when the count reaches zero. An
 * error is passed on through onError and leaves the count unchanged.
 */
package unnamed

import java.io.File

/**
 * 封装的批量下载器
 */
abstract class BaseBatchDownloader(
    val listener: ElementContext,
) : DownloadListener() {
    // 任务列表
    private val tasks = ArrayList<FileDownloadTask>()
    // 下载器
    private var downloader: DownloadBatch = DownloadBatch(this)
    /**
     * Number of queued tasks that have not yet succeeded; if it stays above zero after a failure,
     * onDone is never reported.
     */
    var pendingCount = 0

    /**
     * 获取任务类别
     */
    abstract fun getCategoryId(): Int

    override fun onError(task: FileDownloadTask?, throwable: Throwable?) {
        listener.onError(getCategoryId())
    }

    override fun onSuccess(task: FileDownloadTask?) {
        pendingCount--
        if (pendingCount == 0) {
            listener.onDone(getCategoryId())
        }
    }

    /**
     * 开始下载
     */
    fun startDownloads() {
        // When every file already existed, nothing was queued, so done is reported at once and the
        // batch is never started.
        if (pendingCount <= 0) {
            listener.onDone(getCategoryId())
            return
        }
        downloader.reset()
        // A concurrency of 1 makes the queued files download one at a time.
        downloader.setConcurrency(1)
        downloader.addTasks(tasks)
        downloader.start()
    }

    /**
     * 添加下载任务（本地文件已存在时跳过）
     */
    fun addDownloadTask(localPath: String, url: String, priority: Int) {
        val localFile = File(localPath)
        // An existing file at localPath is treated as already downloaded, so it neither adds a
        // task nor counts as pending.
        if (!localFile.exists()) {
            pendingCount++
            tasks.add(
                FileDownloadManager.getInstance().createTask(url)
                    .setPriority(priority).setSavePath(localPath)
            )
        }
    }

    override fun onStart(task: FileDownloadTask?, index: Int, total: Int) {
    }

    override fun onProgress(
        task: FileDownloadTask?,
        current: Int,
        total: Int
    ) {
    }

    override fun onRetry(task: FileDownloadTask?, current: Int, maxRetries: Int) {
    }

    override fun onCancel(task: FileDownloadTask?) {
    }

}
