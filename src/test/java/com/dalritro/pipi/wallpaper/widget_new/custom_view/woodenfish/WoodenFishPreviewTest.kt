/*
 * Taps the wooden fish preview twice through its background image and reads today's count label,
 * with automatic tapping off so that only the two manual clicks are counted.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The wooden fish counts each tap, which plays its sound. (Its edit provider, which also draws the home-screen copy,
 * cannot be made here: WoodenFishConfig's default text colour is a hidden string.)
 */
@RunWith(RobolectricTestRunner::class)
class WoodenFishPreviewTest {

    @Test
    fun eachTapOnTheFishIsCounted() {
        val fish = WoodenFishPreview22(RuntimeEnvironment.getApplication())
        fish.setAutoClickEnabled(false) // tapping by hand, the default
        val count = fish.findViewById<TextView>(R.id.tvTodayClick)

        // Both clicks go to ivBg, the view that takes the taps.
        fish.findViewById<View>(R.id.ivBg).performClick()
        fish.findViewById<View>(R.id.ivBg).performClick()
        // The label may carry text before the number, so only its ending is checked; the label's
        // full text is the failure message.
        assertTrue(count.text.toString(), count.text.endsWith("2"))
    }
}
