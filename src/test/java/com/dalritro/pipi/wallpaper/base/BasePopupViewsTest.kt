/*
 * Shows popups through XPopup on a plain activity. It checks where they attach, that their views
 * are set up, and when taps close them.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.custom.GuideSetTextLockDialog
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BasePopupViewsTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val content: ViewGroup get() = activity.findViewById(android.R.id.content)

    /**
     * One second of looper time lets the show and dismiss steps run to completion before the
     * asserts.
     */
    private fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    @Test
    fun centerPopupShowsItsContentOverTheActivityAndDismisses() {
        val dialog = LoadingDialog(activity, "saving")
        XPopup.Builder(activity).asCustom(dialog).show()
        settle()
        assertSame(content, dialog.parent)
        assertTrue(dialog.isShow)
        // initView ran once the layout was inflated
        assertEquals("saving", dialog.findViewById<TextView>(R.id.tvProgress).text.toString())

        dialog.dismiss()
        settle()
        assertFalse(dialog.isShow)
        // -1 means the dialog is no longer a child of the content view.
        assertEquals(-1, content.indexOfChild(dialog))
    }

    @Test
    fun fullScreenPopupBindsItsEventsSoATapOnTheContentCloses() {
        // -1 marks that the callback never ran; 0 after the tap shows it ran with state 0.
        var closedWith = -1
        val dialog = GuideSetTextLockDialog(activity, object : GuideSetTextLockDialog.Callback {
            override fun onStateChanged(state: Int) { closedWith = state }
            override fun onConfirm() {}
        })
        XPopup.Builder(activity).asCustom(dialog).show()
        settle()
        assertTrue(dialog.isShow)

        // The tap lands on the content view, not outside it, yet this dialog closes and reports
        // state 0.
        dialog.getPopupImplView().performClick()
        settle()
        assertFalse(dialog.isShow)
        assertEquals(0, closedWith)
    }

    @Test
    fun fullScreenPopupThatRefusesOutsideTapsStaysOpen() {
        val dialog = object : BaseFullScreenPopupView(activity) {
            override fun getImplLayoutId() = R.layout.dialog_loading
            override fun isTouchOutsideDismissEnabled() = false
        }
        XPopup.Builder(activity).asCustom(dialog).show()
        settle()
        // The click is on the popup itself, outside its content. With outside-tap dismissal turned
        // off, the popup must stay open.
        dialog.performClick()
        settle()
        assertTrue(dialog.isShow)
    }
}
