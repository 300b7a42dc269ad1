/*
 * Checks AirpodsStyleAdapter's selection rules. Nothing is selected after items are set.
 * selectByWidgetCode picks the item whose widget code matches, and an unmatched code leaves the
 * selection as it was. Replacing the items clears the selection.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AirpodsWidgetParams

@RunWith(RobolectricTestRunner::class)
class AirpodsStyleAdapterTest {

    /**
     * Builds one style item that differs from the others only by widget code; every item uses the
     * same style enum.
     */
    private fun style(code: String) =
        AirpodsWidgetParams(WidgetInfoBean().apply { widgetCode = code }, AirpodsStyleEnum.Xiao)

    @Test
    fun theSavedStyleIsSelectedByItsCodeAndANewListClearsTheChoice() {
        val adapter = AirpodsStyleAdapter()
        adapter.replaceItems(listOf(style("a"), style("b")))
        assertNull(adapter.getSelectedItem())

        adapter.selectByWidgetCode("b")
        assertEquals("b", adapter.getSelectedItem()?.widgetInfo?.widgetCode)
        // An unknown code keeps the current choice
        adapter.selectByWidgetCode("zzz")
        assertEquals("b", adapter.getSelectedItem()?.widgetInfo?.widgetCode)

        adapter.replaceItems(listOf(style("c")))
        assertNull(adapter.getSelectedItem())
    }
}
