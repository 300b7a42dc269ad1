/*
 * Drives the followed-topics screen against two queued server answers: a first page with one topic
 * holding one wallpaper, then an empty page. The test waits for the first page to be shown and
 * checks the nested ids. It then waits for the load-more footer to reach End and confirms that the
 * empty page added nothing. Preferences are cleared before each test so that values left by other
 * tests are not read with the wrong type.
 */
package com.dalritro.pipi.wallpaper.mine

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.Before
import com.blankj.utilcode.util.SPUtils
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.LocalAppServer
import unnamed.waitFor

/** The topics the user follows (MyAttentionSubjectAct) from a local server, page by page until an empty page. */
@RunWith(RobolectricTestRunner::class)
class FollowedTopicsTest {

    @get:Rule
    val server = LocalAppServer()

    // the hidden preference keys are all "": what an earlier test left (a Boolean) the screen would read as a String
    @Before
    fun clearPreferences() = SPUtils.getInstance().clear()

    @Test
    fun followedTopicsArriveWithTheirWallpapersThenTheEnd() {
        val topic = JSONObject().put("id", 12).put("name", "cats").put("list", JSONArray().put(JSONObject().put("id", 120)))
        server.answers.add(200 to JSONObject().put("", JSONArray().put(topic)).toString())
        // Answers are served in queue order, so the second request receives this empty page.
        server.answers.add(200 to JSONObject().put("", JSONArray()).toString())
        val screen = Robolectric.buildActivity(MyAttentionSubjectAct::class.java).setup().get()
        val adapter = screen.findViewById<RecyclerView>(R.id.rcvList4Tag).adapter as HotSubjectAdapter
        // The screen starts its first request on its own when it is set up, so the test only
        // waits.
        waitFor { adapter.data.isNotEmpty() }
        assertEquals(12, adapter.data[0].id)
        assertEquals(120, adapter.data[0].list[0].id)

        // the list's footer asks for the next page; an empty one ends the list
        waitFor { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }
        // Still one topic: the empty second page ended the list without adding rows.
        assertEquals(1, adapter.data.size)
    }
}
