/*
 * Reports a download's progress, then either success with a T result or failure.
 */
package unnamed

/**
 * 下载结果回调：进度、成功（带结果）、失败
 */
interface DownloadCallback<T> {

    fun onProgress(current: Int, total: Int)

    fun onSuccess(data: T)

    fun onFailure()
}
