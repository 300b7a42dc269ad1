/*
 * Exercises the landing wallpaper preview and its list fragments against two local servers. A file
 * server serves the background body, and an app server queues JSON answers and records request
 * bodies. The preview test caches an element file, starts LandingPreviewActivity with one bean,
 * and waits for a GLSurfaceView before checking the saved background and the stored preview
 * elements. The list tests attach LandingItemFragment or NatureLandingItemFragment to a host
 * activity. They check the load-more state after a page, the category after recreation, and a late
 * answer after detach.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.opengl.GLSurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementBean
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.landing.NatureLandingItemFragment
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.magic.core.util.ShowType
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LocalAppServer
import unnamed.LocalFileServer
import unnamed.StringDecoder
import unnamed.LandingWallpaperSettings
import unnamed.waitFor
import java.io.File

/** The landing wallpapers: their lists' pages (from a local app server), and the preview: its background is downloaded, then its first element group falls in it. */
@RunWith(RobolectricTestRunner::class)
class LandingPreviewTest {

    /**
     * Serves the text bg, which the preview test later reads back from the wallpaper cache.
     */
    @get:Rule
    val server = LocalFileServer("bg")

    @get:Rule
    val appServer = LocalAppServer()

    @Test
    fun backgroundDownloadedThenTheFirstGroupIsPreviewed() {
        // Puts the file for materialNo 7 in the temp cache beforehand. The element's imgUrl on
        // port 1 is served by neither rule.
        File(WallPaperModuleHelper.getTempCacheDir() + "7" + StringDecoder.decodeString("")).writeText("x")
        val group = LandingElementGroupBean().apply {
            elements = arrayListOf(LandingElementBean().apply { materialNo = 7; imgUrl = "http://127.0.0.1:1/7.png" })
        }
        val bean = LandingBean().apply {
            id = 41
            // The background URL is on the file server, so downloading it yields bg.
            sourceImage = server.url("bg41")
            elementGroup = arrayListOf(group)
        }
        val app = RuntimeEnvironment.getApplication()
        // Under Robolectric the start helper only records the intent, which is replayed into
        // buildActivity on the next line.
        LandingPreviewActivity.start(app, LandingBeanList().apply { listData = listOf(bean) })
        val activity = Robolectric.buildActivity(LandingPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val preview = activity.findViewById<FrameLayout>(R.id.landingPreviewView)
        waitFor { preview.childCount == 1 }
        assertTrue(preview.getChildAt(0) is GLSurfaceView)
        // The downloaded background is stored under the bean's id, 41, in the wallpaper cache.
        assertEquals("bg", File(WallPaperModuleHelper.getWallpaperCacheDir() + "41" + StringDecoder.decodeString("")).readText())
        // Only the first group's single element, materialNo 7, is stored for the preview show
        // type.
        assertEquals(listOf(7), LandingWallpaperSettings.getElements(ShowType.preview).map { it.materialNo })
    }

    @Test
    fun landingListPageLoadedWaitsForTheFooterBeforeTheNext() {
        // not made visible: the list is not laid out (a landing row's colours are hidden strings, which parseColor refuses)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
        val list = LandingItemFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        val adapter = list.requireView().findViewById<RecyclerView>(R.id.recyclerViewLandingItem).adapter as BaseQuickAdapter<*, *>

        // A page of two landings. The answer carries it as a JSON string, not as a nested array.
        val page = JSONArray().put(JSONObject().put("id", 1)).put(JSONObject().put("id", 2))
        appServer.answers.add(200 to JSONObject().put("", page.toString()).toString())
        list.requireView().findViewById<View>(R.id.clNoNetRoot).performClick() // the list's first page (its retry view)
        waitFor { adapter.data.isNotEmpty() }
        // After the page arrives, the load-more status is Complete and only one request has gone
        // out, so the next page waits until the footer asks for it.
        assertEquals(LoadMoreStatus.Complete, adapter.loadMoreModule.loadMoreStatus)
        assertEquals(1, appServer.bodies.size)
    }

    @Test
    fun natureLandingListRecreatedBySystemKeepsItsCategory() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The category reaches the fragment only through this constructor.
        val list = NatureLandingItemFragment(CategoryBean().apply { code = "snow" })
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        waitFor { list.requireView().findViewById<View>(R.id.clNoNetRoot).visibility == View.VISIBLE } // no page queued: its first load failed

        // The fragment manager re-instantiates the fragment on recreation, and its next request
        // must still carry snow.
        host.recreate()
        assertTrue(host.get().supportFragmentManager.fragments.single() is NatureLandingItemFragment)
        // Two bodies: the failed first load before recreation and the recreated fragment's load.
        waitFor { appServer.bodies.size == 2 }
        assertEquals("snow", JSONObject(appServer.bodies.last()).getString(""))
    }

    @Test
    fun landingListAnswerAfterThePageIsLeftIsDropped() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
        val list = LandingItemFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        // the user leaves the page (its view is destroyed), then the list's answer comes
        host.supportFragmentManager.beginTransaction().detach(list).commitNow()
        // Called directly, as a loader callback would be, after the view is gone. The test passes
        // if nothing throws.
        list.onLandingListLoaded(arrayListOf(LandingBean()))
    }
}
