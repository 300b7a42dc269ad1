/*
 * A Robolectric test that draws with native graphics at a fixed 360 x 740 dp size, so view sizes
 * and screen positions are real numbers. It resets the engine through LauncherStartTest's helper
 * and then checks each dialog view's bounds against the display. Then it sends a made-up down and
 * up at the agree button's centre through the window's root view rather than calling performClick.
 * That way hit testing and any view lying over the button decide whether the click lands.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import unnamed.waitFor

/**
 * The start walked by touch on a 360 x 740 dp phone: the launcher's privacy dialog shows its text and both buttons
 * whole on the screen, and a touch on the agree button's centre reaches it, so the launcher goes on to the main
 * screen. The walk ends there: the main screen stops on its hidden tab paths (README "Start the app").
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
class StartWalkTest {

    @Test
    fun privacyDialogIsWholeOnScreenAndItsAgreeButtonTakesATouch() {
        LauncherStartTest.startEngineAsNewInstall()

        val launcher: Activity = Robolectric.buildActivity(MyLauncherActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        // Idling runs the dialog's pending layout and posted work first; before that, widths and
        // positions may still be 0.
        shadowOf(Looper.getMainLooper()).idle()
        val screen = launcher.resources.displayMetrics
        for (id in intArrayOf(R.id.tvContent, R.id.tvLeft, R.id.tvRight)) {
            val view = dialog.findViewById<View>(id)
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            val name = launcher.resources.getResourceEntryName(id)
            assertTrue("$name is 0 px", view.isShown && view.width > 0 && view.height > 0)
            // Each edge must fall inside the display: on a 720 px wide screen, a 300 px view at x
            // 500 ends at 800 and fails.
            assertTrue("$name is off the screen", at[0] >= 0 && at[1] >= 0 &&
                at[0] + view.width <= screen.widthPixels && at[1] + view.height <= screen.heightPixels)
        }

        touchCentre(dialog.findViewById(R.id.tvRight))
        waitFor { shadowOf(launcher).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }

    /** A finger down and up at the view's centre, sent to its window as the screen would. */
    private fun touchCentre(view: View) {
        // Window coordinates, not screen ones, because the event goes to the window's root view. A
        // 280 x 96 view at (40, 600) gets its centre at (180, 648).
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one timestamp and no meta state, so the pair reads as a single
            // tap.
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        // View posts its click on ACTION_UP, so the looper must idle before the click handler
        // runs.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
