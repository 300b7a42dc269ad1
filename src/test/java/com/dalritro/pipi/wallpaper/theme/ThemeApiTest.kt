package com.dalritro.pipi.wallpaper.theme

import android.os.Looper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiClient2
import unnamed.ThemeApi
import unnamed.ThemeCallback
import unnamed.ThemeListCallback
import unnamed.ThemeTabCallback
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentLinkedQueue

/** Theme list, tabs and one theme through ThemeApi and a local server (the hidden keys make every data key ""). */
@RunWith(RobolectricTestRunner::class)
class ThemeApiTest {

    private lateinit var server: HttpServer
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

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.yield()
        }
        assertTrue("no answer within 10 s", done())
    }

    private fun answer(data: Any) = 200 to JSONObject().put("", data.toString()).toString()

    @Test
    fun browseThemesThenLoadOneWithItsIconsAndWallpapers() {
        val list = ArrayList<ThemeBean>()
        answers.add(answer(JSONArray()
            .put(JSONObject().put("id", 11).put("themeTitle", "Autumn").put("vipFeatures", 1))
            .put(JSONObject().put("id", 12).put("themeTitle", "Sea"))))
        ThemeApi().withThemeListCallback(object : ThemeListCallback {
            override fun onThemeListLoaded(themes: ArrayList<ThemeBean>) {
                list.addAll(themes)
            }
            override fun showError() {}
        }).requestThemeList(1, code = "hot")
        waitFor { list.isNotEmpty() }
        assertEquals(listOf(11, 12), list.map { it.id })
        assertEquals(1, list[0].vipFeatures)
        // page, size, device id and code all stand under the hidden key: the last put wins
        assertEquals("hot", JSONObject(bodies.last()).getString(""))

        var loaded: ThemeBean? = null
        answers.add(answer(JSONObject().put("id", 11).put("themeTitle", "Autumn")
            .put("apps", JSONArray().put(JSONObject().put("label", "Mail").put("packageName", "com.example.mail").put("url", "http://icons/mail.png")))
            .put("wps", JSONArray().put(JSONObject().put("wpId", 3).put("wpType", 1).put("wpUrl", "http://wp/3.jpg")))
            .put("carousels", JSONArray().put(JSONObject().put("url", "http://pre/1.jpg")))))
        ThemeApi().withThemeCallback(object : ThemeCallback {
            override fun onThemeLoaded(theme: ThemeBean) {
                loaded = theme
            }
            override fun showError() {}
        }).requestTheme("11")
        waitFor { loaded != null }
        assertEquals("com.example.mail", loaded!!.apps!![0].packageName)
        assertEquals(3, loaded!!.wps!![0].wpId)
        assertEquals("http://pre/1.jpg", loaded!!.carousels!![0].url)
        assertEquals("11", JSONObject(bodies.last()).getString(""))
    }

    @Test
    fun failedRequestsReachShowError() {
        var errors = 0
        answers.add(500 to "{}")
        ThemeApi().withThemeCallback(object : ThemeCallback {
            override fun onThemeLoaded(theme: ThemeBean) {}
            override fun showError() { errors++ }
        }).requestTheme("11")
        waitFor { errors == 1 }

        val api = ThemeApi()
        api.tabCallback = object : ThemeTabCallback {
            override fun onTabsLoaded(tabs: ArrayList<ThemeTabBean>) {}
            override fun showError() { errors++ }
        }
        answers.add(503 to "{}")
        api.requestTabs()
        waitFor { errors == 2 }
    }
}
