/*
 * Opens TouchWallpaperDetailAct with a TouchWallpaperBean whose two images are on the local file
 * server, then waits until the glContainer frame gains one child. That child must be a
 * GLSurfaceView, and the server must have served both images.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Intent
import android.opengl.GLSurfaceView
import android.widget.FrameLayout
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.LocalFileServer
import unnamed.StartedAppInstance
import unnamed.waitFor

/** The touch wallpaper's preview: its cover and background are downloaded, then drawn by the touch renderer. */
@RunWith(RobolectricTestRunner::class)
class TouchWallpaperPreviewTest {

    // the cache paths are built from MainApplication's instance, as once the app has started
    @get:Rule
    val appInstance = StartedAppInstance()

    @get:Rule
    val server = LocalFileServer("img")

    /**
     * Only imgUrl is set, and it points at the named file on the local server.
     */
    private fun image(name: String) = BigImageBean().apply { imgUrl = server.url(name) }

    @Test
    fun detailDownloadsBothImagesThenShowsTheTouchPreview() {
        // every preference key is the same hidden "" key: start from none another test left there
        SPUtils.getInstance().clear()
        // imageGroup holds the cover first and the background second, and the id is just a label
        // for this bean.
        val bean = TouchWallpaperBean().apply { id = "t7"; imageGroup = arrayListOf(image("cover"), image("bg")) }
        val intent = Intent(RuntimeEnvironment.getApplication(), TouchWallpaperDetailAct::class.java)
            .putExtra(TouchWallpaperDetailAct.EXTRA_BEAN_KEY, bean)
        val activity = Robolectric.buildActivity(TouchWallpaperDetailAct::class.java, intent).setup().get()
        val container = activity.findViewById<FrameLayout>(R.id.glContainer)
        // The container is filled asynchronously, so waitFor polls for its single child.
        waitFor { container.childCount == 1 }

        assertTrue(container.getChildAt(0) is GLSurfaceView)
        // Sorted because the two images may be fetched in either order.
        assertEquals(listOf("/bg", "/cover"), server.served.sorted())
    }
}
