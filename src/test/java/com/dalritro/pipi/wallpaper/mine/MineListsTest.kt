package com.dalritro.pipi.wallpaper.mine

import android.app.Activity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.MineHasSetView
import unnamed.WallPaperFetcher
import unnamed.WallPaperListView2
import org.junit.Rule
import unnamed.LocalAppServer
import unnamed.waitFor

/** My lists (set history, collections/downloads) through WallPaperFetcher, RequestApi and a local server. */
@RunWith(RobolectricTestRunner::class)
class MineListsTest {

    @get:Rule
    val server = LocalAppServer()

    private fun page(firstId: Int, count: Int): String {
        val items = JSONArray()
        for (i in 0 until count) items.put(JSONObject().put("id", firstId + i))
        return JSONObject().put("", items).toString()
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
        server.answers.add(200 to page(1, 10))
        fetcher.fetchWallPapers(history.page, 10, 0)
        waitFor { history.loads == 1 }
        server.answers.add(200 to page(11, 4))
        fetcher.fetchWallPapers(history.page, 10, 0)
        waitFor { history.loads == 2 }
        assertEquals(14, history.adapter.data.size)
        assertEquals(2, history.page)

        server.answers.add(500 to "{}")
        fetcher.fetchWallPapers(history.page, 10, 0)
        waitFor { history.failures == 1 }
        assertEquals(14, history.adapter.data.size)

        val collected = ArrayList<WallPaperBean>()
        server.answers.add(200 to page(50, 2))
        WallPaperFetcher(object : WallPaperListView2 {
            override fun showWallPapers(list: ArrayList<WallPaperBean>) {
                collected.addAll(list)
            }
        }).fetchWallPapersByType(0, "", 10, 1)
        waitFor { collected.size == 2 }
        assertEquals(51, collected[1].id)
    }
}
