package com.dalritro.pipi.wallpaper.magic

import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.StringDecoder
import java.io.File

/** The magic wallpaper's preview: once its element is at hand the particle scene replaces the still picture. */
@RunWith(RobolectricTestRunner::class)
class MagicPreviewTest {

    @Test
    fun previewWithItsElementReadyShowsTheParticleScene() {
        File(WallPaperModuleHelper.getTempCacheDir() + "5" + StringDecoder.decodeString("")).writeText("x")
        val bean = MagicBean().apply {
            id = 9
            userMake = true
            elementGroup = arrayListOf(ElementBean().apply { materialNo = "5"; imgUrl = "u" })
        }
        val app = RuntimeEnvironment.getApplication()
        MagicPreviewActicity.start(app, bean)
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(MagicPreviewActicity::class.java, intent).setup().get()

        val scene = activity.findViewById<FrameLayout>(R.id.magicPreviewView)
        assertEquals(1, scene.childCount)
        assertTrue(scene.getChildAt(0) is GLSurfaceView)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.magicPreviewImage).visibility)
    }
}
