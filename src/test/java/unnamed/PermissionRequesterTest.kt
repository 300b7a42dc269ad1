/*
 * Checks PermissionRequester's storage flow: checkPermission first shows a hint popup in the
 * activity, and closing that hint, before the system is ever asked, ends in the callback's
 * onDenied. The looper is advanced after each step so the popup can appear and then close.
 */
package unnamed

import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.dalritro.pipi.wallpaper.R
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Making a wallpaper from own media asks for storage first: a hint before the system asks; closing it ends in onDenied. */
@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest {

    /**
     * setup drives the activity to the resumed state, so a popup can attach to its window.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val answers = ArrayList<String>()
    private val callback = object : PermissionUtils.SimpleCallback {
        override fun onGranted() { answers.add("granted") }
        override fun onDenied() { answers.add("denied") }
    }

    /**
     * Runs main-looper tasks up to one second ahead, enough for the popup's show and dismiss
     * steps.
     */
    private fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    @Test
    fun closingTheHintBeforeAskingCountsAsDenied() {
        PermissionRequester.checkPermission(activity, callback)
        settle()
        // The close button is found in the decor view, because the popup is attached to the
        // activity's window.
        activity.window.decorView.findViewById<View>(R.id.makePermissionClose).performClick()
        settle()

        // Only "denied" is recorded, so closing the hint neither grants nor goes on to ask the
        // system.
        assertEquals(listOf("denied"), answers)
    }
}
