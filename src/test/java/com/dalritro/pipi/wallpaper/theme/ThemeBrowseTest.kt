/*
 * Adds ThemeFragment to a bare FragmentActivity while the local server holds one answer listing
 * two themes. The test waits until the rcvList adapter has both, checks the second row's title and
 * taps that row. The activity that Robolectric records as started next shows that the tap opens
 * ThemeDetailAct.
 */
package com.dalritro.pipi.wallpaper.theme

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LocalAppServer
import unnamed.waitFor

/** The theme tab lists the server's themes; tapping one opens its detail screen. */
@RunWith(RobolectricTestRunner::class)
class ThemeBrowseTest {

    @get:Rule
    val server = LocalAppServer()

    private fun answer(data: Any) = 200 to JSONObject().put("", data.toString()).toString()

    @Test
    fun themeTabListsThemesAndOpensTheTappedOne() {
        server.answers.add(answer(JSONArray()
            .put(JSONObject().put("id", 11).put("themeTitle", "Autumn"))
            .put(JSONObject().put("id", 12).put("themeTitle", "Sea"))))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ThemeFragment()).commitNow()
        val list = activity.findViewById<RecyclerView>(R.id.rcvList)
        waitFor { (list.adapter?.itemCount ?: 0) == 2 }
        // The list is measured and laid out by hand at 1080 by 1920, and only then does it have
        // child views to read and click.
        list.measure(1080, 1920)
        list.layout(0, 0, 1080, 1920)
        assertEquals("Sea", list.getChildAt(1).findViewById<TextView>(R.id.tvName).text.toString())

        // getChildAt(1) is the row for "Sea", the second theme in the answer.
        list.getChildAt(1).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(ThemeDetailAct::class.java.name, opened.component!!.className)
    }
}
