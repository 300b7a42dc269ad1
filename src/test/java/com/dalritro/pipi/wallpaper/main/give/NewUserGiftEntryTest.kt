/*
 * Creates MainActivity (create only) with SplashManager's firstRun forced to false and checks the
 * new-user gift popup: it opens by itself (the extract view exists), closing it removes it and
 * marks the gift as shown, and clicking layoutNewUserGift opens it again. @Before and @After clear
 * preferences and set firstRun, so each test starts from an empty store and later tests find
 * firstRun true again.
 */
package com.dalritro.pipi.wallpaper.main.give

import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.main.MainActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import com.blankj.utilcode.util.SPUtils
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.blankj.utilcode.util.Utils
import org.robolectric.shadows.ShadowLooper
import unnamed.SplashManager
import java.util.concurrent.TimeUnit

/** The new-user gift entry of the main screen: the first time it opens the gift by itself; closed, its float opens it again. */
@RunWith(RobolectricTestRunner::class)
class NewUserGiftEntryTest {

    /**
     * Runs main-looper tasks due within the next second, so popups finish opening or closing
     * before views are checked.
     */
    private fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    // The ad engine's start answer ("not a first run") cannot come here (README: AppCore.registerListener); on a
    // first run the main screen's tabs are routed through hidden ARouter paths. The test sets what that answer sets.
    private fun setFirstRun(firstRun: Boolean) =
        SplashManager::class.java.getDeclaredField("firstRun").run { isAccessible = true; set(SplashManager, firstRun) }

    // the hidden preference keys are all "": what one test leaves, another reads as another type
    @Before
    fun laterRun() {
        SPUtils.getInstance().clear()
        setFirstRun(false)
    }

    @After
    fun reset() {
        SPUtils.getInstance().clear()
        // Restores firstRun to true for tests that run afterwards.
        setFirstRun(true)
    }

    @Test
    fun mainScreenOpensTheGiftByItselfThenItsFloatOpensItAgain() {
        Utils.init(RuntimeEnvironment.getApplication()) // as the application does: the gift opens on the top activity
        // created only: laying out the tabs stops at the home tab's hidden colour (MainFragment.configureTab)
        val main = Robolectric.buildActivity(MainActivity::class.java).create()
        val activity = main.get()
        settle()
        // The extract view belongs to the gift popup; its presence means the popup opened by
        // itself.
        assertNotNull(activity.findViewById<View>(R.id.extract))

        activity.findViewById<ImageView>(R.id.close).performClick()
        settle()
        assertNull(activity.findViewById<View>(R.id.extract))
        // Closing records the gift as shown, so it does not reopen by itself.
        assertTrue(NewUserGiftManage.isGiftShown())

        activity.findViewById<View>(R.id.layoutNewUserGift).performClick()
        settle()
        assertNotNull(activity.findViewById<View>(R.id.extract))
        // Destroying ends the activity before @After clears the shared state.
        main.destroy()
    }
}
