/*
 * Shows QRCodeWpUploadDialog for template 3 over a plain activity and counts the calls of its
 * confirm action in uploads. Confirm must close the dialog and run the action once; close must
 * close it and never run the action.
 */
package com.dalritro.pipi.wallpaper.qrcode

import android.app.Activity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.qrcode.detail.QRCodeWpUploadDialog
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** QR-code wallpaper: before an own picture is uploaded the user confirms; only the confirmation goes on to the upload. */
@RunWith(RobolectricTestRunner::class)
class QRCodeUploadDialogTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Counts calls of the callback passed to the dialog. JUnit builds a fresh test instance for
     * each test, so the count starts at zero every time.
     */
    private var uploads = 0

    private fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun show(): QRCodeWpUploadDialog {
        // The trailing lambda is the action that confirm leads on to.
        val dialog = QRCodeWpUploadDialog(activity, QRCodeWpBean().apply { id = 3 }) { uploads++ }
        XPopup.Builder(activity).asCustom(dialog).show()
        settle()
        return dialog
    }

    @Test
    fun confirmClosesTheDialogThenGoesOnToTheUpload() {
        val dialog = show()
        dialog.findViewById<TextView>(R.id.confirm_button).performClick()
        // Runs the posted dismissal work before isShow and the counter are read.
        settle()
        assertFalse(dialog.isShow)
        assertEquals(1, uploads)
    }

    @Test
    fun closeDoesNotUpload() {
        val dialog = show()
        dialog.findViewById<android.view.View>(R.id.close_button).performClick()
        settle()
        assertFalse(dialog.isShow)
        assertEquals(0, uploads)
    }
}
