/*
 * Enqueues DownloadTask entries on a DownloadQueue that fetches them one after another from
 * LocalAppServer. The server hands out its replies in queue order, so the order of enqueue decides
 * which file gets which answer.
 */
package unnamed

import com.dalritro.pipi.wallpaper.base.DownloadTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The play list's download queue fetching videos from a local server, one at a time. */
@RunWith(RobolectricTestRunner::class)
class DownloadQueueTest {

    @get:Rule
    val server = LocalAppServer()

    @get:Rule
    val dir = TemporaryFolder()

    /**
     * The base address is the one the running server publishes in the system property.
     */
    private fun url(name: String) = System.getProperty(BaseApiClient.SERVER_PROPERTY) + "/" + name

    @Test
    fun aFailedDownloadDoesNotStopTheNextOne() {
        server.answers.add(404 to "missing")
        server.answers.add(200 to "video-bytes")
        val failed = File(dir.root, "a.mp4")
        val saved = File(dir.root, "b.mp4")

        val queue = DownloadQueue()
        queue.enqueue(DownloadTask(failed.path, url("a.mp4")))
        queue.enqueue(DownloadTask(saved.path, url("b.mp4")))
        waitFor { saved.exists() }

        // A 404 leaves no file at the target path.
        assertFalse(failed.exists())
        assertEquals("video-bytes", saved.readText())
    }

    @Test
    fun aFileAlreadySavedIsReusedWithoutARequest() {
        // A file already on disk at the target path counts as done: no request reaches the server,
        // and its text stays as it was.
        val saved = File(dir.root, "c.mp4").apply { writeText("kept") }

        DownloadQueue().enqueue(DownloadTask(saved.path, url("c.mp4")))

        assertTrue(server.bodies.isEmpty())
        assertEquals("kept", saved.readText())
    }
}
