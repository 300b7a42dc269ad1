/*
 * Boots the manifest's application class with the BindsServices shadow and follows started
 * activities from the launcher to MainActivity, accepting the privacy dialog on the way. startApp
 * runs at most ten hops: each idles the main looper, clicks the accept button of a showing dialog,
 * waits for the next started intent and builds that activity from it. The start test prints the
 * visible texts found by visibleTexts and draws the window, with native graphics, into
 * target/start-app.png; mainScreenHasItsTabs compares the tab bar's child count with
 * MainTabProvider's tab list.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalritro.pipi.wallpaper.BindsServices
import com.dalritro.pipi.wallpaper.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import unnamed.waitFor

/**
 * Starts the app as Android would: the launcher activity (the manifest's LAUNCHER) under the manifest's
 * application, the privacy dialog accepted like a user, each screen the app opens followed until the main
 * screen shows. Prints its visible texts and writes a PNG of its window (README: "Start the app").
 * [mainScreenHasItsTabs] is the start test; it moves to StartAppTest (the suite) once the launcher and
 * the main screen are in the build.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = com.dalritro.pipi.wallpaper.MainApplication::class, shadows = [BindsServices::class])
class StartApp {

    companion object {
        /**
         * Class names as strings: open loads them with Class.forName, and MAIN is compared with
         * javaClass.name.
         */
        const val LAUNCHER = "com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity"
        const val MAIN = "com.dalritro.pipi.wallpaper.main.MainActivity"

        fun startApp(): Activity {
            var activity = open(LAUNCHER, null)
            var hops = 0
            while (activity.javaClass.name != MAIN) {
                // The check reads hops before incrementing: values 0 to 9 pass, so at most ten
                // hops, and the eleventh pass throws "main screen not reached".
                check(hops++ < 10) { "main screen not reached" }
                shadowOf(Looper.getMainLooper()).idle()
                val dialog = ShadowDialog.getLatestDialog()
                // getLatestDialog can return a dialog already dismissed on an earlier hop; only
                // one still showing is clicked.
                val agree = dialog?.takeIf { it.isShowing }?.findViewById<View>(R.id.tvRight)
                if (agree != null) {
                    agree.performClick()
                    // Idling again runs work posted by the click before waiting for the next
                    // activity.
                    shadowOf(Looper.getMainLooper()).idle()
                }
                waitFor { shadowOf(activity).peekNextStartedActivity() != null } // the launcher waits for the engine
                val next = shadowOf(activity).nextStartedActivity
                // Passing the started intent gives the new activity its extras.
                activity = open(next.component!!.className, next)
            }
            // A last idle lets the main screen finish posted work before the caller inspects it.
            shadowOf(Looper.getMainLooper()).idle()
            return activity
        }

        private fun open(name: String, intent: android.content.Intent?): Activity {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            val type = Class.forName(name).asSubclass(Activity::class.java)
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        /**
         * Depth-first walk: a subtree that is not shown is skipped whole and blank texts are
         * dropped; a layout holding TextView "A" and a GONE TextView "B" gives ["A"].
         */
        fun visibleTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }

    @Test
    fun start() {
        val main = startApp()
        val root = main.window.decorView
        println("Main screen: ${main.javaClass.name}")
        visibleTexts(root).forEach { println("  text: $it") }
        // Width and height come from the laid-out decor view; createBitmap throws if either is
        // zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Relative to the working directory; absoluteFile makes the printed path complete.
        val png = File("target/start-app.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: $png")
    }

    /** First run: launcher, privacy dialog accepted, main screen with one bar item per tab MainTabProvider builds. */
    @Test
    fun mainScreenHasItsTabs() {
        val main = startApp()
        assertEquals(MAIN, main.javaClass.name)
        // MainTabProvider is a Kotlin object, reached through its static INSTANCE field and its
        // getTabs getter by reflection.
        val provider = Class.forName("unnamed.MainTabProvider").getField("INSTANCE").get(null)
        val tabs = provider.javaClass.getMethod("getTabs").invoke(provider) as List<*>
        val bar = main.findViewById<ViewGroup>(R.id.llMainTabs)
        // Requiring tabs first keeps the count comparison from passing with zero tabs and an empty
        // bar.
        assertTrue(tabs.isNotEmpty())
        assertEquals(tabs.size, bar.childCount)
    }
}
