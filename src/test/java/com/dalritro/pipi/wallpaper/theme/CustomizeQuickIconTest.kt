/*
 * Opens UserCustomizeQuickIconActivity with one launcher app registered on the shadow package
 * manager and builds one row in its CustomizeQuickIconAdapter. The row gets an app through
 * onAppSelected and a name through onAppNameChanged, and later its own icon through the activity's
 * updateItem. Confirm is pressed once before the icon arrives and once after. Robolectric records
 * what confirm pins through the system ShortcutManager, so pinnedShortcuts shows whether a
 * shortcut was made. The main looper is idled after each confirm so that posted work finishes
 * before checking.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickIconAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Customising one app's icon and name on its screen: only a complete row becomes a pinned shortcut. */
@RunWith(RobolectricTestRunner::class)
class CustomizeQuickIconTest {

    @Test
    fun chosenAppWithNewNameAndIconIsPinned() {
        // every preference key is the same hidden "" key: start from none another test left there
        SPUtils.getInstance().clear()
        // the app's launcher activity, found by a query whose action and category are hidden strings
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = "com.example.mail"
                name = "com.example.mail.MainActivity"
            }
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .addResolveInfoForIntent(Intent().setAction("").addCategory(""), info)
        val activity = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView).adapter as CustomizeQuickIconAdapter
        // After the footer's add button is tapped the adapter holds 2 items, and row 0 is the one
        // edited below.
        adapter.footerLayout!!.findViewById<ImageView>(R.id.addAppIconView).performClick()
        assertEquals(2, adapter.data.size)

        adapter.onAppSelected(0, CustomizeQuickBean().apply {
            appPackName = "com.example.mail"
            appName = "Mail"
            appIcon = ColorDrawable(Color.RED)
        })
        adapter.onAppNameChanged(0, "My mail")
        // without its own icon the row is incomplete: nothing is pinned
        activity.findViewById<TextView>(R.id.customizeQuickIconConfirm).performClick()
        // Idled so that work posted by confirm has run before pinnedShortcuts is read.
        shadowOf(Looper.getMainLooper()).idle()
        val shortcuts = activity.getSystemService(ShortcutManager::class.java)
        assertTrue(shortcuts.pinnedShortcuts.isEmpty())

        // updateItem supplies only themeAppIcon, yet the earlier app and name stay on row 0, as
        // the pinned label "My mail" shows.
        activity.updateItem(0, CustomizeQuickBean().apply {
            // An 8 by 8 bitmap is enough to count as the row's own icon.
            themeAppIcon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        })
        activity.findViewById<TextView>(R.id.customizeQuickIconConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pinned = shortcuts.pinnedShortcuts
        assertEquals(1, pinned.size)
        assertEquals("My mail", pinned[0].shortLabel.toString())
        // Only the id's ending is checked, and it must be the chosen app's package name.
        assertTrue(pinned[0].id.endsWith("com.example.mail"))
    }
}
