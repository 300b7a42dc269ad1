package com.dalritro.pipi.wallpaper.home

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.AvatarView
import unnamed.HomeTabContract
import org.junit.Rule
import unnamed.LocalAppServer
import unnamed.waitFor

/** Home list: category tabs, then a category's pages, through HomePresenter, RequestApi and a local server. */
@RunWith(RobolectricTestRunner::class)
class HomeListTest {

    @get:Rule
    val server = LocalAppServer()

    private fun page(firstId: Int, count: Int): String {
        val items = JSONArray()
        for (i in 0 until count) items.put(JSONObject().put("id", firstId + i).put("reSizeImg", "img${firstId + i}"))
        return JSONObject().put("", items).toString()
    }


    /** A home tab as WallpaperListFragment.showListData fills it. */
    private class Tab(activity: Activity) : HomeTabContract {
        val helper = ListDataHelper()
        val adapter = WallPaperListAdapter(activity, ArrayList(), type = 0)
        var pages = 0
        var failures = ArrayList<Int>()
        var page = 1

        override fun showListData(list: ArrayList<WallPaperBean>) {
            val create = { type: ListDataHelper.ListAdType ->
                if (type == ListDataHelper.ListAdType.BANNER_FIXED_AD) WallPaperBean(9) else WallPaperBean(10)
            }
            if (page == 1) {
                helper.reset()
                adapter.setList(helper.getMaxList(list, { bean, type -> helper.randomOnlyOneAd(bean, type) }, create))
            } else {
                adapter.addData(helper.getMaxList(list, { bean, type -> helper.randomOnlyOneAd(bean, type) }, create))
            }
            page++
            pages++
        }

        override fun onLoadFailed(requestCode: Int) {
            failures.add(requestCode)
        }

        override fun onDayRecommendInfo(info: HomeDayRecommendInfo) {}
    }

    @Test
    fun browseCategoryAndPageOn() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val categories = ArrayList<CategoryBean>()
        server.answers.add(200 to JSONObject().put("", JSONArray().put(JSONObject().put("id", 5).put("name", "scenery"))).toString())
        HomePresenter(object : AvatarView {
            override fun showCategories(list: ArrayList<CategoryBean>) {
                categories.addAll(list)
            }
        }).loadCategoryWallPapers(0)
        waitFor { categories.isNotEmpty() }
        assertEquals(5, categories[0].id)

        val tab = Tab(activity)
        val presenter = HomePresenter(tab)
        server.answers.add(200 to page(100, 10))
        presenter.getWallpaperList(categories[0].id, tab.page, 10, 0, categories[0].name)
        waitFor { tab.pages == 1 }
        server.answers.add(200 to page(200, 21))
        presenter.getWallpaperList(categories[0].id, tab.page, 10, 0, categories[0].name)
        waitFor { tab.pages == 2 }

        // 31 wallpapers, the fixed banner after the 6th, one more banner 21 items later, none twice
        val data = tab.adapter.data
        assertEquals(33, data.size)
        assertEquals(9, data[6].type)
        assertEquals(10, data[28].type)
        assertEquals(2, data.count { it.type == 9 || it.type == 10 })
        assertEquals(100, data[0].id)
        assertEquals(220, data.last().id)
        // the last request carried the category's name (the hidden keys leave one value)
        assertEquals("scenery", JSONObject(server.bodies.last()).getString(""))
    }

    @Test
    fun failedOrEmptyAnswersReachTheErrorCallbacks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tab = Tab(activity)
        server.answers.add(500 to JSONObject().put("", 7).toString())
        HomePresenter(tab).getWallpaperList(5, 1, 10, 0, null)
        waitFor { tab.failures.size == 1 }
        assertEquals(7, tab.failures[0])

        // an answer without a list is a failure too, not an empty page
        server.answers.add(200 to "{}")
        HomePresenter(tab).getWallpaperList(5, 1, 10, 0, null)
        waitFor { tab.failures.size == 2 }
        assertEquals(0, tab.pages)

        var netError = 0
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
        val accept = { bean: WallPaperBean, type: ListDataHelper.ListAdType -> helper.randomOnlyOneAd(bean, type) }
        assertEquals(7, helper.getMaxList(items, accept) { WallPaperBean(9) }.size)
        assertEquals(6, helper.getMaxList(items, accept) { WallPaperBean(9) }.size)
        helper.reset()
        assertEquals(7, helper.getMaxList(items, accept) { WallPaperBean(9) }.size)
    }
}
