/*
 * Starts the gravity preview on its second page and waits until that page has fetched its mask
 * layers from a local file server and placed a GLSurfaceView4D in its preview frame. The served
 * paths then show that only the opened page's layers were requested.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.GravityGroup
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
import unnamed.waitFor

/** The gravity preview: the page it opens on downloads its layers, then shows them in the 3D view with set enabled. */
@RunWith(RobolectricTestRunner::class)
class GravityPreviewTest {

    @get:Rule
    val server = LocalFileServer("layer")

    /**
     * Each layer name becomes a mask URL on the local server, with one GravityGroup per name.
     */
    private fun bean(id: Int, vararg layers: String) = GravityBean().apply {
        this.id = id
        imageGroup = ArrayList(layers.map { GravityGroup().apply { maskUrl = server.url(it) } })
    }

    @Test
    fun openedPageLoadsItsLayersThenShowsThe3dPreview() {
        val app = RuntimeEnvironment.getApplication()
        // Position 1 opens on wallpaper 52, whose layers are b1 and b2. Wallpaper 51 at position 0
        // is not the page that opens.
        GravityPreviewActivity.start(app, GravityBeanList().apply { position = 1; listData = listOf(bean(51, "a"), bean(52, "b1", "b2")) })
        val activity = Robolectric.buildActivity(GravityPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.gravityPreviewList)
        // Looks the holder up again on each call instead of keeping one view, and throws if
        // position 1 is not bound.
        val page = { list.findViewHolderForAdapterPosition(1)!!.itemView }
        // Ready once the preview frame holds exactly one child view.
        waitFor { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<FrameLayout>(R.id.previewView)?.childCount == 1 }

        assertTrue(page().findViewById<FrameLayout>(R.id.previewView).getChildAt(0) is GLSurfaceView4D)
        assertTrue(page().findViewById<View>(R.id.tvSetWallpaper).isEnabled)
        assertEquals(View.GONE, page().findViewById<View>(R.id.rlProgress).visibility)
        // Sorted because the two layers may arrive in either order. The absence of /a shows that
        // page 0's layer was never fetched.
        assertEquals(listOf("/b1", "/b2"), server.served.sorted())
        activity.finish()
    }
}
