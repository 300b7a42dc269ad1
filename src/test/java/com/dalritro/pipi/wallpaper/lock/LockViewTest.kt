/*
 * Builds a LockView on a bare activity with one extra installed app and walks the setting flow in
 * order: tvSet with no app chosen opens no ad gate, the select-app dialog saves the chosen package
 * to TextLockManager, reopening and confirming at once keeps it, and without a stored user record
 * tvSet shows the ad gate (llPlayAd) while the pattern view stays in INPUT_TEXT. Each step relies
 * on the state left by the one before, so the order of clicks is part of the test.
 */
package com.dalritro.pipi.wallpaper.lock

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.waitFor

/** Setting a text lock on a wallpaper: choose the apps, then the VIP/ad gate comes before drawing the pattern. */
@RunWith(RobolectricTestRunner::class)
class LockViewTest {

    @Test
    fun chosenAppsAreSaved_andAnUnpaidUserMeetsTheSupportDialogBeforeDrawing() {
        // No saved preferences and no app list, so the first tvSet click finds nothing chosen.
        SPUtils.getInstance().clear()
        TextLockManager.setAppList(null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The shadow package manager then reports this package, which the select-app list is
        // expected to show as its one entry.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.notes"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.notes" }
        })
        val lockView = LockView(activity).setActivity(activity).setBean(WallPaperBean())
        activity.setContentView(lockView)
        // Idling runs posted setup work before views are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val pattern = lockView.findViewById<TextLockerView>(R.id.textLockView)

        // no app chosen yet: setting stops at the toast
        lockView.findViewById<TextView>(R.id.tvSet).performClick()
        // No llPlayAd view means the gate was not reached.
        assertNull(activity.findViewById<View>(R.id.llPlayAd))

        lockView.findViewById<TextView>(R.id.tvAddApp).performClick()
        val apps = activity.findViewById<RecyclerView>(R.id.rcvSelectApp)
        // The installed apps are listed asynchronously, so the test polls until the one entry is
        // there.
        waitFor { apps.adapter!!.itemCount == 1 }
        // RecyclerView creates view holders only when measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        apps.measure(0, 0); apps.layout(0, 0, 1080, 1920)
        apps.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        activity.findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals(listOf("com.example.notes"), TextLockManager.getSavedPackageNames())
        // rcvListApp shows the saved apps: one entry for the one package.
        assertEquals(1, lockView.findViewById<RecyclerView>(R.id.rcvListApp).adapter!!.itemCount)

        // reopened and confirmed before the installed apps are listed: the chosen apps stay
        lockView.findViewById<TextView>(R.id.tvAddApp).performClick()
        // Dialogs are added into the content frame; last() picks the newest, so the reopened
        // dialog is clicked and not an earlier one still attached.
        val reopened = activity.findViewById<ViewGroup>(android.R.id.content).children.last { it is TextLockSelectAppDialog }
        reopened.findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals(listOf("com.example.notes"), TextLockManager.getSavedPackageNames())

        // the user info the gate reads shares the app list's hidden (empty) pref key: a user without one
        SPUtils.getInstance().remove("")
        lockView.findViewById<TextView>(R.id.tvSet).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.findViewById<View>(R.id.llPlayAd))
        // The gate comes first, so the pattern view has not moved on from INPUT_TEXT.
        assertEquals(LockViewMode.INPUT_TEXT, pattern.curMode)
    }
}
