/*
 * Checks the AirPods pop-up's own tap handling without styling it. A click on the inner
 * AirpodsView must not reach the dismiss listener, while a click on the pop-up root must. Each
 * click is followed by idling the main looper, so a dismissal posted to the main thread has run
 * before the flag is read.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.os.Looper
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AirpodsPopViewTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun tapOutsideTheEarbudsClosesThePopUp() {
        val pop = AirpodsPopView(context)
        var dismissed = false
        // The listener only records that it fired, in a local captured by the anonymous object.
        pop.onDismissListener = object : AirpodsPopView.OnDismissListener {
            override fun onDismiss() {
                dismissed = true
            }
        }
        // The style's colours are hidden strings, so the styled card cannot be drawn here (setStyle parses them);
        // the pop-up's own taps still work: one on the earbuds card keeps it open
        pop.findViewById<AirpodsView>(R.id.airpodsView).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(dismissed)

        // A click on the pop-up's root view plays the part of a tap outside the earbuds card.
        pop.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(dismissed)
    }
}
