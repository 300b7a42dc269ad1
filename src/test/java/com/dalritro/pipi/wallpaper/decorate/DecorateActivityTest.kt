/*
 * Drives DecorateActivity by calling its onDataLoaded directly with pages of wallpaper beans, then
 * reads the WallPaperListAdapter behind listWallPaperListAct. One test lays the list out, clicks
 * an item and checks that the started intent targets DecorateDetailActivity. The other checks that
 * an empty page after a filled one moves the adapter's load-more status to End.
 */
package com.dalritro.pipi.wallpaper.decorate

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Decorate entry from the home list: a page of dynamic wallpapers; a tap opens the decorate detail with that wallpaper. */
@RunWith(RobolectricTestRunner::class)
class DecorateActivityTest {

    @Test
    fun loadedPageFillsTheGridAndATapOpensTheDecorateDetail() {
        val activity = Robolectric.buildActivity(DecorateActivity::class.java).setup().get()
        activity.onDataLoaded(arrayListOf(WallPaperBean().apply { id = 5 }, WallPaperBean().apply { id = 6 }))
        val list = activity.findViewById<RecyclerView>(R.id.listWallPaperListAct)
        val adapter = list.adapter as WallPaperListAdapter
        assertEquals(2, adapter.data.size)

        // A RecyclerView creates no view holders until it is measured and laid out, so this step
        // gives position 1, the bean with id 6, a view to click.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DecorateDetailActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun anEmptyNextPageEndsTheLoadMore() {
        val activity = Robolectric.buildActivity(DecorateActivity::class.java).setup().get()
        activity.onDataLoaded(arrayListOf(WallPaperBean().apply { id = 5 }))
        // The second page is empty, and the load-more module must treat that as the end of the
        // data.
        activity.onDataLoaded(arrayListOf())
        val adapter = activity.findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter as WallPaperListAdapter
        assertEquals(com.chad.library.adapter.base.loadmore.LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
    }
}
