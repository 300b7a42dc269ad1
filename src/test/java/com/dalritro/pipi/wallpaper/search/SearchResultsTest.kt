/*
 * Hosts WallpaperList4SearchFragment with channel id 1 in a bare FragmentActivity and checks what
 * a search shows, how the list pages on and how it ends empty. Each test queues its server answer
 * before calling search or loadData. It then waits on the adapter's wallpaper rows or on the
 * BelongState events that the fragment posts on the default EventBus. The test class subscribes to
 * those events only between @Before and @After, so belong holds just what the current test's
 * searches posted.
 */
package com.dalritro.pipi.wallpaper.search

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BelongState
import unnamed.LocalAppServer
import unnamed.waitFor

/** Search results: a result list of the search screen searches a keyword and pages on, from a local server. */
@RunWith(RobolectricTestRunner::class)
class SearchResultsTest {

    @get:Rule
    val server = LocalAppServer()
    /**
     * One entry per BelongState posted, and its hasData tells whether that search found anything.
     */
    private val belong = ArrayList<BelongState>()

    @Subscribe
    fun onBelong(state: BelongState) {
        belong.add(state)
    }

    @Before
    fun listen() {
        EventBus.getDefault().register(this)
    }

    @After
    fun stopListening() {
        // EventBus.getDefault() is process-wide, so an instance still registered from an earlier
        // test would keep collecting later tests' events.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Builds an answer of count wallpapers with consecutive ids, so page(11, 3) gives ids 11, 12
     * and 13 and page(1, 0) gives an empty list.
     */
    private fun page(firstId: Int, count: Int) =
        JSONObject().put("", JSONArray().apply { for (i in 0 until count) put(JSONObject().put("id", firstId + i)) }).toString()

    private fun resultList(): WallpaperList4SearchFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The AppCompat theme is set before commitNow inflates the fragment's views, so AppCompat
        // widgets in its layout can be created.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val fragment = WallpaperList4SearchFragment().withChannelId(1)
        // commitNow attaches the fragment synchronously, so its views and adapter exist when this
        // returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Rows of type 9 and 10 are left out so that the counts cover wallpapers only, which keeps the
     * expected sizes at 10 and 13.
     */
    private fun wallpapers(fragment: WallpaperList4SearchFragment) =
        fragment.adapter!!.data.filter { it.type != 9 && it.type != 10 }

    @Test
    fun searchShowsResultsAndPagesOn() {
        val fragment = resultList()
        server.answers.add(200 to page(1, 10))
        fragment.search("cat")
        waitFor { wallpapers(fragment).size == 10 }
        assertEquals("1", JSONObject(server.bodies.last()).opt("").toString()) // the hidden keys leave the channel id
        assertEquals(listOf(BelongState(1, true)).map { it.belongType to it.hasData }, belong.map { it.belongType to it.hasData })
        // After a first page of 10, page has moved to 2, ready for the next request.
        assertEquals(2, fragment.page)

        server.answers.add(200 to page(11, 3))
        fragment.loadData()
        waitFor { wallpapers(fragment).size == 13 }
        assertEquals(13, wallpapers(fragment).last().id)
        // A page of 3 after a page of 10 leaves page at 2 rather than moving it to 3.
        assertEquals(2, fragment.page) // a short page ends the list
    }

    @Test
    fun nothingFoundOrAFailureShowsTheEmptyView() {
        val fragment = resultList()
        // A successful answer with an empty list still posts exactly one BelongState, with hasData
        // false.
        server.answers.add(200 to page(1, 0))
        fragment.search("zzz")
        waitFor { belong.size == 1 }
        assertFalse(belong[0].hasData)
        assertTrue(fragment.adapter!!.hasEmptyView())

        server.answers.add(500 to "{}")
        fragment.search("cat")
        waitFor { belong.size == 2 }
        assertFalse(belong[1].hasData)
        // After the failed search no wallpaper rows remain, and the second event also reports no
        // data.
        assertTrue(wallpapers(fragment).isEmpty())
    }
}
