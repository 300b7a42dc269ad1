/*
 * Shows LoginDialog through XPopup over a plain activity, ticks the agreement box, taps login and
 * records each callback it receives. The sign-in is refused, so the test expects exactly one
 * failed callback and no success.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import unnamed.SuccessFailCallback
import java.util.concurrent.TimeUnit

/** Signing in from the login dialog: the engine's sign-in (a stand-in, not rebuilt) refuses, so the dialog fails. */
@RunWith(RobolectricTestRunner::class)
class LoginDialogTest {

    @Test
    fun refusedSignInTellsTheCallerItFailed() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Utils.init(activity.application) // as at the app's start; else Utils keeps an earlier test's application
        val answers = mutableListOf<String>()
        val dialog = LoginDialog(activity, object : SuccessFailCallback {
            override fun onSuccess(any: Any?) { answers.add("success") }
            override fun onFailed() { answers.add("failed") }
        })
        XPopup.Builder(activity).asCustom(dialog).show()
        // XPopup attaches the dialog through posted tasks. Idling the main looper lets its views
        // exist before findViewById runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

        // Ticked before the login tap, as a user agreeing to the terms would do.
        dialog.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        dialog.findViewById<View>(R.id.vLogin).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // A single entry: the refusal is reported once, and success is never called.
        assertEquals(listOf("failed"), answers)
    }
}
