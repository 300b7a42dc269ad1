/*
 * Shows PayFailedDetainDialog through XPopup on a bare activity and records what its listener
 * hears, so each test can check which answer a way out gives. show calls settle before returning,
 * because the popup's showing runs as main-looper work and views are looked up only after it.
 * Every test cancels the dialog's timer at the end, because its countdown keeps ticking on the
 * Timer's own thread.
 */
package com.dalritro.pipi.wallpaper.base.pay

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.pay.dialog.PayFailedDetainDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.PayDialogController
import unnamed.PayDialogListener
import java.util.concurrent.TimeUnit

/** The detain dialog shown after an unpaid answer: "open" asks to pay again, any other way out answers close. */
@RunWith(RobolectricTestRunner::class)
class PayFailedDetainTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val answers = mutableListOf<String>()

    /**
     * One second of main-looper time lets posted show and dismiss work run.
     */
    private fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun show(): PayFailedDetainDialog {
        val product = VipProductBean().apply { showGoodsName = "Year" }
        val dialog = PayFailedDetainDialog(PayDialogController(activity, product), object : PayDialogListener {
            override fun close() {
                answers.add("close")
            }

            override fun onPay() {
                answers.add("pay")
            }
        })
        XPopup.Builder(activity).asCustom(dialog).show()
        settle()
        return dialog
    }

    @Test
    fun openAsksToPayAgainWithoutClosing() {
        val dialog = show()
        dialog.findViewById<View>(R.id.tvOpen).performClick()
        settle()
        assertEquals(listOf("pay"), answers)
        // Open also takes the dialog away, yet close is not told.
        assertFalse(dialog.isShow)
        dialog.timer.cancel()
    }

    @Test
    fun closingAnswersCloseOnce() {
        val dialog = show()
        dialog.findViewById<ImageView>(R.id.imgClose).performClick()
        settle()
        assertEquals(listOf("close"), answers)
        dialog.timer.cancel()
    }

    @Test
    fun countdownEndTakesItsLineAway() {
        val dialog = show()
        val info = dialog.findViewById<TextView>(R.id.tvInfo)
        // Kept before the countdown ends, so that the line moving up after the count line goes can
        // be seen.
        val infoTop = info.top
        dialog.count = 1 // the last second: the next tick (on the Timer's thread) ends the countdown
        val deadline = System.currentTimeMillis() + 5_000
        // Polls until the timer's thread drops count to zero. The five-second deadline keeps a
        // stalled countdown from hanging the test.
        while (dialog.count > 0 && System.currentTimeMillis() < deadline) Thread.sleep(20)
        Thread.sleep(100) // let that tick finish
        settle()
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.tvCountInfo).visibility)
        assertTrue("the line below moves up", info.top < infoTop)
        dialog.timer.cancel()
    }
}
