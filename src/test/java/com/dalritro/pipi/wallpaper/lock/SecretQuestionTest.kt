/*
 * Checks the secret-question dialog and the lock reset screen. PwdProtectDialog reports to its
 * callback: result stays 0 while the answer is empty and becomes 1 once one is confirmed, with the
 * answer stored without its space ("my cat" becomes "mycat"). TextLockResetAct starts in
 * INPUT_TEXT, and a wrong answer in its forgot-password popup leaves that mode, step 0 and a
 * clickable tvNextSet.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.dialog.PwdProtectDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SecretQuestionTest {

    @Test
    fun settingTheSecretAnswerNeedsAnAnswerAndKeepsIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Starts at 0, so a 1 can only come from the callback.
        var result = 0
        XPopup.Builder(activity).asCustom(PwdProtectDialog(activity) { result = it }).show()

        activity.findViewById<TextView>(R.id.confirm).performClick()
        // An empty answer does not reach the callback with 1.
        assertEquals(0, result)

        activity.findViewById<EditText>(R.id.answer).setText("my cat")
        activity.findViewById<TextView>(R.id.confirm).performClick()
        assertEquals(1, result)
        // The space inside "my cat" is removed before the text is cached.
        assertEquals("mycat", TextLockManager.getCachedLockText())
    }

    @Test
    fun resetScreenRedrawsOnlyAfterTheSecretAnswer() {
        val activity = Robolectric.buildActivity(TextLockResetAct::class.java).setup().get()
        val lockView = activity.findViewById<TextLockerView>(R.id.textLockView)
        assertEquals(LockViewMode.INPUT_TEXT, lockView.curMode)

        // tvNextSet opens the popup that holds the answer field and its confirm button.
        activity.findViewById<TextView>(R.id.tvNextSet).performClick()
        // the forgot-password popup asks the question; a wrong answer keeps the pattern locked
        activity.findViewById<EditText>(R.id.answer).setText("not it")
        activity.findViewById<TextView>(R.id.confirm).performClick()
        assertEquals(LockViewMode.INPUT_TEXT, lockView.curMode)
        assertEquals(0, activity.step)
        assertTrue(activity.findViewById<TextView>(R.id.tvNextSet).isClickable)
    }
}
