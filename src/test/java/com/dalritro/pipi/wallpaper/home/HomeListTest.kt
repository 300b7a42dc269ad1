package com.dalritro.pipi.wallpaper.home

import android.app.Activity
import android.os.Looper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiClient2
import unnamed.AvatarView
import unnamed.HomeTabContract
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentLinkedQueue

/** Home list: category tabs, then a category's pages, through HomePresenter, RequestApi and a local server. */
@RunWith(RobolectricTestRunner::class)
class HomeListTest {

    private lateinit var server: HttpServer
    /** Answers handed out one per request, in order; the hidden keys make every data key "". */
    private val answers = ConcurrentLinkedQueue<Pair<Int, String>>()
    private val bodies = ConcurrentLinkedQueue<String>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            bodies.add(String(exchange.requestBody.readBytes()))
            val (status, answer) = answers.poll() ?: (404 to "{}")
            val bytes = answer.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty(ApiClient2.SERVER_PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stopServer() {
        System.clearProperty(ApiClient2.SERVER_PROPERTY)
        server.stop(0)
    }

    private fun page(firstId: Int, count: Int): String {
        val items = JSONArray()
        for (i in 0 until count) items.put(JSONObject().put("id", firstId + i).put("reSizeImg", "img${firstId + i}"))
        return JSONObject().put("", items).toString()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.yield()
        }
        assertTrue("no answer within 10 s", done())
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
        answers.add(200 to JSONObject().put("", JSONArray().put(JSONObject().put("id", 5).put("name", "scenery"))).toString())
        HomePresenter(object : AvatarView {
            override fun showCategories(list: ArrayList<CategoryBean>) {
                categories.addAll(list)
            }
        }).loadCategoryWallPapers(0)
        waitFor { categories.isNotEmpty() }
        assertEquals(5, categories[0].id)

        val tab = Tab(activity)
        val presenter = HomePresenter(tab)
        answers.add(200 to page(100, 10))
        presenter.getWallpaperList(categories[0].id, tab.page, 10, 0, categories[0].name)
        waitFor { tab.pages == 1 }
        answers.add(200 to page(200, 21))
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
        assertEquals("scenery", JSONObject(bodies.last()).getString(""))
    }

    @Test
    fun failedOrEmptyAnswersReachTheErrorCallbacks() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tab = Tab(activity)
        answers.add(500 to JSONObject().put("", 7).toString())
        HomePresenter(tab).getWallpaperList(5, 1, 10, 0, null)
        waitFor { tab.failures.size == 1 }
        assertEquals(7, tab.failures[0])

        // an answer without a list is a failure too, not an empty page
        answers.add(200 to "{}")
        HomePresenter(tab).getWallpaperList(5, 1, 10, 0, null)
        waitFor { tab.failures.size == 2 }
        assertEquals(0, tab.pages)

        var netError = 0
        answers.add(500 to JSONObject().put("", 3).toString())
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
