/*
 * Runs the video community flow against a local server. The list screen loads one video from the
 * first queued answer, and a tap on its row opens the detail screen. The detail's go button then
 * uses the second answer and opens DetailActivity. Answers are taken in request order, so their
 * order in the queue matters.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.LocalAppServer
import unnamed.waitFor

/** Video community: the list comes from the server, a video opens full screen, its button leads to the wallpaper it shows. */
@RunWith(RobolectricTestRunner::class)
class VideoCommunityTest {

    @get:Rule
    val server = LocalAppServer()

    @Test
    fun videoLeadsToTheWallpaperItShows() {
        // list and detail answers carry their data under the hidden key; the feature's kind is a hidden string too
        server.answers.add(200 to """{"":[{"videoId":"v1","videoUrl":"","videoConfig":{"configId":"9","sourceType":""}}]}""")
        // Second answer, for the detail request. Its id 9 is the value the last assertion expects
        // DetailPresenter to hand over.
        server.answers.add(200 to """{"":[{"id":9}]}""")
        val list = Robolectric.buildActivity(VideoCommunityListAct::class.java).setup().get()
        waitFor { list.adapter.data.size == 1 }
        val rv = list.findViewById<RecyclerView>(R.id.rcvVideoCommunity)
        // Measuring and laying out gives the RecyclerView real bounds so it creates view holders.
        // Without this, findViewHolderForAdapterPosition returns null.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(VideoCommunityDetailAct::class.java.name, shadowOf(list).nextStartedActivity.component?.className)

        val detail = Robolectric.buildActivity(VideoCommunityDetailAct::class.java).setup().get()
        val pages = detail.findViewById<RecyclerView>(R.id.rcvList)
        pages.measure(0, 0); pages.layout(0, 0, 1080, 1920)
        pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.videoCommunityGo).performClick()
        waitFor { shadowOf(detail).peekNextStartedActivity() != null }
        assertEquals(DetailActivity::class.java.name, shadowOf(detail).nextStartedActivity.component?.className)
        assertEquals(9, DetailPresenter.take()!!.listPosition!!.dataList[0].id)
    }
}
