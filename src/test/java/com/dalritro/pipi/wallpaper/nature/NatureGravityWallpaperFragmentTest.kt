/*
 * Hosts NatureGravityWallpaperFragment in a bare activity, hands it eight wallpapers and reads the
 * list adapter after the main looper has run. The banner row is inserted into the adapter's own
 * data, so every index after it shifts by one.
 */
package com.dalritro.pipi.wallpaper.nature

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric

/** Nature gravity list: a loaded page puts the fixed banner row (type 1) after the sixth wallpaper, once per list. */
@RunWith(RobolectricTestRunner::class)
class NatureGravityWallpaperFragmentTest {

    @Test
    fun firstPageGetsOneFixedBannerAfterTheSixthItem() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = NatureGravityWallpaperFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        run {
            fragment.showGravityList(ArrayList((1..8).map { GravityBean().apply { id = it } }))
            // Runs the tasks queued on the main looper before the adapter is read.
            ShadowLooper.idleMainLooper()
            val adapter = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView4D).adapter as GravityAdapter
            // Eight wallpapers plus one banner give nine rows. Ids 1 to 6 sit at indices 0 to 5,
            // the banner at index 6, and id 7 moves to index 7.
            assertEquals(9, adapter.data.size)
            assertEquals(1, adapter.data[6].type)
            assertEquals(7, adapter.data[7].id)
        }
    }
}
