/*
 * Per-task download events: start, progress, retry, cancel, success and error. DownloadBatch gives
 * one shared instance to all its tasks, so handlers must tell tasks apart by the task argument.
 */
package unnamed

/**
 * 下载任务的回调，都在主线程执行
 */
abstract class DownloadListener {

    /** 连接成功，开始写文件；total 为文件大小（未知时为 -1） */
    abstract fun onStart(task: FileDownloadTask?, current: Int, total: Int)

    abstract fun onProgress(task: FileDownloadTask?, current: Int, total: Int)

    /** 下载失败后第 attempt 次重试（共 maxRetries 次） */
    abstract fun onRetry(task: FileDownloadTask?, attempt: Int, maxRetries: Int)

    abstract fun onCancel(task: FileDownloadTask?)

    abstract fun onSuccess(task: FileDownloadTask?)

    abstract fun onError(task: FileDownloadTask?, e: Throwable?)
}
