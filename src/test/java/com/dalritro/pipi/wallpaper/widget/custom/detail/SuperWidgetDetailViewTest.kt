/*
 * Places a Super_Robot_46 widget and checks that its preview image holds a bitmap. It then builds
 * the Super_QuasiObject_46 detail view through WidgetViewFactory and checks its day counts against
 * the calendar. The placed widget's handler is destroyed before the second part.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.PlacedWidget
import unnamed.StartedAppInstance
import java.util.Calendar
import unnamed.WidgetViewFactory

/** A 4x6 super widget shows the days left (in the month, to the lunar year's end); its home-screen copy is a snapshot. */
@RunWith(RobolectricTestRunner::class)
class SuperWidgetDetailViewTest {

    // its tap opens the app's launcher page, found through MainApplication's instance as once the app has started
    @get:Rule
    val appInstance = StartedAppInstance()

    @Test
    fun theSuperWidgetShowsTheDaysLeft() {
        val placed = PlacedWidget(WidgetType.Super_Robot_46.code)
        assertNotNull((placed.view().findViewById<ImageView>(R.id.previewImageView).drawable as BitmapDrawable).bitmap)
        placed.handler.destroy()

        val bean = WidgetInfoBean().apply { widgetCode = WidgetType.Super_QuasiObject_46.code }
        val view = WidgetViewFactory.createDetailView(placed.app, bean) as QuasiObjectDetailView
        val today = Calendar.getInstance()
        // Days left in the month; for example, on the 10th of a 31-day month, 31 - 10 = 21.
        val monthLeft = today.getActualMaximum(Calendar.DAY_OF_MONTH) - today.get(Calendar.DAY_OF_MONTH)
        assertEquals("$monthLeft", view.findViewById<TextView>(R.id.tvMonthLast).text.toString())
        val yearLeft = view.findViewById<TextView>(R.id.tvLeftDay).text.toString().toInt()
        // The days left to the lunar year's end change from year to year, so only a range is
        // checked. 0..385 covers a lunar year of up to 385 days.
        assertTrue("$yearLeft", yearLeft in 0..385)
    }
}
