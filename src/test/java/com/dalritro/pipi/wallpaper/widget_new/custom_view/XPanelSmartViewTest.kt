/*
 * Drives XPanelSmartView through its setters and reads the results back from its child views by
 * position. Child 0 is the avatar image. Child 1 is a column whose first and third children are
 * the text and battery labels. The test therefore fixes the view's child order as well as its
 * formatting.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class XPanelSmartViewTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun smartPanelShowsTheTextBatteryAndAvatar() {
        val panel = XPanelSmartView(context)
        panel.setText("Hello")
        // A battery level of 80 is shown as "80%", with the percent sign added by the view.
        panel.setBattery(80)
        panel.setTextColor(0xFF112233.toInt())
        // The Default avatar's resource name with itemType 1 loads a drawable; the same ImageView
        // is checked again after the avatar is switched off.
        panel.setAvatar(CustomAvatarBean(resName = CustomAvatarEnum.Default.resName, itemType = 1))

        val column = panel.getChildAt(1) as LinearLayout
        val text = column.getChildAt(0) as TextView
        val battery = column.getChildAt(2) as TextView
        assertEquals("Hello", text.text.toString())
        assertEquals("80%", battery.text.toString())
        // setTextColor reaches the battery label as well as the main text.
        assertEquals(0xFF112233.toInt(), battery.currentTextColor)
        val avatar = panel.getChildAt(0) as ImageView
        assertNotNull(avatar.drawable)

        // A switched-off avatar leaves the space empty
        panel.setAvatar(CustomAvatarBean(itemType = -1))
        assertNull(avatar.drawable)
    }
}
