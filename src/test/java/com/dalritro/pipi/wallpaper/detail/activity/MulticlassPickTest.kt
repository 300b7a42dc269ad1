/*
 * Opens the multi-wallpaper screen the way the detail page does, then checks its list, that a
 * single wallpaper cannot be set, and where the ten-wallpaper limit lies.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.app.Activity
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.blankj.utilcode.util.SPUtils
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The multi-wallpaper screen: the wallpaper picked on the detail page is added before the slot for more, up to ten. */
@RunWith(RobolectricTestRunner::class)
class MulticlassPickTest {

    @Test
    fun pickedWallpaperIsAddedAndTheSetWaitsForTwo() {
        SPUtils.getInstance().clear() // the saved carousel sits under a hidden key that other tests write too
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // startWithBean launches through the host, so the shadow's next started intent carries the
        // bean into the screen built below.
        MulticlassWallpaperAct.startWithBean(host, WallPaperBean().apply { id = 7 })
        // not laid out: the mode list's colours are hidden strings (Color.parseColor("") in AutoModeListAdapter.convert)
        val act = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, shadowOf(host).nextStartedActivity)
            .create().start().resume().get()
        // Expected layout: picked wallpaper 7 first, then the occupying slot for adding more, two
        // entries in all.
        val data = act.getMultiAdapter().data
        assertEquals(7, data[0].id)
        assertTrue(data[1].isOccupy)
        assertEquals(2, data.size)

        // one wallpaper is not a carousel: nothing is set
        act.findViewById<TextView>(R.id.tvSet).performClick()
        // The click started no activity, which is how the test sees that nothing was set.
        assertNull(shadowOf(act).nextStartedActivity)
        // The limit is inclusive: ten still passes and eleven fails.
        assertTrue(MulticlassWallpaperAct.canAddWallpaper(10))
        assertFalse(MulticlassWallpaperAct.canAddWallpaper(11))
    }
}
