/*
 * Drives the still-wallpaper choice dialog end to end under Robolectric. A local HTTP server
 * serves a small blue PNG, a dialog button is clicked, and the test runs the main looper until the
 * outcome shows. Success is read from the SwitchState events collected through EventBus and from
 * the per-screen map kept by the RecordingWallpaperManager shadow. start must run before bean,
 * because bean builds its URL from the server's port. The event list and the shadow's map both
 * begin empty in each test.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.SwitchState

/** Setting a still picture from the detail page: the choice dialog downloads the picture, then sets the chosen screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWallpaperManager::class])
class SetupStaticWallpaperDialogTest {

    /**
     * Bound to a fresh port in start and stopped in stop, so each test gets its own server.
     */
    private lateinit var server: HttpServer
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Filled only by onSet, so an empty list after a wait means no SwitchState was posted.
     */
    private val results = ArrayList<SwitchState>()

    @Subscribe
    fun onSet(event: SwitchState) {
        results.add(event)
    }

    @Before
    fun start() {
        // An 8x8 blue bitmap compressed losslessly, so the served bytes decode to a real picture.
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLUE)
        val png = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // Port 0 lets the system pick a free port, which bean reads back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Only paths ending in .png are served, so missing.jpg gets a 404, which the failure test
        // relies on.
        server.createContext("/") { exchange ->
            if (exchange.requestURI.path.endsWith(".png")) {
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.use { it.write(png) }
            } else {
                // A length of -1 sends no body, so closing the exchange ends the reply.
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        server.start()
        // The shadow's map is static and shared with other test classes, so it is emptied before
        // each test.
        RecordingWallpaperManager.set.clear()
        EventBus.getDefault().register(this)
    }

    @After
    fun stop() {
        EventBus.getDefault().unregister(this)
        server.stop(0)
    }

    private fun bean(id: Int, name: String) = WallPaperBean().apply {
        this.id = id
        downloadUrl = "http://127.0.0.1:${server.address.port}/$name"
        // Removes any file left at the path the helper will write, so the exists check after a
        // desktop choice proves this test downloaded it.
        File(WallPaperModuleHelper.getWallpaperFilePath(activity, this)).delete()
    }

    /**
     * Runs main-looper work every 10 ms until done holds or ten seconds pass, then idles once more
     * so that work posted after the condition flipped also runs. A timeout does not fail here; the
     * assertions that follow do.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun choose(bean: WallPaperBean, button: Int) {
        WallPaperModuleHelper.showSetupStaticDialog(activity, bean)
        // Lets the dialog finish showing before its button is looked up through the activity.
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(button).performClick()
    }

    @Test
    fun desktopChoice_downloadsThePictureAndSetsOnlyTheDesktop() {
        val bean = bean(41, "still.png")
        choose(bean, R.id.desktop)
        waitFor { results.isNotEmpty() }

        assertEquals(1, results.size)
        assertTrue(results[0].changeSuccessful)
        assertNotNull(RecordingWallpaperManager.set[WallpaperManager.FLAG_SYSTEM])
        // The desktop choice must leave the lock screen untouched, so no FLAG_LOCK entry is
        // recorded.
        assertNull(RecordingWallpaperManager.set[WallpaperManager.FLAG_LOCK])
        assertTrue(File(WallPaperModuleHelper.getWallpaperFilePath(activity, bean)).exists())
    }

    @Test
    fun failedDownload_setsNothing() {
        val bean = bean(42, "missing.jpg")
        choose(bean, R.id.allSetup)
        val progress = activity.findViewById<View>(R.id.progress)
        // No event is expected on failure, so the hidden progress view is the only sign that the
        // attempt has ended.
        waitFor { progress.visibility == View.GONE }

        assertEquals(View.GONE, progress.visibility)
        assertTrue(results.isEmpty())
        assertTrue(RecordingWallpaperManager.set.isEmpty())
    }
}
