/*
 * Downloads one url on a pool thread. Configure the task with the chained setters, then call
 * start, which hands it to FileDownloadManager.execute. run calls fetch and retries up to
 * retryTimes extra times; afterwards it calls onFinished once, whether the download succeeded or
 * failed. Every listener callback is posted to the main thread, so events arrive asynchronously
 * but in the order they were posted.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import okhttp3.Request

/**
 * 单个文件的下载：先写入临时文件，完成后改名为保存路径
 */
class FileDownloadTask(val url: String?) {

    private var path = ""
    private var taskTag: Any? = null
    private var taskPriority = 0
    private var listener: DownloadListener? = null
    internal var retryTimes = 0
    internal var progressCallbacks = true
    internal var onFinished: (() -> Unit)? = null

    val savePath: String get() = path
    val tag: Any? get() = taskTag
    val priority: Int get() = taskPriority

    fun setSavePath(savePath: String): FileDownloadTask = apply { path = savePath }

    fun setTag(tag: Any?): FileDownloadTask = apply { taskTag = tag }

    fun setPriority(priority: Int): FileDownloadTask = apply { taskPriority = priority }

    fun setListener(listener: DownloadListener?): FileDownloadTask = apply { this.listener = listener }

    fun start() {
        FileDownloadManager.getInstance().execute(this)
    }

    internal fun run() {
        // With retryTimes 2, a download that keeps failing is tried three times. The failures at
        // attempt 0 and 1 post onRetry(1, 2) and onRetry(2, 2), and the third failure posts
        // onError.
        var attempt = 0
        while (true) {
            try {
                fetch()
                post { it.onSuccess(this) }
                break
            } catch (e: Exception) {
                if (attempt >= retryTimes) {
                    post { it.onError(this, e) }
                    break
                }
                attempt++
                val current = attempt
                post { it.onRetry(this, current, retryTimes) }
            }
        }
        onFinished?.invoke()
    }

    private fun fetch() {
        val request = Request.Builder().url(url.orEmpty()).build()
        FileDownloadManager.getInstance().client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val body = response.body ?: throw IOException("empty body")
            // contentLength is -1 when the server sends no length. total is then not positive, and
            // the progress value below falls back to the raw byte count.
            val total = body.contentLength().toInt()
            post { it.onStart(this, 0, total) }
            val target = File(path)
            target.parentFile?.mkdirs()
            // The temp name includes this task's hash code, so two tasks saving to the same path
            // write different temp files; only the final rename touches the save path.
            val temp = File("$path.${hashCode()}.tmp")
            var current = 0
            var reported = -1L
            body.byteStream().use { input ->
                temp.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        current += read
                        // For example, total 200 and current 50 give 25. Progress is posted only
                        // when this value changes, so a download of known length posts at most 101
                        // updates.
                        val percent = if (total > 0) current * 100L / total else current.toLong()
                        if (progressCallbacks && percent != reported) {
                            reported = percent
                            val done = current
                            post { it.onProgress(this, done, total) }
                        }
                    }
                }
            }
            // When the rename fails, the temp file is deleted and the IOException sends run into
            // its retry path.
            if (!temp.renameTo(target)) {
                temp.delete()
                throw IOException("cannot move to $path")
            }
        }
    }

    private fun post(call: (DownloadListener) -> Unit) {
        // The listener is read at posting time, so a listener set later still gets later events.
        // With no listener set, nothing is posted.
        val target = listener ?: return
        mainHandler.post { call(target) }
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())
    }
}
