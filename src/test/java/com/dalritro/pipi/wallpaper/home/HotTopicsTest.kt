/*
 * Exercises HomePresenter's hot-topic and popular-recommendation requests, the hot topics screen
 * and the feedback screen against a local app server, and the home category panel on its own. Each
 * network test queues the server's status and body before acting. It then runs the main looper
 * until a callback, a request body or a finishing flag shows the outcome. Preferences are cleared
 * before each test.
 */
package com.dalritro.pipi.wallpaper.home

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.SuggestAct
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.Before
import com.blankj.utilcode.util.SPUtils
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.HotSubjectView
import unnamed.OnCategorySelectListener
import unnamed.PopularRecommendView
import org.junit.Rule
import unnamed.LocalAppServer
import unnamed.waitFor

/** The hot topics screen; hot topics' and the hot recommendation's answers through HomePresenter; the feedback screen, against a local server; the home category panel. */
@RunWith(RobolectricTestRunner::class)
class HotTopicsTest {

    @get:Rule
    val server = LocalAppServer()

    // the hidden preference keys are all "": what an earlier test left (a Boolean) the screen would read as a String
    @Before
    fun clearPreferences() = SPUtils.getInstance().clear()


    /**
     * Records which HotSubjectView callback each answer reached: filled pages, empty pages or
     * failure codes.
     */
    private class Topics : HotSubjectView {
        val loaded = ArrayList<TagGroupBean>()
        var empties = 0
        val failures = ArrayList<Int>()
        override fun onTagListLoaded(list: ArrayList<TagGroupBean>) {
            loaded.addAll(list)
        }
        override fun onTagListEmpty(list: ArrayList<TagGroupBean>) {
            empties++
        }
        override fun onLoadFailed(code: Int) {
            failures.add(code)
        }
    }

    @Test
    fun hotTopicsScreenShowsTheTopicsWithTheirWallpapers() {
        // One topic named sea, holding wallpapers 81 and 82.
        val group = JSONObject().put("id", 8).put("name", "sea")
            .put("list", JSONArray().put(JSONObject().put("id", 81)).put(JSONObject().put("id", 82)))
        server.answers.add(200 to JSONObject().put("", JSONArray().put(group)).toString())
        // setup takes the screen through create, start and resume, and the topic request goes out
        // from there without any click.
        val screen = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        waitFor { screen.subjectAdapter.data.isNotEmpty() }
        val topic = screen.subjectAdapter.data.first { it.name == "sea" }
        // each topic's row ends in a "more" cell (type 4)
        assertEquals(listOf(81, 82), topic.list.filter { it.type != 4 }.map { it.id })
        // The trailing type 4 cell is what the filter above drops.
        assertEquals(4, topic.list.last().type)
    }

    @Test
    fun hotTopicsEmptyPageAndFailureAreTold() {
        val topics = Topics()
        val presenter = HomePresenter(topics)
        // The same stub is given both at construction and through setTagGroupListenerAlt.
        presenter.setTagGroupListenerAlt(topics)
        // An empty array must go to onTagListEmpty, not to onTagListLoaded.
        server.answers.add(200 to JSONObject().put("", JSONArray()).toString())
        presenter.loadHotSubjectPage(2, 4)
        waitFor { topics.empties == 1 }
        // A 500 answer carrying 4 must reach onLoadFailed with 4.
        server.answers.add(500 to JSONObject().put("", 4).toString())
        presenter.loadHotSubjectPage(2, 4)
        waitFor { topics.failures.size == 1 }
        assertEquals(4, topics.failures[0])
        // Neither answer counted as loaded topics.
        assertTrue(topics.loaded.isEmpty())
    }

    @Test
    fun popularRecommendShowsItsWallpapersOrTheEmptyView() {
        var shown: PopularRecommendBean? = null
        var empty = 0
        val view = object : PopularRecommendView {
            override fun showRecommendData(data: PopularRecommendBean) {
                shown = data
            }
            override fun showEmptyView(emptyType: Int) {
                empty++
            }
        }
        val presenter = HomePresenter()
        presenter.setPopularListenerChecked(view)
        // A recommendation holding one wallpaper with id 5.
        server.answers.add(200 to JSONObject().put("", JSONObject().put("wallpaperList", JSONArray().put(JSONObject().put("id", 5)))).toString())
        presenter.loadPopularRecommend()
        waitFor { shown != null }
        assertEquals(5, shown!!.wallpaperList!![0].id)

        // A 502 answer with an empty body must end in showEmptyView, not in showRecommendData.
        server.answers.add(502 to "{}")
        presenter.loadPopularRecommend()
        waitFor { empty == 1 }
    }

    @Test
    fun feedbackScreenSendsTheTextAndClosesOnlyOnSuccess() {
        val activity = Robolectric.buildActivity(SuggestAct::class.java).setup().get()
        val input = activity.findViewById<EditText>(R.id.edtSuggestInput)
        val submit = activity.findViewById<TextView>(R.id.tvSuggestSubmit)

        // nothing typed: nothing is sent
        submit.performClick()
        // Runs any posted work, so that a send, had one started, would show up in the bodies.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.bodies.isEmpty())

        // The first real send is refused with a 500.
        server.answers.add(500 to JSONObject().put("", 9).toString())
        input.setText("more cats")
        submit.performClick()
        waitFor { server.bodies.size == 1 }
        // Lets the failure answer be handled before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("more cats", JSONObject(server.bodies.last()).getString(""))
        // A refused send leaves the screen open.
        assertFalse(activity.isFinishing)

        server.answers.add(200 to "{}")
        // The text is still in the box, so the second click sends it again, and only this
        // successful answer finishes the activity.
        submit.performClick()
        waitFor { activity.isFinishing }
    }

    @Test
    fun categoryPanelPicksACategoryAndCloses() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // An AppCompat theme is set before the panel is built from this activity.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val panel = CategoryPopLayout(activity)
        activity.setContentView(panel)
        panel.setTabs(arrayListOf(CategoryBean().apply { name = "a" }, CategoryBean().apply { name = "b" }))
        var picked = -1
        // setSelectListener returns the panel, so updatePosition(1) is chained onto it.
        panel.setSelectListener(object : OnCategorySelectListener {
            override fun onSelect(position: Int) {
                picked = position
            }
        }).updatePosition(1)
        shadowOf(Looper.getMainLooper()).idle()
        val list = panel.findViewById<RecyclerView>(R.id.listHomeCategoryPop)
        // The list is measured and laid out at 1000 by 1000 by hand so that its rows get bound.
        // Without this, findViewHolderForAdapterPosition has no holder to return.
        val exactly = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        list.measure(exactly, exactly)
        list.layout(0, 0, 1000, 1000)
        assertEquals(2, list.adapter!!.itemCount)
        // Clicking the second row must report position 1 and hide the panel.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, picked)
        assertEquals(View.GONE, panel.visibility)
    }
}
