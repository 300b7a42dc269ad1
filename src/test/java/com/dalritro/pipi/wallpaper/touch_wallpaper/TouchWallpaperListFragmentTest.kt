/*
 * Checks that TouchWallpaperListFragment, which asks the local app server for its first page,
 * still hands that page to its RecyclerView's adapter when the answer arrives after the fragment's
 * view has been destroyed. The fragment is detached before the answer is read, and the test then
 * waits until the adapter reports rows.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.LocalAppServer
import unnamed.waitFor

/** The touch wallpapers' tab: its list pages come from the app server. */
@RunWith(RobolectricTestRunner::class)
class TouchWallpaperListFragmentTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun aPageThatArrivesAfterTheViewIsGoneIsKeptWithoutAFailure() {
        val page = JSONArray().put(JSONObject().put("id", "t1").put("wallpaperName", "rain"))
        // The page goes into the body as a serialized string, not as a nested JSON array, answered
        // with status 200.
        server.answers.add(200 to JSONObject().put("", page.toString()).toString())
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val list = TouchWallpaperListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        // The list is captured before the detach, since requireView throws once the view is gone.
        val rows = list.requireView().findViewById<RecyclerView>(R.id.rcvList)!!
        // the user leaves the tab (its view is destroyed) before the first page comes
        host.supportFragmentManager.beginTransaction().detach(list).commitNow()
        waitFor { rows.adapter!!.itemCount > 0 }
    }
}
