/*
 * Uploads a temp video through MediaUploader to LocalAppServer, which answers requests in the
 * order of its answers queue and records each body, and checks the path taken when the upload
 * fails.
 */
package unnamed

import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
class MediaUploaderTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun uploadTheServerRefusesFails_andReportsNoParameters() {
        val file = File.createTempFile("upload", ".mp4").apply { writeText("video"); deleteOnExit() }
        val result = AtomicReference<String>()
        val uploader = MediaUploader(2, "video/mp4", object : UploadCallback {
            override fun onUploadSuccess() = result.set("success")
            override fun onUploadFailed() = result.set("failed")
        })
        server.answers.add(500 to "{}") // the upload
        server.answers.add(200 to "{}") // a parameters report, if one were sent
        uploader.uploadFile(System.getProperty(BaseApiClient.SERVER_PROPERTY) + "/upload",
            MakeWallpaperParameters().apply { path = file.path; name = file.name })
        // The callback arrives asynchronously, so the test waits until a result has been set.
        waitFor { result.get() != null }
        assertEquals("failed", result.get())
        // One recorded body means only the upload reached the server; no parameters report
        // followed the 500.
        assertEquals(1, server.bodies.size)
    }
}
