/*
 * Checks that ClockCustomConfig.createConfig picks the background resource and text colour from
 * the widget code. Vitality 42 gets its own 42 background with white text. Vitality 22 and Kulomi
 * 42 get the backgrounds listed. An XPanel code gets no resource and black text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetCodeConfigTest {

    @Test
    fun clockDefaultsFollowTheWidgetCode() {
        val vitality42 = ClockCustomConfig.createConfig(WidgetType.Clock_Vitality_42.code)
        assertEquals(R.mipmap.bg_widget_vitality_clock_42_1, vitality42.backgroundColor.resId)
        assertEquals(Color.WHITE, vitality42.textColor.color)

        // Sizes without their own background fall back to the 22 one
        assertEquals(R.mipmap.bg_widget_vitality_clock_22_1,
            ClockCustomConfig.createConfig(WidgetType.Clock_Vitality_22.code).backgroundColor.resId)
        assertEquals(R.mipmap.bg_widget_kulomi_clock_42_1,
            ClockCustomConfig.createConfig(WidgetType.Clock_Kulomi_42.code).backgroundColor.resId)

        // A code of another family gets the plain black-on-colour default
        val other = ClockCustomConfig.createConfig(WidgetType.XPanel_Pill.code)
        // -1 stands where a mipmap resource id would be, so no background image is used.
        assertEquals(-1, other.backgroundColor.resId)
        assertEquals(Color.BLACK, other.textColor.color)
    }
}
