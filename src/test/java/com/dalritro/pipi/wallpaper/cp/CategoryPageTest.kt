/*
 * Covers three pieces used by a creator's category list. HomePresenter must deliver either a page
 * or an error code to its attached WallpaperListView. ListDataHelper must mark ad slots over a
 * list without dropping items. AppStateManager must turn a browse position into a reported page
 * and position. Answers are queued on LocalAppServer as status and body pairs, and waitFor blocks
 * until the asynchronous callback has been recorded.
 */
package com.dalritro.pipi.wallpaper.cp

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppStateManager
import unnamed.LocalAppServer
import unnamed.WallpaperListView
import unnamed.waitFor

/** A creator's category list (WallpaperList4CpFragment's view) filled through HomePresenter and a local server. */
@RunWith(RobolectricTestRunner::class)
class CategoryPageTest {

    @get:Rule
    val server = LocalAppServer()

    /**
     * CpList records each loaded page and each failure code, so the test can tell which callback
     * fired.
     */
    private class CpList : WallpaperListView {
        val pages = ArrayList<ArrayList<WallPaperBean>>()
        val failures = ArrayList<Int>()
        override fun onWallpaperListLoaded(list: ArrayList<WallPaperBean>) {
            pages.add(list)
        }

        override fun onLoadMore(errorCode: Int) {
            failures.add(errorCode)
        }
    }

    @Test
    fun attachedListGetsTheCategoryPageOrTheFailureCode() {
        val view = CpList()
        val presenter = HomePresenter()
        presenter.attachView(view)
        // A 200 answer holding a one-item list must reach onWallpaperListLoaded with that item, id
        // 41, first.
        server.answers.add(200 to JSONObject().put("", JSONArray().put(JSONObject().put("id", 41))).toString())
        presenter.getWallpaperList(3, 1, 26, 0, "cp")
        waitFor { view.pages.size == 1 }
        assertEquals(41, view.pages[0][0].id)

        // A 500 answer must reach onLoadMore with the code carried in its body, 6, and not with
        // the HTTP status 500.
        server.answers.add(500 to JSONObject().put("", 6).toString())
        presenter.getWallpaperList(3, 2, 26, 0, "cp")
        waitFor { view.failures.size == 1 }
        assertEquals(6, view.failures[0])
    }

    @Test
    fun slotMarkingKeepsTheItemsAndNamesEachSlot() {
        val helper = ListDataHelper()
        val marked = HashMap<Int, ListDataHelper.ListAdType>()
        val items = (1..30).map { WallPaperBean().apply { id = it } }
        // getMaxList returns all 30 items and calls the lambda only for slot items: id 6 as the
        // fixed banner and id 27 as the N21 banner.
        val out = helper.getMaxList(items) { item, type -> marked[item.id] = type }
        assertEquals(30, out.size)
        assertEquals(mapOf(6 to ListDataHelper.ListAdType.BANNER_FIXED_AD, 27 to ListDataHelper.ListAdType.BANNER_N21_AD), marked)
    }

    @Test
    fun browsePositionGivesTheReportedPageAndPosition() {
        // Position 45 is reported as the string "45" on page 3, and position 0 falls on page 1.
        AppStateManager.setBrowsePosition(45)
        assertEquals("45", AppStateManager.getPosition())
        assertEquals(3, AppStateManager.getPage())
        AppStateManager.setBrowsePosition(0)
        assertEquals(1, AppStateManager.getPage())
    }
}
