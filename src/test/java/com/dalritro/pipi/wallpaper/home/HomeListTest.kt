/*
 * Runs the home tab against a local app server. HomeFragment loads the categories and adds a
 * WallpaperListFragment, which then pages on through its load-more module. HomePresenter's failure
 * paths are checked with small view stubs, and ListDataHelper's one-ad rule is checked directly.
 * Server answers are queued before the code that sends the requests.
 */
package com.dalritro.pipi.wallpaper.home

import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.home.fragment.HomeFragment
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.Before
import com.blankj.utilcode.util.SPUtils
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AvatarView
import unnamed.HomeTabContract
import org.junit.Rule
import unnamed.LocalAppServer
import unnamed.waitFor

/** Home list: the home tab's categories, then a category's list paging on, from a local server; the presenter's failures. */
@RunWith(RobolectricTestRunner::class)
class HomeListTest {

    @get:Rule
    val server = LocalAppServer()

    // the hidden preference keys are all "": what an earlier test left (a Boolean) the screen would read as a String
    @Before
    fun clearPreferences() = SPUtils.getInstance().clear()

    /**
     * Builds one page of count wallpapers with consecutive ids. For example, page(100, 10) gives
     * ids 100 to 109, each with a reSizeImg of img plus its id.
     */
    private fun page(firstId: Int, count: Int): String {
        val items = JSONArray()
        for (i in 0 until count) items.put(JSONObject().put("id", firstId + i).put("reSizeImg", "img${firstId + i}"))
        return JSONObject().put("", items).toString()
    }


    /** A home tab that only counts what reaches it. */
    private class Tab : HomeTabContract {
        /**
         * Counts delivered pages, and stays at zero when every answer fails.
         */
        var pages = 0
        /**
         * The request codes reported through onLoadFailed, in order.
         */
        var failures = ArrayList<Int>()
        override fun showListData(list: ArrayList<WallPaperBean>) {
            pages++
        }

        override fun onLoadFailed(requestCode: Int) {
            failures.add(requestCode)
        }

        override fun onDayRecommendInfo(info: HomeDayRecommendInfo) {}
    }

    @Test
    fun browseCategoryAndPageOn() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val category = JSONObject().put("id", 5).put("name", "scenery").put("defaultShow", true)
        // Three answers in the order they are needed: the category list, a full first page of ten,
        // and a short second page of five.
        server.answers.add(200 to JSONObject().put("", JSONArray().put(category)).toString())
        server.answers.add(200 to page(100, 10))
        server.answers.add(200 to page(200, 5))
        val home = HomeFragment().withType(0)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, home).commitNow()
        // Waits until the home fragment has added its list fragment for the category.
        waitFor { home.childFragmentManager.fragments.any { it is WallpaperListFragment } }
        val list = home.childFragmentManager.fragments.filterIsInstance<WallpaperListFragment>().single()

        // Ten wallpapers plus one inserted banner make eleven entries.
        waitFor { list.adapter.data.size == 11 }
        list.adapter.loadMoreModule.loadMoreToLoading() // the footer comes into view: the next page; a short one ends the list
        // Eleven entries plus the five from the short page make sixteen.
        waitFor { list.adapter.data.size == 16 }
        val data = list.adapter.data
        assertEquals(9, data[6].type) // the fixed banner slot after the 6th wallpaper
        // The whole list holds only one banner or ad cell across both pages.
        assertEquals(1, data.count { it.type == 9 || it.type == 10 })
        assertEquals(100, data[0].id)
        // The last id is 204, the fifth wallpaper of the page that starts at 200.
        assertEquals(204, data.last().id)
        // the last request carried the category's name (the hidden keys leave one value)
        assertEquals("scenery", JSONObject(server.bodies.last()).getString(""))
        // Categories, first page and second page make three requests, and none follows the short
        // page.
        assertEquals(3, server.bodies.size)
    }

    @Test
    fun failedOrEmptyAnswersReachTheErrorCallbacks() {
        val tab = Tab()
        // A 500 answer carrying 7 must reach onLoadFailed with 7.
        server.answers.add(500 to JSONObject().put("", 7).toString())
        HomePresenter(tab).getWallpaperList(5, 1, 10, 0, null)
        waitFor { tab.failures.size == 1 }
        assertEquals(7, tab.failures[0])

        // an answer without a list is a failure too, not an empty page
        server.answers.add(200 to "{}")
        HomePresenter(tab).getWallpaperList(5, 1, 10, 0, null)
        waitFor { tab.failures.size == 2 }
        // Neither answer was delivered as a page.
        assertEquals(0, tab.pages)

        var netError = 0
        // The category call reports failure through AvatarView's showNetError instead, and the 3
        // in the answer must arrive unchanged.
        server.answers.add(500 to JSONObject().put("", 3).toString())
        HomePresenter(object : AvatarView {
            override fun showCategories(list: ArrayList<CategoryBean>) {}
            override fun showNetError(errorCode: Int) {
                netError = errorCode
            }
        }).loadCategoryWallPapers(1)
        waitFor { netError != 0 }
        assertEquals(3, netError)
    }

    @Test
    fun aNewFirstPageStartsTheAdCountAgain() {
        val helper = ListDataHelper()
        val items = (1..6).map { WallPaperBean() }
        // randomOnlyOneAd decides for each bean whether the ad may go in, and the trailing factory
        // makes the inserted entry.
        val accept = { bean: WallPaperBean, type: ListDataHelper.ListAdType -> helper.randomOnlyOneAd(bean, type) }
        // Worked case: six wallpapers gain one ad and make seven. A second call adds none and
        // stays at six. After reset the ad is allowed again, giving seven once more.
        assertEquals(7, helper.getMaxList(items, accept) { WallPaperBean(9) }.size)
        assertEquals(6, helper.getMaxList(items, accept) { WallPaperBean(9) }.size)
        helper.reset()
        assertEquals(7, helper.getMaxList(items, accept) { WallPaperBean(9) }.size)
    }
}
