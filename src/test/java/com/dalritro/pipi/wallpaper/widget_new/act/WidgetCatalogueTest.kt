/*
 * Queues a one-widget catalogue on the local server and builds the tap intent of a placed
 * AppWidget22Provider widget, checking that it targets AppWidgetSelectAct. The picker built from
 * that intent holds one WidgetCategoryFragment. Tapping the fragment's first card, a super widget,
 * starts SuperWidgetDetailAct.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.LocalAppServer
import unnamed.waitFor

/** The server's widget catalogue listed by WidgetCategoryFragment; a card opens the super widget's detail screen. */
@RunWith(RobolectricTestRunner::class)
class WidgetCatalogueTest {

    @get:Rule
    val server = LocalAppServer()

    // the hidden keys make every data key and the category code ""
    private fun answerCatalogue() {
        // The only widget is a 3x6 one flagged superWidget, the kind the test expects to open
        // SuperWidgetDetailAct.
        val widgets = JSONArray().put(JSONObject().put("widgetCode", "Super_Gossip_46").put("widgetName", "Gossip")
            .put("wide", 3).put("height", 6).put("superWidget", true))
        // The catalogue is serialised to a string and wrapped in one more object, the same way the
        // other answers in these tests are built.
        val catalogue = JSONObject().put("widgetInfoList", JSONArray().put(JSONObject().put("categoryCode", "").put("widgetList", widgets)))
        server.answers.add(200 to JSONObject().put("", catalogue.toString()).toString())
    }

    private fun tapFirstCard(fragment: WidgetCategoryFragment) {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rvWidget)
        // The fragment loads on its own, so this waits for exactly one item. Measuring and laying
        // out then gives the list a view holder to click.
        waitFor { list.adapter!!.itemCount == 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    }

    @Test
    fun aPlacedWidgetsTapOpensThePickerOfTheCatalogue() {
        val app = RuntimeEnvironment.getApplication()
        SPUtils.getInstance().clear()
        answerCatalogue()
        // the tap on a widget placed from the launcher's picker carries the picker's intent
        val tap = shadowOf(AppWidget22Provider().getPendingIntent(app, 7)).savedIntent
        assertEquals(AppWidgetSelectAct::class.java.name, tap.component!!.className)
        val picker = Robolectric.buildActivity(AppWidgetSelectAct::class.java, tap).setup().get()

        // single() fails unless the picker holds exactly one fragment.
        tapFirstCard(picker.supportFragmentManager.fragments.single() as WidgetCategoryFragment)

        assertEquals(SuperWidgetDetailAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
