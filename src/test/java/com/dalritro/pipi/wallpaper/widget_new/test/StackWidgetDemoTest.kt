/*
 * Exercises the demo stack widget's two halves. One is the remote-views factory from
 * GirdWidgetService, which is created before it is queried and destroyed afterwards. The other is
 * StackWidgetProvider's receiver, which turns a toast action into a toast of the tapped item's
 * position.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.content.Intent
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StackWidgetDemoTest {

    @Test
    fun theStackWidgetServiceListsItsItems() {
        val service = Robolectric.setupService(GirdWidgetService::class.java)
        val factory = service.onGetViewFactory(Intent())
        factory.onCreate()

        // The factory lists ten items, and each row's label is its position followed by "!", so
        // row 3 reads "3!".
        assertEquals(10, factory.count)
        // apply inflates the RemoteViews into a real view, so its text can be read.
        val row = factory.getViewAt(3).apply(RuntimeEnvironment.getApplication(), null)
        assertEquals("3!", row.findViewById<TextView>(R.id.widget_item).text.toString())

        factory.onDestroy()
    }

    @Test
    fun aTappedItemShowsItsPosition() {
        val tap = Intent(StackWidgetProvider.ACTION_TOAST).putExtra(StackWidgetProvider.EXTRA_ITEM_POSITION, 4)
        StackWidgetProvider().onReceive(RuntimeEnvironment.getApplication(), tap)

        // The position 4 carried in the extra is shown as the toast text "4".
        assertEquals("4", ShadowToast.getTextOfLatestToast())
    }
}
