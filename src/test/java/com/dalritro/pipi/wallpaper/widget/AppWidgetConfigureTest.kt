/*
 * Launches AppWidgetConfigureActivity with a configure intent for widget id 42 and checks both
 * exits. Adding the widget finishes with RESULT_OK and returns the id in the result extras.
 * Pressing back leaves RESULT_CANCELED, which Android treats as a refused placement.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.StringDecoder

/** Placing a configurable widget: the launcher's placement goes through only once the user adds it. */
@RunWith(RobolectricTestRunner::class)
class AppWidgetConfigureTest {

    /**
     * Shared launch; the widget id extra is the value the activity must return on success.
     */
    private fun launch() = Robolectric.buildActivity(
        AppWidgetConfigureActivity::class.java,
        Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42)
    ).setup().get()

    @Test
    fun addingTheWidgetAcceptsThePlacement() {
        val activity = launch()
        activity.findViewById<EditText>(R.id.appwidget_text).setText("hi")
        activity.findViewById<Button>(R.id.add_button).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The result extra's key comes from StringDecoder; its value must equal the launched id,
        // 42.
        assertEquals(42, shadowOf(activity).resultIntent.extras!!.getInt(StringDecoder.decodeString("")))
    }

    @Test
    fun leavingWithoutAddingCancelsThePlacement() {
        val activity = launch()
        activity.onBackPressed()

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
