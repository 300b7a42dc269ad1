/*
 * Tests DownloadHelper's single-file and wallpaper downloads, and DownloadBatch's retries, against
 * a JDK HttpServer on a free local port. The server answers any path ending in .mp4 with the same
 * 100000-byte body and every other path with 404. It counts each request in hits, so tests can
 * tell whether the network was used. waitFor keeps running main-looper tasks while it waits, so
 * callbacks posted there can arrive.
 */
package com.dalritro.pipi.wallpaper.detail

import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DownloadBatch
import unnamed.DownloadCallback
import unnamed.DownloadListener
import unnamed.FileDownloadManager
import unnamed.FileDownloadTask

@RunWith(RobolectricTestRunner::class)
class DownloadHelperTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The bytes cycle through 0 to 250, so the body is not uniform and a misplaced chunk would
     * change the saved file.
     */
    private val body = ByteArray(100_000) { (it % 251).toByte() }
    private val hits = AtomicInteger()
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which url reads back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            hits.incrementAndGet()
            if (exchange.requestURI.path.endsWith(".mp4")) {
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            } else {
                // A length of -1 sends the 404 with no response body.
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun url(name: String) = "http://127.0.0.1:${server.address.port}/$name"

    /**
     * Checks the condition for up to 10 seconds, running main-looper tasks every 10 ms. The final
     * idle delivers anything posted just as the condition became true or the time ran out. A
     * timeout does not fail here, so the assertions that follow catch it.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private class Recorder : DownloadCallback<String> {
        val progress = ArrayList<Int>()
        var result: String? = null
        var failed = false
        override fun onProgress(current: Int, total: Int) {
            // Progress is stored as a whole percent, so 50000 of 100000 bytes becomes 50.
            progress.add(current * 100 / total)
        }
        override fun onSuccess(data: String) {
            result = data
        }
        override fun onFailure() {
            failed = true
        }
    }

    @Test
    fun download_reportsProgressThenTheSavedFile() {
        val path = File(context.cacheDir, "dl/a.mp4").path
        val recorder = Recorder()
        DownloadHelper.download(url("a.mp4"), path, recorder)
        waitFor { recorder.result != null || recorder.failed }

        assertEquals(path, recorder.result)
        assertEquals(100, recorder.progress.last())
        assertEquals(recorder.progress.sorted(), recorder.progress)
        assertTrue(body.contentEquals(File(path).readBytes()))
        // The file is written whole under its own name, and no .tmp file is left beside it once
        // the download is saved.
        assertTrue(File(path).parentFile!!.listFiles()!!.none { it.name.endsWith(".tmp") })
    }

    @Test
    fun download_failsOnHttpErrorWithoutLeavingAFile() {
        val path = File(context.cacheDir, "dl/missing.jpg").path
        val recorder = Recorder()
        DownloadHelper.download(url("missing.jpg"), path, recorder)
        waitFor { recorder.result != null || recorder.failed }

        assertTrue(recorder.failed)
        // The 404 must reach onFailure and leave nothing at the target path, not even an empty
        // file.
        assertFalse(File(path).exists())
    }

    @Test
    fun batch_retriesAFailedTaskThenReportsTheError() {
        val events = ArrayList<String>()
        val batch = DownloadBatch(object : DownloadListener() {
            override fun onStart(task: FileDownloadTask?, current: Int, total: Int) {}
            override fun onProgress(task: FileDownloadTask?, current: Int, total: Int) {}
            override fun onRetry(task: FileDownloadTask?, attempt: Int, maxRetries: Int) {
                events.add("retry $attempt/$maxRetries")
            }
            override fun onCancel(task: FileDownloadTask?) {}
            override fun onSuccess(task: FileDownloadTask?) {
                events.add("ok " + File(task!!.savePath).name)
            }
            override fun onError(task: FileDownloadTask?, e: Throwable?) {
                events.add("error " + File(task!!.savePath).name)
            }
        })
        val dir = context.cacheDir
        // With 2 retries, x.jpg is requested three times in all and y.mp4 once, which is where the
        // count of 4 hits comes from.
        batch.setRetryTimes(2)
        batch.addTasks(listOf(
            FileDownloadManager.getInstance().createTask(url("x.jpg")).setSavePath(File(dir, "x.jpg").path),
            FileDownloadManager.getInstance().createTask(url("y.mp4")).setSavePath(File(dir, "y.mp4").path)
        ))
        batch.start()
        // Four events are expected: two retries, one error and one success.
        waitFor { events.size == 4 }

        // one at a time: the failing task uses up its retries before the next one starts
        assertEquals(listOf("retry 1/2", "retry 2/2", "error x.jpg", "ok y.mp4"), events)
        assertEquals(4, hits.get())
    }

    @Test
    fun wallpaperDownload_skipsTheServerWhenTheFileIsThere() {
        val bean = WallPaperBean().apply { id = 7; downloadUrl = url("w7.mp4") }
        var got: WallPaperBean? = null
        val callback = object : DownloadCallback<WallPaperBean> {
            override fun onProgress(current: Int, total: Int) {}
            override fun onSuccess(data: WallPaperBean) {
                got = data
            }
            override fun onFailure() {}
        }
        // The first call fetches the file from the server once and saves it at the path
        // WallPaperModuleHelper gives for the bean.
        DownloadHelper.download(context, bean, callback)
        waitFor { got != null }
        assertEquals(1, hits.get())
        assertTrue(File(WallPaperModuleHelper.getWallpaperFilePath(context, bean)).exists())

        got = null
        // No waitFor runs before the checks, so the second call must answer with the same bean
        // straight away, and the hit count stays 1.
        DownloadHelper.download(context, bean, callback)
        assertEquals(bean, got)
        assertEquals(1, hits.get())
    }

    @Test
    fun preload_fetchesEachWallpaperOnce() {
        // The one-argument download takes no context, so attach is called first.
        DownloadHelper.attach(context)
        val first = WallPaperBean().apply { id = 21; downloadUrl = url("p21.mp4") }
        val second = WallPaperBean().apply { id = 22; downloadUrl = url("p22.mp4") }
        DownloadHelper.download(first)
        DownloadHelper.download(second)
        // first is requested a second time, and two hits for three calls show that each wallpaper
        // is fetched only once.
        DownloadHelper.download(first)
        val files = listOf(first, second).map { File(WallPaperModuleHelper.getWallpaperFilePath(context, it)) }
        waitFor { files.all { it.exists() } }

        assertTrue(files.all { it.exists() })
        assertEquals(2, hits.get())
    }
}
