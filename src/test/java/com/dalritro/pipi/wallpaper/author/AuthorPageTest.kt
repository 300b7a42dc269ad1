/*
 * Runs AuthorVideoFragment against a local server. Two queued pages fill the adapter and advance
 * the page counter. Tapping an item then hands the whole list to DetailActivity through
 * DetailPresenter.
 */
package com.dalritro.pipi.wallpaper.author

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LocalAppServer
import unnamed.waitFor

/** The author page's video tab: the author's wallpapers page in from the server and a tap opens them in the detail pager. */
@RunWith(RobolectricTestRunner::class)
class AuthorPageTest {

    @get:Rule
    val server = LocalAppServer()

    /**
     * Builds a page of count items whose ids run up from firstId, so page(1, 4) gives ids 1 to 4.
     */
    private fun page(firstId: Int, count: Int) =
        JSONObject().put("", JSONArray().apply { for (i in 0 until count) put(JSONObject().put("id", firstId + i)) }).toString()

    @Test
    fun videoTabPagesTheAuthorsWallpapersAndOpensOneInTheDetailPager() {
        // not laid out: the item colours are hidden strings (Color.parseColor("") in AuthorAdapter.pickBackgroundColor)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        server.answers.add(200 to page(1, 4))
        val tab = AuthorVideoFragment("Ann")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val adapter = tab.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter as AuthorAdapter
        // Loading is asynchronous, so the test polls until all four items are in.
        waitFor { adapter.data.size == 4 }
        assertEquals(0, JSONObject(server.bodies.last()).getInt("")) // the hidden keys leave the last value: the video type
        // page points at the next page to fetch: 2 after the first load, 3 after the second.
        assertEquals(2, tab.page)

        server.answers.add(200 to page(5, 2))
        tab.loadData()
        waitFor { tab.page == 3 }

        // Position 1 is the item with id 2. The detail request carries all six loaded items and
        // that position.
        adapter.getOnItemClickListener()!!.onItemClick(adapter, View(host), 1)
        assertEquals(DetailActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        // take returns the request that the tap left for the detail screen.
        val opened = DetailPresenter.take()!!
        assertEquals(listOf(1, 2, 3, 4, 5, 6), opened.listPosition!!.dataList.map { it.id })
        assertEquals(1, opened.listPosition!!.position)
        assertEquals(0, opened.wallpaperType)
    }
}
