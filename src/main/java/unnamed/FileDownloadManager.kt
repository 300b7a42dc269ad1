/*
 * Lazily created singleton that shares one OkHttpClient and one cached thread pool across all
 * downloads. createTask only builds a FileDownloadTask, and execute runs that task's run method on
 * a pool thread.
 */
package unnamed

import java.util.concurrent.Executors
import okhttp3.OkHttpClient

/**
 * 下载任务的创建与执行
 */
class FileDownloadManager private constructor() {

    internal val client = OkHttpClient()

    private val executor = Executors.newCachedThreadPool()

    fun createTask(url: String?): FileDownloadTask = FileDownloadTask(url)

    internal fun execute(task: FileDownloadTask) {
        executor.execute { task.run() }
    }

    companion object {
        private val shared by lazy { FileDownloadManager() }

        @JvmStatic
        fun getInstance(): FileDownloadManager = shared
    }
}
