/*
 * Shows EditAppNameDialog through XPopup for icon position 3 with the starting name "Mail", then
 * types names into its edit field and presses its confirm button. Each accepted name reaches
 * AppNameCallback and is recorded with its position in names. A refused name leaves names
 * unchanged and the dialog still showing. Showing and closing run through main-thread work, so
 * every step idles the main looper before anything is checked.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.EditAppNameDialog
import com.lxj.xpopup.XPopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Renaming a customised app icon: the dialog hands back only a name of 1 to 9 characters. */
@RunWith(RobolectricTestRunner::class)
class CustomizeAppNameTest {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val names = mutableListOf<Pair<Int, String>>()

    /**
     * Runs main-looper tasks due within one second, which gives the popup time to finish showing
     * or closing.
     */
    private fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun show(): EditAppNameDialog {
        val dialog = EditAppNameDialog(activity, 3, "Mail", object : EditAppNameDialog.AppNameCallback {
            override fun onAppNameChanged(position: Int, typedName: String) {
                names.add(position to typedName)
            }
        })
        XPopup.Builder(activity).asCustom(dialog).show()
        settle()
        return dialog
    }

    private fun submit(dialog: EditAppNameDialog, name: String) {
        dialog.findViewById<EditText>(R.id.editAppNameEditText).setText(name)
        dialog.findViewById<TextView>(R.id.editAppNameSure).performClick()
        settle()
    }

    @Test
    fun aValidNameGoesBackForItsIconAndCloses() {
        val dialog = show()
        // The edit field starts with the name passed to the dialog.
        assertEquals("Mail", dialog.findViewById<EditText>(R.id.editAppNameEditText).text.toString())
        submit(dialog, "My mail")
        assertEquals(listOf(3 to "My mail"), names)
        assertFalse(dialog.isShow)
    }

    @Test
    fun emptyOrTooLongNamesAreRefused() {
        val dialog = show()
        submit(dialog, "")
        // Ten characters, one more than allowed, is refused just like the empty name.
        submit(dialog, "abcdefghij")
        assertTrue(names.isEmpty())
        assertTrue(dialog.isShow)
        // Nine characters is accepted, and the callback still carries position 3.
        submit(dialog, "abcdefghi")
        assertEquals(listOf(3 to "abcdefghi"), names)
    }
}
