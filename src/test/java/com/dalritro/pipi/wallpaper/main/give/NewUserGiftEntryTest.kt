package com.dalritro.pipi.wallpaper.main.give

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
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
import unnamed.NewUserGiftHelper
import java.util.concurrent.TimeUnit

/** The new-user gift entry: bound the first time, it opens the gift by itself; closing it marks the gift shown. */
@RunWith(RobolectricTestRunner::class)
class NewUserGiftEntryTest {

    private fun settle() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    // the hidden preference keys are all "": what one test leaves, another reads as another type
    @Before
    @After
    fun clearPreferences() = SPUtils.getInstance().clear()

    @Test
    fun firstEntryOpensTheGiftByItselfAndClosingMarksItShown() {
        Utils.init(RuntimeEnvironment.getApplication()) // as the application does: the gift opens on the top activity
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val entry = FrameLayout(activity)
        NewUserGiftHelper.bindView(entry)
        settle()
        assertNotNull(activity.findViewById<View>(R.id.extract))

        activity.findViewById<ImageView>(R.id.close).performClick()
        settle()
        assertNull(activity.findViewById<View>(R.id.extract))
        assertTrue(NewUserGiftManage.isGiftShown())
    }
}
