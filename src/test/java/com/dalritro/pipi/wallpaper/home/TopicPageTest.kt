/*
 * Drives HomePresenter and the topic screen against a local server and checks what reaches the
 * views. The network tests queue a status and body in server.answers before the call that should
 * receive it, so the order of add and load calls matters. waitFor then polls until the
 * asynchronous callback has arrived in a recording view. The Topic class records bound topics,
 * error codes and follow changes, and the profile test uses an inline UserInfoView in the same
 * way. The last test lays out a bare CoordinatorLayout to check HeaderBehavior outside any screen.
 */
package com.dalritro.pipi.wallpaper.home

import android.view.View
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.Before
import com.blankj.utilcode.util.SPUtils
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.LocalAppServer
import unnamed.TopicView
import unnamed.UserInfoView
import unnamed.waitFor

/** A topic's screen and page (its wallpapers, follow) and the profile page's info, through HomePresenter against a local server. */
@RunWith(RobolectricTestRunner::class)
class TopicPageTest {

    /**
     * Applied as a JUnit rule around each test. As the tests use it, answers holds the queued
     * status and body pairs, and bodies holds the request bodies the server received.
     */
    @get:Rule
    val server = LocalAppServer()

    // the hidden preference keys are all "": what an earlier test left (a Boolean) the screen would read as a String
    @Before
    fun clearPreferences() = SPUtils.getInstance().clear()

    /**
     * Records each callback instead of drawing anything, so assertions can count them. The counts
     * cover bound beans, error codes and follow-state notifications.
     */
    private class Topic : TopicView {
        val shown = ArrayList<TopicWallPaperBean>()
        val errors = ArrayList<Int>()
        var followChanges = 0
        override fun bindTopicData(bean: TopicWallPaperBean) { shown.add(bean) }
        override fun onLoadError(msg: Int) { errors.add(msg) }
        override fun onConcernStateChanged() { followChanges++ }
    }

    @Test
    fun topicLoadsWithItsWallpapersAndFollowIsTold() {
        val topic = Topic()
        val presenter = HomePresenter()
        presenter.setTopicListenerAlt(topic)
        val data = JSONObject().put("tagName", "sea").put("alreadyConcern", false)
            .put("wallpaperList", JSONArray().put(JSONObject().put("id", 5)).put(JSONObject().put("id", 6)))
        // Answer for loadTopicWallPapers. The two wallpapers, ids 5 and 6, must reach the bound
        // bean in this order.
        server.answers.add(200 to JSONObject().put("", data).toString())
        presenter.loadTopicWallPapers(3, 1, 20, 0)
        waitFor { topic.shown.isNotEmpty() }
        assertEquals("sea", topic.shown[0].tagName)
        assertEquals(listOf(5, 6), topic.shown[0].wallpaperList!!.map { it.id })

        // An empty 200 object is enough for loadHomeSection to report a follow change, so
        // followChanges goes from 0 to 1.
        server.answers.add(200 to JSONObject().toString())
        presenter.loadHomeSection(3, 1)
        waitFor { topic.followChanges == 1 }
        // A 500 answer carrying 7 must reach onLoadError as 7 and must leave followChanges at 1.
        server.answers.add(500 to JSONObject().put("", 7).toString())
        presenter.loadHomeSection(3, 2)
        waitFor { topic.errors.isNotEmpty() }
        assertEquals(listOf(7), topic.errors)
        assertEquals(1, topic.followChanges)
    }

    @Test
    fun topicScreensFollowButtonAsksToFollow() {
        // a topic that loads stops in its blurred background (BlurTransformation's charset name is hidden): none loads here
        server.answers.add(500 to JSONObject().put("", 7).toString())
        // setup() creates, starts and resumes the screen, which sends its first request. Waiting
        // for exactly one body keeps the queued 500 from being taken by the follow click.
        val page = Robolectric.buildActivity(WallPaperListByTagActivity::class.java).setup().get()
        waitFor { server.bodies.size == 1 }

        // The follow request gets an empty success body; only the body it sends is checked.
        server.answers.add(200 to "{}")
        page.findViewById<View>(R.id.detailed_follow_state).performClick()
        waitFor { server.bodies.size == 2 }
        // the hidden keys leave the last value: the follow state asked for (the hidden button texts read as "followed")
        assertEquals(2, JSONObject(server.bodies.last()).getInt(""))
    }

    @Test
    fun profileInfoIsShownOrItsFailureTold() {
        val shown = ArrayList<UserInfoBean>()
        val failures = ArrayList<Int>()
        val page = object : UserInfoView {
            override fun loadUserInfo() {}
            override fun showUserInfo(bean: UserInfoBean) { shown.add(bean) }
            override fun showUserInfoError(code: Int) { failures.add(code) }
        }
        val presenter = HomePresenter()
        presenter.setUserInfoListenerChecked(page)
        server.answers.add(200 to JSONObject().put("", JSONObject().put("sexDesc", "f").put("ageDesc", "20s")).toString())
        presenter.loadUserInfo()
        waitFor { shown.isNotEmpty() }
        assertEquals("20s", shown[0].ageDesc)

        server.answers.add(500 to JSONObject().put("", 9).toString())
        presenter.loadUserInfo()
        waitFor { failures.isNotEmpty() }
        assertEquals(listOf(9), failures)
    }

    @Test
    fun headerBehaviorMadeInCodeLaysItsHeaderOut() {
        // the topic header's behavior set from code (not the layout's attribute): it has no context until laid out
        val behavior = HeaderBehavior()
        // Measuring and laying out the parent makes CoordinatorLayout call the behavior's layout
        // callback for the child. A 200-high header placed at 0 in a 740-high parent starts at the
        // top, so isHeaderAtTop holds.
        val parent = CoordinatorLayout(RuntimeEnvironment.getApplication())
        parent.addView(View(parent.context), CoordinatorLayout.LayoutParams(360, 200).apply { this.behavior = behavior })
        parent.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(740, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 360, 740)
        assertTrue(behavior.isHeaderAtTop())
    }
}
