/*
 * Runs download tasks highest priority first, with at most concurrency in flight: start() launches
 * that many, and each task's onFinished pulls the next one from the shared index. Settings must be
 * made before start(), because each task copies them only when it begins.
 */
package unnamed

/**
 * 批量下载：按优先级从高到低，同时最多执行 concurrency 个任务
 */
class DownloadBatch(private val listener: DownloadListener) {

    private val tasks = ArrayList<FileDownloadTask>()
    private var concurrency = 1
    private var retryTimes = 0
    private var progressCallbacks = true
    private var next = 0

    fun reset() {
        tasks.clear()
        next = 0
    }

    fun setConcurrency(count: Int) {
        concurrency = count
    }

    fun setRetryTimes(times: Int) {
        retryTimes = times
    }

    fun disableProgressCallbacks() {
        progressCallbacks = false
    }

    fun addTasks(list: List<FileDownloadTask>) {
        tasks.addAll(list)
    }

    fun start() {
        tasks.sortByDescending { it.priority }
        repeat(minOf(concurrency, tasks.size)) { startNext() }
    }

    private fun startNext() {
        val task = synchronized(this) {
            // The lock keeps two finishing tasks from taking the same index; once every task is
            // handed out, a finish starts nothing more.
            if (next >= tasks.size) return
            tasks[next++]
        }
        task.setListener(listener)
        task.retryTimes = retryTimes
        task.progressCallbacks = progressCallbacks
        task.onFinished = { startNext() }
        task.start()
    }
}
