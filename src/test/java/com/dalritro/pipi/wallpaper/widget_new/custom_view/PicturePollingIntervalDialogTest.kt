/*
 * Checks the polling-interval picker end to end under Robolectric. The dialog is shown through
 * XPopup on a real FragmentActivity, and its rows are read from the inflated llIntervals layout.
 * The second row is clicked, then the test asserts the value the callback received and that the
 * dialog has closed. The main looper is idled after showing and again after clicking, so the
 * pop-up's posted show and dismiss work has run before the views or the flag are read.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.os.Looper
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalDialog.PollingIntervalEnum
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PicturePollingIntervalDialogTest {

    @Test
    fun choosingAnIntervalReportsItAndCloses() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var picked: PollingIntervalEnum? = null
        val dialog = PicturePollingIntervalDialog(activity, object : PicturePollingIntervalDialog.PollingIntervalCallback {
            override fun callInterval(interval: PollingIntervalEnum?) {
                picked = interval
            }
        })
        XPopup.Builder(activity).asCustom(dialog).show()
        // Idling lets XPopup finish its posted show, so the dialog's content is inflated before
        // findViewById looks for llIntervals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val choices = dialog.findViewById<LinearLayout>(R.id.llIntervals)
        // There is one row per enum constant, and row index 1 must be TenSecond, so reordering the
        // enum changes which value this click picks.
        assertEquals(PollingIntervalEnum.values().size, choices.childCount)
        choices.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertEquals(PollingIntervalEnum.TenSecond, picked)
        // time is in milliseconds: ten seconds is 10_000.
        assertEquals(10_000L, picked!!.time)
        assertFalse(dialog.isShow)
    }
}
