package com.dalritro.pipi.wallpaper.mine

import android.app.Activity
import android.os.Looper
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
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
import unnamed.MineHasSetView
import unnamed.WallPaperFetcher
import unnamed.WallPaperListView2
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentLinkedQueue

/** My lists (set history, collections/downloads) through WallPaperFetcher, RequestApi and a local server. */
@RunWith(RobolectricTestRunner::class)
class MineListsTest {

    private lateinit var server: HttpServer
    private val answers = ConcurrentLinkedQueue<Pair<Int, String>>()

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.requestBody.readBytes()
            val (status, answer) = answers.poll() ?: (404 to "{}")
            val bytes = answer.toByteArray()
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
        for (i in 0 until count) items.put(JSONObject().put("id", firstId + i))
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

    /** The set-history list as HasSetWallpaperFragment pages it. */
    private class SetHistory(activity: Activity) : MineHasSetView {
        val adapter = WallPaperListAdapter(activity, ArrayList(), false, 0)
        var page = 1
        var loads = 0
        var failures = 0

        override fun showWallPapers(list: ArrayList<WallPaperBean>) {
            if (page == 1) adapter.setNewData(list) else adapter.addData(list)
            if (list.size >= 10) page++
            loads++
        }

        override fun onLoadFailed(code: Int) {
            failures++
        }
    }

    @Test
    fun setHistoryPagesOnAndCollectionsArrive() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val history = SetHistory(activity)
        val fetcher = WallPaperFetcher(history)
        answers.add(200 to page(1, 10))
        fetcher.fetchWallPapers(history.page, 10, 0)
        waitFor { history.loads == 1 }
        answers.add(200 to page(11, 4))
        fetcher.fetchWallPapers(history.page, 10, 0)
        waitFor { history.loads == 2 }
        assertEquals(14, history.adapter.data.size)
        assertEquals(2, history.page)

        answers.add(500 to "{}")
        fetcher.fetchWallPapers(history.page, 10, 0)
        waitFor { history.failures == 1 }
        assertEquals(14, history.adapter.data.size)

        val collected = ArrayList<WallPaperBean>()
        answers.add(200 to page(50, 2))
        WallPaperFetcher(object : WallPaperListView2 {
            override fun showWallPapers(list: ArrayList<WallPaperBean>) {
                collected.addAll(list)
            }
        }).fetchWallPapersByType(0, "", 10, 1)
        waitFor { collected.size == 2 }
        assertEquals(51, collected[1].id)
    }
}
