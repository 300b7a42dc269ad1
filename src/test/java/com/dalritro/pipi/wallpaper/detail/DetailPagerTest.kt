/*
 * Runs a WallpaperListFragment for one category in a plain FragmentActivity, with LocalAppServer
 * answering its request with three wallpapers. The test clicks the second item and follows the
 * started intent into DetailActivity. The detail pager must hold the three wallpapers and open at
 * index 1. After a smooth scroll it must settle at index 2, with AppStateManager reporting that
 * position.
 */
package com.dalritro.pipi.wallpaper.detail

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppStateManager
import unnamed.LocalAppServer
import unnamed.waitFor

/** A tap on a wallpaper of a home list opens the detail pager at that wallpaper; a swipe moves it to the next one. */
@RunWith(RobolectricTestRunner::class)
class DetailPagerTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun tapInTheListOpensTheDetailPagerThereAndASwipeMovesOn() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DownloadHelper.attach(host.application) // as the application does when it starts
        // The theme is set before the fragment is added, so the fragment's views inflate with it.
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val items = JSONArray().apply { for (id in 1..3) put(JSONObject().put("id", id)) }
        server.answers.add(200 to JSONObject().put("", items).toString())
        val list = WallpaperListFragment().withCategory(CategoryBean().apply { id = 5; name = "sea" })
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        // waitFor returns once the adapter holds all three items from the queued answer.
        waitFor { list.adapter.data.size == 3 }

        val rv = list.requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 1920)
        // headerLayoutCount moves adapter positions past any header views, so this clicks the
        // second wallpaper, data index 1.
        rv.findViewHolderForAdapterPosition(list.adapter.headerLayoutCount + 1)!!.itemView.performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, opened.component!!.className)

        // The started intent is passed to the detail activity unchanged, and visible() attaches
        // its window so the pager can lay out and scroll.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, opened).setup().visible().get()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        pager.measure(0, 0)
        pager.layout(0, 0, 1080, 1920)
        assertEquals(3, pager.adapter!!.itemCount)
        val layout = pager.layoutManager as LinearLayoutManager
        // The pager opens at the clicked index, 1.
        assertEquals(1, layout.findFirstVisibleItemPosition())

        pager.smoothScrollToPosition(2)
        // The wait needs both an idle scroll and the position string "2" in AppStateManager, so it
        // ends only after the page change has been reported.
        waitFor { pager.scrollState == RecyclerView.SCROLL_STATE_IDLE && AppStateManager.getPosition() == "2" }
        assertEquals(2, layout.findFirstVisibleItemPosition())
    }
}
