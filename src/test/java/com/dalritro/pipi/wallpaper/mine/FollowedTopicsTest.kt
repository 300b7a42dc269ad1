package com.dalritro.pipi.wallpaper.mine

import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.HotSubjectView
import unnamed.LocalAppServer
import unnamed.waitFor

/** The topics the user follows (MyAttentionSubjectAct's list) through HomePresenter and a local server. */
@RunWith(RobolectricTestRunner::class)
class FollowedTopicsTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun followedTopicsArriveWithTheirWallpapersThenTheEnd() {
        val loaded = ArrayList<TagGroupBean>()
        var empties = 0
        val presenter = HomePresenter(object : HotSubjectView {
            override fun onTagListLoaded(list: ArrayList<TagGroupBean>) {
                loaded.addAll(list)
            }

            override fun onTagListEmpty(list: ArrayList<TagGroupBean>) {
                empties++
            }

            override fun onLoadFailed(code: Int) {}
        })
        val topic = JSONObject().put("id", 12).put("name", "cats").put("list", JSONArray().put(JSONObject().put("id", 120)))
        server.answers.add(200 to JSONObject().put("", JSONArray().put(topic)).toString())
        presenter.loadAttentionSubjects(1, 4)
        waitFor { loaded.isNotEmpty() }
        assertEquals(12, loaded[0].id)
        assertEquals(120, loaded[0].list[0].id)

        server.answers.add(200 to JSONObject().put("", JSONArray()).toString())
        presenter.loadAttentionSubjects(2, 4)
        waitFor { empties == 1 }
    }
}
