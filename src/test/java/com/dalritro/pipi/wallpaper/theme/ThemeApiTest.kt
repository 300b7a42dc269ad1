/*
 * Calls ThemeApi for a theme list, a single theme and the tab list against a local server whose
 * answers are queued in order. Each ThemeApi instance reports through the callback it was given by
 * withThemeListCallback, withThemeCallback or the tabCallback property. The test copies results
 * into locals, and waitFor polls those locals. The request bodies the server recorded are read
 * back to check what the API sent.
 */
package com.dalritro.pipi.wallpaper.theme

import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ThemeApi
import unnamed.ThemeCallback
import unnamed.ThemeListCallback
import unnamed.ThemeTabCallback
import org.junit.Rule
import unnamed.LocalAppServer
import unnamed.waitFor

/** Theme list, tabs and one theme through ThemeApi and a local server (the hidden keys make every data key ""). */
@RunWith(RobolectricTestRunner::class)
class ThemeApiTest {

    @get:Rule
    val server = LocalAppServer()


    /**
     * Wraps data as a string inside the outer object, so the API parses the answer twice, and the
     * status is always 200.
     */
    private fun answer(data: Any) = 200 to JSONObject().put("", data.toString()).toString()

    @Test
    fun browseThemesThenLoadOneWithItsIconsAndWallpapers() {
        val list = ArrayList<ThemeBean>()
        server.answers.add(answer(JSONArray()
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
        // vipFeatures is read as 1 for the first theme, while the second theme's answer has no
        // such field.
        assertEquals(1, list[0].vipFeatures)
        // page, size, device id and code all stand under the hidden key: the last put wins
        assertEquals("hot", JSONObject(server.bodies.last()).getString(""))

        var loaded: ThemeBean? = null
        // One theme with one app icon, one wallpaper and one preview carousel entry, each sent as
        // a nested array that the bean must map.
        server.answers.add(answer(JSONObject().put("id", 11).put("themeTitle", "Autumn")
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
        // The body carries "11", the id passed to requestTheme.
        assertEquals("11", JSONObject(server.bodies.last()).getString(""))
    }

    @Test
    fun failedRequestsReachShowError() {
        // Counts showError calls across both requests, which is why the second wait looks for 2.
        var errors = 0
        server.answers.add(500 to "{}")
        ThemeApi().withThemeCallback(object : ThemeCallback {
            override fun onThemeLoaded(theme: ThemeBean) {}
            override fun showError() { errors++ }
        }).requestTheme("11")
        waitFor { errors == 1 }

        val api = ThemeApi()
        // The tab request takes its callback through this property instead of a with method.
        api.tabCallback = object : ThemeTabCallback {
            override fun onTabsLoaded(tabs: ArrayList<ThemeTabBean>) {}
            override fun showError() { errors++ }
        }
        // A 503 reaches showError just as the 500 did.
        server.answers.add(503 to "{}")
        api.requestTabs()
        waitFor { errors == 2 }
    }
}
