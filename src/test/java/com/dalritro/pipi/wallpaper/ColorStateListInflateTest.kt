/*
 * Inflates a dialog layout holding a Material TabLayout and checks the unselected tab text alpha,
 * which comes from a colour state list.
 */
package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The aapt-made R has androidx.core's ColorStateListItem_android_lStar, which colour state lists read. */
@RunWith(RobolectricTestRunner::class)
class ColorStateListInflateTest {
    @Test
    fun tabLayoutInflatesWithItsColourStateLists() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = LayoutInflater.from(activity).inflate(R.layout.dialog_theme_download, null)
        // 0.60 of 255 is 153, the alpha asserted below. The inflation above is where the colour
        // state lists are read.
        val tabs = root.findViewById<TabLayout>(R.id.tbThemeDownloadDialog)
        // Material's tab text colours: unselected items are colorOnSurface at android:alpha 0.60
        assertEquals(153, Color.alpha(tabs.tabTextColors!!.defaultColor))
    }
}
