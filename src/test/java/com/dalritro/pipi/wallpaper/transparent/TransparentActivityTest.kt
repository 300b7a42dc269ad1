/*
 * Checks with Robolectric that tapping the transparent wallpaper's set button, when no privilege
 * has been granted, starts one of the two VIP pages instead of setting anything.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct
import com.dalritro.pipi.wallpaper.nature.NatureGrantVipAct
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The transparent wallpaper is for members: without a privilege the set button opens the VIP page instead. */
@RunWith(RobolectricTestRunner::class)
class TransparentActivityTest {

    @Test
    fun setWithoutPrivilegeOpensTheVipPage() {
        val activity = Robolectric.buildActivity(TransparentActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.transparent_screen_setup).performClick()
        val next = shadowOf(activity).nextStartedActivity
        // Either VIP page passes, so the test does not depend on which of the two the app picks.
        // If no activity was started, reading the component fails the test.
        assertTrue(next.component!!.className in setOf(GrantVipForLaunchAct::class.java.name, NatureGrantVipAct::class.java.name))
    }
}
