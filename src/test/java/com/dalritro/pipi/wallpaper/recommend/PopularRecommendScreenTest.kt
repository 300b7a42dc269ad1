/*
 * Starts the popular recommendation activity while the local server holds one queued answer
 * listing two wallpapers, then reads the adapter of the activity's own RecyclerView. The answer is
 * queued before the activity is built so it is already waiting when the activity's request
 * arrives.
 */
package com.dalritro.pipi.wallpaper.recommend

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendAdapter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.LocalAppServer
import unnamed.waitFor

/** The hot recommendation screen shows the first wallpaper the local server recommends. */
@RunWith(RobolectricTestRunner::class)
class PopularRecommendScreenTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun showsTheFirstRecommendedWallpaper() {
        val list = JSONArray().put(JSONObject().put("id", 11)).put(JSONObject().put("id", 12))
        server.answers.add(200 to JSONObject().put("", JSONObject().put("wallpaperList", list)).toString())
        val activity = Robolectric.buildActivity(PopularRecommendActivity::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.popularRecyclerView).adapter as PopularRecommendAdapter
        // The load completes asynchronously, so the test polls until the adapter holds data
        // instead of asserting right after setup.
        waitFor { adapter.data.isNotEmpty() }
        // Ids 11 and 12 are sent, but only 11 is expected, so the screen keeps one wallpaper from
        // the list.
        assertEquals(listOf(11), adapter.data.map { it.id })
    }
}
