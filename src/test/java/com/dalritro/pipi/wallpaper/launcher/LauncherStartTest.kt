/*
 * A Robolectric test that resets the ad engine's singletons to a new install's state, builds the
 * launcher, taps the agree button in its dialog and waits until the launcher starts MainActivity.
 * The companion's reset is shared with StartWalkTest, which calls it before building its own
 * launcher. It must run before the launcher is built, because preloadSplash begins the engine
 * start that the launcher then waits on.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.app.Activity
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import unnamed.AppConfig
import unnamed.ModuleRegistry
import unnamed.RemoteConfigManager2
import unnamed.SplashManager
import unnamed.waitFor

/**
 * The launcher asks the ad engine for its start answer (SplashManager.onSplashDismiss) and opens the main screen once
 * the answer has come. With no server the engine answers -1, and the start goes on.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherStartTest {

    companion object {
        /** A new install's engine start, as MainApplication.onCreate makes it before the launcher opens. */
        fun startEngineAsNewInstall() {
            // earlier tests' starts left theirs in the engine's singletons
            AppConfig.application = RuntimeEnvironment.getApplication()
            // Nulling the static instance and emptying the module map drop objects that a previous
            // test built, so preloadSplash starts from them afresh.
            ReflectionHelpers.setStaticField(RemoteConfigManager2::class.java, "instance", null)
            ReflectionHelpers.getStaticField<MutableMap<*, *>>(ModuleRegistry::class.java, "moduleInstances").clear()
            ReflectionHelpers.setField(SplashManager, "prefHelper", null)
            // Setting firstRun to true puts the engine in a new install's state; the last
            // assertion checks that it stays true when no 200 answer arrives.
            ReflectionHelpers.setField(SplashManager, "firstRun", true)
            SplashManager.preloadSplash()
        }
    }

    @Test
    fun withNoServerTheLauncherOpensTheMainScreenAfterTheEnginesFailedAnswer() {
        startEngineAsNewInstall()

        val launcher: Activity = Robolectric.buildActivity(MyLauncherActivity::class.java).setup().get()
        // tvRight is the dialog's agree button; without this click the launcher starts nothing and
        // the wait below never succeeds.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRight)!!.performClick()
        // The peek leaves the started intent queued, so nextStartedActivity below can still take
        // it.
        waitFor { shadowOf(launcher).peekNextStartedActivity() != null }

        assertEquals(MainActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)
        assertTrue("no 200 answer: still the first run", SplashManager.isFirstRun())
    }
}
