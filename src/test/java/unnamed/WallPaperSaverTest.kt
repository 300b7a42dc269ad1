/*
 * Tests that WallPaperSaver.saveWallpaper downloads a video from its URL, reports progress, writes
 * the file to the wallpaper path and inserts it into the MediaStore video collection. A local
 * server returns a fixed 50 000-byte body for any path, and the test pumps the main looper until
 * an insert is seen or the saver reports an error.
 */
package unnamed

import android.os.Looper
import android.provider.MediaStore
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WallPaperSaverTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The bytes run 0 to 255 and repeat, so a dropped or misplaced chunk changes the content
     * comparison.
     */
    private val body = ByteArray(50_000) { it.toByte() }
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private class Recorder : WallPaperSaver.SaveCallback {
        var lastProgress = 0
        @Volatile var failed = false
        override fun onProgress(progress: Int, total: Int) {
            // Integer percent: 25 000 of 50 000 gives 50, and only the final call with progress
            // equal to total gives 100.
            lastProgress = progress * 100 / total
        }
        override fun onComplete() {
        }
        override fun onError() {
            failed = true
        }
    }

    /**
     * Unlike the shared helper, this one does not assert; the asserts that follow report what was
     * missing.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun saveWallpaper_downloadsTheVideoThenHandsItToTheGallery() {
        val bean = WallPaperBean().apply {
            id = 31
            downloadUrl = "http://127.0.0.1:${server.address.port}/v31.mp4"
        }
        val recorder = Recorder()
        val resolver = shadowOf(context.contentResolver)
        WallPaperSaver.saveWallpaper(context, bean, recorder)
        // Stops waiting as soon as the gallery insert is recorded, or on an error.
        waitFor { resolver.insertStatements.isNotEmpty() || recorder.failed }

        assertEquals(100, recorder.lastProgress)
        // The saved file must match the served body byte for byte, at the path
        // WallPaperModuleHelper gives for this bean.
        assertTrue(body.contentEquals(File(WallPaperModuleHelper.getWallpaperFilePath(context, bean)).readBytes()))
        // the gallery row's column names are hidden strings, so only the insert into the video collection is seen
        assertEquals(listOf(MediaStore.Video.Media.EXTERNAL_CONTENT_URI), resolver.insertStatements.map { it.uri })
    }
}
