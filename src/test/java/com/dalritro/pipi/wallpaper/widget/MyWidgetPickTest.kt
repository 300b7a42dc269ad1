/*
 * Places two App22Widget instances, taps the add area on the last one, and checks that the tap
 * starts MyWidgetAct. That page, built from the tap's intent, loads a one-entry catalogue from the
 * local server. Tapping the entry's add button draws the cover layout onto the same widget and
 * finishes the page.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.LocalAppServer
import unnamed.waitFor
import java.util.concurrent.TimeUnit

/** A placed code-driven widget opens MyWidgetAct; the content picked there is drawn on that widget. */
@RunWith(RobolectricTestRunner::class)
class MyWidgetPickTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun pickedContentIsDrawnOnTheWidget() {
        val app = RuntimeEnvironment.getApplication()
        SPUtils.getInstance().clear() // the prefs' keys are all "" (hidden): start from none
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // the tap's extras all have the hidden key "": the page gets the last one, the widget's column count (2)
        val id = widgets.createWidgets(App22Widget::class.java, R.layout.widget_default_22, 2).last()
        assertEquals(2, id)
        widgets.getViewFor(id).findViewById<View>(R.id.ll_add).performClick()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(MyWidgetAct::class.java.name, tap.component!!.className)

        // One catalogue entry of 2 rows by 2 columns, matching the 2x2 widget.
        val catalogue = JSONArray().put(JSONObject().put("code", "").put("name", "Cover").put("rowNum", 2).put("colNum", 2))
        server.answers.add(200 to JSONObject().put("", catalogue.toString()).toString())
        val page = Robolectric.buildActivity(MyWidgetAct::class.java, tap).setup().get()
        // Forces the refresh that sends the catalogue request, which takes the queued answer.
        page.findViewById<SmartRefreshLayout>(R.id.srlMyWidget).autoRefresh()
        val list = page.findViewById<RecyclerView>(R.id.rcvList)
        // Each poll idles the main looper for 100 ms so the refresh and the posted list update can
        // run.
        waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); page.adapter.data.size == 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvAddWidget).performClick()

        // The widget's drawn view now holds cover_home, showing that the pick reached this widget
        // id.
        assertNotNull(widgets.getViewFor(id).findViewById<View>(R.id.cover_home))
        assertTrue(page.isFinishing)
    }
}
