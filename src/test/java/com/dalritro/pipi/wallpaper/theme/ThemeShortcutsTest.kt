/*
 * Drives ShortcutsManager under Robolectric. Fake launcher activities are installed in the package
 * manager, a host activity is registered, and theme icons are pinned through ShortcutManager. The
 * first test queues AppInfoBeans that already hold drawables, counts the ShortcutUpdateEvents
 * posted on the default EventBus, and follows a pinned intent into ShortcutsTransitAct to see
 * which activity it starts. The second test goes through the theme's icon page, whose icons load
 * from file paths, and one of those paths does not exist. Each test registers its host before
 * pinning and unregisters it at the end.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsTransitAct
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ShortcutUpdateEvent
import unnamed.waitFor
import java.io.File

/** A theme's icons pinned as home-screen shortcuts that open the real apps. */
@RunWith(RobolectricTestRunner::class)
class ThemeShortcutsTest {

    /**
     * Counts the ShortcutUpdateEvents received while this object is registered; JUnit makes a new
     * instance for each test, so it starts at zero.
     */
    private var updates = 0

    /**
     * With no threadMode given, EventBus delivers on the posting thread.
     */
    @Subscribe
    fun onUpdate(event: ShortcutUpdateEvent) {
        updates++
    }

    @After
    fun tearDown() {
        // Only the first test registers, so the call is guarded; tearDown also runs after a failed
        // assertion, so a leftover registration cannot leak through the shared default bus.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    /** An app whose launcher activity findLauncherActivity finds (its query's action and category are hidden strings). */
    private fun installApp(pkg: String, activity: String) {
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                packageName = pkg
                name = activity
            }
        }
        // Each call adds one more answer to the same query intent, so after two calls the lookup
        // can find both packages' activities.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .addResolveInfoForIntent(Intent().setAction("").addCategory(""), info)
        // The package is installed as well, separately from the resolve answer, so the app also
        // shows up as installed.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = pkg })
    }

    /**
     * Runs the tasks queued on the paused main looper, which is where the pin requests and their
     * callbacks move forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun themeIconsArePinnedOneAfterAnotherAndOpenTheRealApp() {
        installApp("com.example.mail", "com.example.mail.MainActivity")
        installApp("com.example.maps", "com.example.maps.MapsActivity")
        // Registered only after the apps are installed and just before pinning starts, so updates
        // counts only this run's events.
        EventBus.getDefault().register(this)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShortcutsManager.register(activity)
        // Both icons carry themeId 7, and the ids asserted below are the theme id followed by the
        // package, e.g. 7 and com.example.mail give 7com.example.mail.
        ShortcutsManager.enqueueAll(listOf(
            AppInfoBean("Mail", "com.example.mail", themeId = 7, icon = ColorDrawable(Color.RED)),
            AppInfoBean("Maps", "com.example.maps", themeId = 7, icon = ColorDrawable(Color.BLUE))
        ))
        idle()

        // the launcher's answer to the first request brings the second; then the queue reports it has run out
        val pinned = activity.getSystemService(ShortcutManager::class.java).pinnedShortcuts.sortedBy { it.id }
        // Sorting by id makes the check independent of the order ShortcutManager lists pinned
        // shortcuts in.
        assertEquals(listOf("7com.example.mail", "7com.example.maps"), pinned.map { it.id })
        assertEquals("Mail", pinned[0].shortLabel.toString())
        assertEquals(ComponentName(activity, NullIcon4ThemeAct::class.java), pinned[0].activity)
        assertEquals(ComponentName(activity, ShortcutsTransitAct::class.java), pinned[0].intent.component)
        // Exactly one event for two pinned icons.
        assertEquals(1, updates)
        // The queue is empty, so tryPinNext reports that nothing is left to pin.
        assertFalse(ShortcutsManager.tryPinNext())

        // tapping the shortcut: the transit screen starts the app's launcher activity
        val transit = Robolectric.buildActivity(ShortcutsTransitAct::class.java, pinned[0].intent).setup().get()
        idle()
        val started = shadowOf(transit).nextStartedActivity
        assertEquals("com.example.mail.MainActivity", started.component!!.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // The registration is held on ShortcutsManager rather than on this test instance, so it is
        // released here.
        ShortcutsManager.unregister(activity)
    }

    @Test
    fun iconThatFailsToDownloadDoesNotStopTheOthersFromBeingPinned() {
        installApp("com.example.mail", "com.example.mail.MainActivity")
        installApp("com.example.maps", "com.example.maps.MapsActivity")
        val app = RuntimeEnvironment.getApplication()
        val mailIcon = File(app.cacheDir, "mail.png")
        // A real 8x8 PNG in the cache gives the mail icon a readable file.
        mailIcon.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val theme = ThemeBean(id = 7, apps = arrayListOf(
            AppInfoBean("Mail", "com.example.mail", themeId = 7, url = mailIcon.path),
            AppInfoBean("Maps", "com.example.maps", themeId = 7, url = File(app.cacheDir, "gone.png").path)))
        // the theme screen's icon page (its tabs' colours are hidden strings, so the page stands in a plain host)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ShortcutsManager.register(host)
        // The theme is set before the fragment is added, so the page already has it when its view
        // is built.
        val page = ThemeSetIconItemFragment().apply { this.theme = theme }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The list fills asynchronously; waiting for both apps keeps the select-all click from
        // acting on an empty list.
        waitFor { page.adapter.data.size == 2 }

        // select all, then install: the second icon's address is a file that is not there
        page.requireView().findViewById<TextView>(R.id.tvAllSelectImage).performClick()
        page.requireView().findViewById<TextView>(R.id.tvInstallIcon).performClick()
        val shortcuts = host.getSystemService(ShortcutManager::class.java)
        // waitFor covers the icon loading; the idle afterwards runs any pins still queued on the
        // main looper, so a maps shortcut would appear here if one had been made.
        waitFor { shortcuts.pinnedShortcuts.isNotEmpty() }
        idle()
        assertEquals(listOf("7com.example.mail"), shortcuts.pinnedShortcuts.map { it.id })
        ShortcutsManager.unregister(host)
    }
}
