/*
 * Exercises two personal list fragments against answers queued on a local server, each hosted
 * alone in a bare FragmentActivity. The set-history list gets a full page of ten and then a short
 * page of four, so it must page on once and then stop. The collections list then gets one page of
 * two. Answers are taken in queue order, so each fragment's answers are queued just before it is
 * hosted.
 */
package com.dalritro.pipi.wallpaper.mine

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.Before
import com.blankj.utilcode.util.SPUtils
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.junit.Rule
import unnamed.LocalAppServer
import unnamed.waitFor

/**
 * My lists: the set-history list (HasSetWallpaperFragment) and a collections/downloads list (WallpaperList4MineFragment),
 * hosted by themselves (their screens' tabs stop at hidden colours: HasSetHistoryActivity, WallPaperListActivity), from a local server.
 */
@RunWith(RobolectricTestRunner::class)
class MineListsTest {

    @get:Rule
    val server = LocalAppServer()

    // the hidden preference keys are all "": what an earlier test left (a Boolean) the screen would read as a String
    @Before
    fun clearPreferences() = SPUtils.getInstance().clear()

    /**
     * Builds one server answer with count items whose ids run on from firstId. page(1, 10) gives
     * ids 1 to 10, and page(11, 4) gives ids 11 to 14.
     */
    private fun page(firstId: Int, count: Int): String {
        val items = JSONArray()
        for (i in 0 until count) items.put(JSONObject().put("id", firstId + i))
        return JSONObject().put("", items).toString()
    }

    private fun <T : Fragment> host(fragment: T): T {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The theme is set before the transaction, so the fragment's views inflate under an
        // AppCompat theme during commitNow.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    @Test
    fun setHistoryPagesOnAndCollectionsArrive() {
        server.answers.add(200 to page(1, 10))
        server.answers.add(200 to page(11, 4))
        val history = host(HasSetWallpaperFragment())
        // a full page lets the list's footer ask for the next one; a short page ends the list
        waitFor { history.wallpaperAdapter.data.size == 14 }
        // Ten plus four makes the 14 rows waited for above. Two requests leave the page counter at
        // 2, and the short page means no third request follows, as the body count confirms.
        assertEquals(2, history.page)
        assertEquals(2, server.bodies.size)

        server.answers.add(200 to page(50, 2))
        // Category 0 is passed through withCategoryId before hosting, so the fragment has it when
        // it makes its first request.
        val collected = host(WallpaperList4MineFragment().withCategoryId(0))
        waitFor { collected.adapter.data.size == 2 }
        assertEquals(listOf(50, 51), collected.adapter.data.map { it.id })
    }
}
