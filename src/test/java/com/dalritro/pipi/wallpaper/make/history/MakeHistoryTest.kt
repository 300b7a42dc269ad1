/*
 * Checks that the made-videos page lists what the local server answers, and that tapping an entry
 * starts the detail screen. The test queues one JSON answer on the server rule and hosts the
 * fragment in a bare FragmentActivity. It then waits for the adapter to hold both items and lays
 * out the list by hand, so that a view holder exists to click.
 */
package com.dalritro.pipi.wallpaper.make.history

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LocalAppServer
import unnamed.waitFor

/**
 * Make history: the page of own made videos lists what the server returns; a tap opens it in the detail pager.
 * (MakeHistoryListActivity, which holds these pages, stops at Color.parseColor of a hidden colour for its first tab.)
 */
@RunWith(RobolectricTestRunner::class)
class MakeHistoryTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun madeVideosAreListedAndOpenInDetail() {
        server.answers.add(200 to """{"":[{"id":21},{"id":22}]}""")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = MakeHistoryVideoFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitFor { page.adapter.data.size == 2 }

        val rv = page.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        // Robolectric does not lay out views by itself. Without measure and layout the list has no
        // view holders, and findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The started intent is read from the host activity, because the fragment starts the
        // detail screen through it.
        assertEquals(DetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
