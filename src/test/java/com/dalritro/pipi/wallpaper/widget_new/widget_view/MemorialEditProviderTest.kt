/*
 * Checks the memorial-day countdown in two ways. daysShown builds a WallpaperItem with a
 * MemorialDayConfig, binds MemorialEditProvider to a fresh FrameLayout through initWidget then
 * updateWidget, and reads the tvDays label. The repeating cases call
 * MemorialDayViewLogic.countDays directly with a fixed today, so their answers do not depend on
 * when the test runs.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.graphics.drawable.BitmapDrawable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.PlacedWidget
import unnamed.WallpaperItem
import java.util.Calendar

/** The memorial-day widget counts the days to the set date (its home-screen copy is a picture of the same view). */
@RunWith(RobolectricTestRunner::class)
class MemorialEditProviderTest {

    /**
     * The label is read from the provider's rootView only after both initWidget and updateWidget
     * have run.
     */
    private fun daysShown(cycle: Int, date: Calendar): String {
        val item = WallpaperItem(code = WidgetType.Memorial_Love_22.code)
        item.setConfigFromObject(MemorialDayConfig(memorialSetting = EditConfig.MemorialDaySetting(cycle, date.timeInMillis)))
        val app = RuntimeEnvironment.getApplication()
        val widget = MemorialEditProvider(item).apply { initWidget(app, FrameLayout(app)); updateWidget(app) }
        return widget.rootView.findViewById<TextView>(R.id.tvDays).text.toString()
    }

    @Test
    fun daysAreCountedToTheSetDateOrItsNextReturn() {
        // With cycle 0 the count runs to the exact date, and a date ten days ahead reads "10".
        assertEquals("10", daysShown(0, Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 10) }))
        val placed = PlacedWidget(WidgetType.Memorial_Love_22.code)
        // The placed widget's home-screen picture is only checked for having a bitmap.
        assertNotNull((placed.view().findViewById<ImageView>(R.id.widget_image).drawable as BitmapDrawable).bitmap)
        placed.handler.destroy()
        // a yearly day counts to its next return: this year's when still ahead, else next year's
        val today = Calendar.getInstance().apply { set(2026, Calendar.MARCH, 1, 15, 0) }
        fun repeating(cycle: Int, month: Int, day: Int) = MemorialDayViewLogic.countDays(
            EditConfig.MemorialDaySetting(cycle, Calendar.getInstance().apply { set(2020, month, day, 9, 0) }.timeInMillis), today)
        // Today is the first of March at 15:00. A yearly day on the fifth of March is 4 days
        // ahead, even though its stored 9:00 makes the gap less than four full 24-hour periods.
        assertEquals(4, repeating(1, Calendar.MARCH, 5))
        // The twentieth of February has already passed this year, so the count runs to next
        // February: 365 days to next March 1, less 9 days, is 356.
        assertEquals(356, repeating(1, Calendar.FEBRUARY, 20))
        // a monthly day on the 31st returns on the 31st, not on the day a short month cut it to
        assertEquals(30, repeating(2, Calendar.JANUARY, 31))
    }
}
