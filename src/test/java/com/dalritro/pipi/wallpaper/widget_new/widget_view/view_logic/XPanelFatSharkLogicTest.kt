/*
 * Checks XPanelFatSharkLogic.updateBrightness on an inflated preview of the fat-shark panel. A
 * brightness level of 60 must set the lit brightness drawable, and a level of 0 the unlit one. The
 * drawable is identified by the resource it was created from, read through Robolectric's drawable
 * shadow.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.StorageSettings
import unnamed.WallpaperItem

@RunWith(RobolectricTestRunner::class)
class XPanelFatSharkLogicTest {

    /** The fat-shark panel's brightness icon, as its handler redraws it when the screen brightness changes. */
    @Test
    fun theBrightnessIconIsLitWhileTheScreenHasBrightness() {
        val app = RuntimeEnvironment.getApplication()
        val item = WallpaperItem(code = WidgetType.XPanel_Fat_Shark_42.code)
        val panel = View.inflate(app, R.layout.layout_widget_xpanel_fat_shark_preview, null)
        // Each level uses a new logic object on the same panel view, so the second result cannot
        // come from state kept by the first call.
        fun iconAt(brightness: Int): String {
            XPanelFatSharkLogic().updateBrightness(panel, item, StorageSettings(levelValue = brightness))
            return app.resources.getResourceEntryName(shadowOf(panel.findViewById<ImageView>(R.id.ivBrightness).drawable).createdFromResId)
        }
        assertEquals("img_widget_xpanel_fat_shark_light_open", iconAt(60))
        assertEquals("img_widget_xpanel_fat_shark_light", iconAt(0))
    }
}
