/*
 * Exercises HomePresenter's gravity and touch-wallpaper loads against a local server, along with
 * two fragments of the interactive tab. Each load is fired on the presenter, and its answer comes
 * back through the attached view or the given callbacks, so every check waits for that answer
 * first. Successful answers carry the page as a JSON string. A 500 answer ends in the error path
 * and adds nothing to what was already shown. The fragment tests cover a late answer after the
 * view is gone and a reload of the category tabs.
 */
package com.dalritro.pipi.wallpaper.home

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.InteractSelectionFragment
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.google.android.material.tabs.TabLayout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.GravityView
import unnamed.LocalAppServer
import unnamed.waitFor

/** The interactive wallpapers' lists (gravity pages, touch wallpapers) through HomePresenter against a local server. */
@RunWith(RobolectricTestRunner::class)
class InteractiveListsTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun gravityPageIsShownOrItsFailureTold() {
        val shown = ArrayList<GravityBean>()
        val errors = ArrayList<Int>()
        val presenter = HomePresenter()
        // The presenter answers through the attached view: a page goes to showGravityList, and a
        // failure goes to onLoadError.
        presenter.attachView(object : GravityView {
            override fun showGravityList(list: ArrayList<GravityBean>) { shown.addAll(list) }
            override fun onLoadError(errorCode: Int) { errors.add(errorCode) }
        })
        val page = JSONArray().put(JSONObject().put("id", 4).put("depth", 3)).put(JSONObject().put("id", 8))
        // The page is sent as a JSON string inside the answer object.
        server.answers.add(200 to JSONObject().put("", page.toString()).toString())
        presenter.loadGravityList(1)
        waitFor { shown.isNotEmpty() }
        // Both ids come back in order, and depth is read where given, as 3 for wallpaper 4.
        assertEquals(listOf(4, 8), shown.map { it.id })
        assertEquals(3, shown[0].depth)

        // The error body's number, 6 here, is what onLoadError receives as its code.
        server.answers.add(500 to JSONObject().put("", 6).toString())
        presenter.loadGravityList(2)
        waitFor { errors.isNotEmpty() }
        assertEquals(listOf(6), errors)
    }

    @Test
    fun touchWallpapersComeAsTheirBeansAndFailuresCallOnError() {
        val loaded = ArrayList<BaseBean>()
        var failures = 0
        val presenter = HomePresenter()
        val page = JSONArray().put(JSONObject().put("id", "t1").put("wallpaperName", "rain"))
        server.answers.add(200 to JSONObject().put("", page.toString()).toString())
        // Asks for page 1 with size 20. The first lambda counts failures and the trailing one
        // receives the loaded beans.
        presenter.loadBaseBeans(1, 20, "", "", { failures++ }) { loaded.addAll(it) }
        waitFor { loaded.isNotEmpty() }
        assertTrue(loaded[0] is TouchWallpaperBean)
        assertEquals("rain", (loaded[0] as TouchWallpaperBean).wallpaperName)

        server.answers.add(500 to JSONObject().toString())
        presenter.loadBaseBeans(2, 20, "", "", { failures++ }) { loaded.addAll(it) }
        waitFor { failures == 1 }
        // The failed second page added nothing, so only the first bean remains.
        assertEquals(1, loaded.size)
    }

    @Test
    fun interactListAnswerAfterThePageIsLeftIsDropped() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = InteractSelectionFragment(CategoryBean())
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        // the user leaves the page (its view is destroyed), then the list's answer comes
        host.supportFragmentManager.beginTransaction().detach(list).commitNow()
        // There is no assertion: the test passes if delivering a list to a fragment without a view
        // does not throw.
        list.onExecListData(arrayListOf(TouchWallpaperBean()))
    }

    @Test
    fun interactTabsLoadedAgainKeepOnePagePerTab() {
        // not made visible: a landing row's colours are hidden strings, which parseColor refuses when laid out
        val host = Robolectric.buildActivity(FragmentActivity::class.java).create().start().resume().get()
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val categories = JSONArray().put(JSONObject().put("id", 1).put("name", "landing").put("wallpaperType", 4))
            .put(JSONObject().put("id", 2).put("name", "gravity").put("wallpaperType", 2))
        server.answers.add(200 to JSONObject().put("", categories.toString()).toString())
        val tab = InteractFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val tabs = tab.requireView().findViewById<TabLayout>(R.id.tbHome)
        waitFor { tabs.tabCount == 2 }
        // Kept to tell a rebuild apart, since a rebuilt tab gets a new custom view rather than the
        // same one.
        val firstTabView = tabs.getTabAt(0)!!.customView

        // a retry (the no-network view's click) loads the same categories again
        server.answers.add(200 to JSONObject().put("", categories.toString()).toString())
        // The retry asks for the categories once more.
        tab.requireView().findViewById<View>(R.id.clNoNetRoot).performClick()
        waitFor { tabs.getTabAt(0)!!.customView !== firstTabView } // the tabs were made again
        assertEquals(2, tabs.tabCount)
        // Two categories loaded twice still give two tabs and two pager pages, not four.
        assertEquals(2, tab.requireView().findViewById<ViewPager2>(R.id.vpHome).adapter!!.itemCount)
    }
}
