/*
 * Starts LandingPreviewActivity from the intent its start helper builds, with one LandingBean
 * whose background comes from a LocalFileServer that serves "bg". The activity downloads that
 * background into the wallpaper cache under the bean's id, adds a GLSurfaceView to the preview
 * frame and publishes the first element group's elements to LandingWallpaperSettings for
 * ShowType.preview. Waiting for that child orders the later file and settings checks after the
 * download.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.opengl.GLSurfaceView
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LocalFileServer
import unnamed.StringDecoder
import unnamed.LandingWallpaperSettings
import unnamed.waitFor
import java.io.File

/** The landing wallpaper's preview: its background is downloaded, then its first element group falls in the preview. */
@RunWith(RobolectricTestRunner::class)
class LandingPreviewTest {

    /**
     * The served content is "bg", which the cached background file is compared with at the end.
     */
    @get:Rule
    val server = LocalFileServer("bg")

    @Test
    fun backgroundDownloadedThenTheFirstGroupIsPreviewed() {
        // A file for material 7 is written into the temp cache first, named the same way as the
        // background file checked below (cache dir, id, suffix).
        File(WallPaperModuleHelper.getTempCacheDir() + "7" + StringDecoder.decodeString("")).writeText("x")
        val group = LandingElementGroupBean().apply {
            elements = arrayListOf(LandingElementBean().apply { materialNo = 7; imgUrl = "http://127.0.0.1:1/7.png" })
        }
        val bean = LandingBean().apply {
            id = 41
            sourceImage = server.url("bg41")
            elementGroup = arrayListOf(group)
        }
        val app = RuntimeEnvironment.getApplication()
        // start only records the intent on the shadow application; nextStartedActivity hands it
        // back so the activity is built with the same extras.
        LandingPreviewActivity.start(app, LandingBeanList().apply { listData = listOf(bean) })
        val activity = Robolectric.buildActivity(LandingPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val preview = activity.findViewById<FrameLayout>(R.id.landingPreviewView)
        // One child is expected: the GL preview view replacing whatever the frame held before.
        waitFor { preview.childCount == 1 }
        assertTrue(preview.getChildAt(0) is GLSurfaceView)
        assertEquals("bg", File(WallPaperModuleHelper.getWallpaperCacheDir() + "41" + StringDecoder.decodeString("")).readText())
        // Only element 7 of the single group is expected for the preview.
        assertEquals(listOf(7), LandingWallpaperSettings.getElements(ShowType.preview).map { it.materialNo })
    }
}
