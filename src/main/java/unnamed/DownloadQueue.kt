/*
 * Runs downloads one at a time from a shared pending list. enqueue puts a task at the front and
 * calls processNext when idle. processNext takes that front task and skips duplicates, tasks with
 * no URL, and reusable files already on disk; otherwise it starts a FileDownloadManager task.
 * onSuccess and onError call processNext again, so the chain runs until the list is empty and
 * running falls back to false.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.io.File
import java.util.Collections
import java.util.LinkedList

class DownloadQueue {

    /**
     * Newest tasks sit at index 0, so they run first (last in, first out).
     */
    private val pending = Collections.synchronizedList(mutableListOf<DownloadTask>())
    /**
     * Keys of tasks that were started or skipped for reuse. onSuccess leaves the key in place, so
     * the same path and URL pair is skipped until clearAll runs; onError removes it.
     */
    private val queuedKeys = LinkedList<String>()

    private var running: Boolean = false

    /**
     * For savePath "/a.jpg" and url "u", the key is "/a.jpg_u".
     */
    private fun buildKey(task: DownloadTask): String {
        return "${task.savePath}_${task.url}"
    }

    private fun processNext() {
        val task = takeNextTask()
        if (task == null) {
            running = false
            return
        }

        running = true

        val taskKey = buildKey(task)

        val url = task.url
        // Skip tasks that are already queued or have no URL
        if (queuedKeys.contains(taskKey) || TextUtils.isEmpty(url)) {
            logMessage("${StringDecoder.decode("")}${task.savePath}")
            processNext()
            return
        }

        queuedKeys.add(taskKey)

        val savePath = task.savePath

        val file = File(savePath)

        // The key is already recorded at this point, so a reused file still blocks later identical
        // tasks.
        if (task.isReuse && file.exists()) {
            logMessage("${StringDecoder.decode("")}${task.savePath}")
            processNext()
            return
        }

        val downloadListener = object : DownloadListener() {
            override fun onProgress(downloadTask: FileDownloadTask?, finished: Int, sum: Int) {
                logMessage("${StringDecoder.decode("")}$url${StringDecoder.decode("")}$finished/$sum")
            }

            override fun onError(downloadTask: FileDownloadTask?, throwable: Throwable?) {
                logMessage("${StringDecoder.decode("")}$url")
                queuedKeys.remove(taskKey)
                processNext()
            }

            override fun onRetry(downloadTask: FileDownloadTask?, finished: Int, sum: Int) {
            }

            override fun onStart(downloadTask: FileDownloadTask?, finished: Int, sum: Int) {
                logMessage(StringDecoder.decode(""))
            }

            override fun onCancel(downloadTask: FileDownloadTask?) {}

            override fun onSuccess(downloadTask: FileDownloadTask?) {
                logMessage("${StringDecoder.decode("")}$url)")
                processNext()
            }
        }
        val downloadTask = FileDownloadManager.getInstance()
            .createTask(url)
            .setSavePath(savePath)
            .setListener(downloadListener)
        downloadTask.start()
    }

    private fun logMessage(s: String) {
        Tag.log(Tag.DOWNLOAD, s)
    }

    private fun takeNextTask(): DownloadTask? {
        if (pending.size > 0) {
            return pending.removeAt(0)
        }
        return null
    }

    fun clearAll() {
        pending.clear()
        queuedKeys.clear()
    }

    fun enqueue(task: DownloadTask) {
        pending.add(0, task)
        // The chain starts only from the idle state; a download that is running picks this task up
        // when it finishes.
        if (!running) {
            processNext()
        }
    }
}
