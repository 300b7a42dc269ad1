package com.dalritro.pipi.wallpaper.detail

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.manager.TargetTracker
import com.bumptech.glide.request.target.CustomTarget
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.home.fragment.WallpaperListFragment
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import java.net.InetAddress
import java.net.ServerSocket
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import unnamed.AppStateManager
import unnamed.LocalAppServer
import unnamed.LocalFileServer
import unnamed.SplashManager
import unnamed.WallPaperListPosition
import unnamed.waitFor

/** A tap on a wallpaper of a home list opens the detail pager at that wallpaper; a swipe moves it to the next one. */
@RunWith(RobolectricTestRunner::class)
class DetailPagerTest {

    @get:Rule
    val server = LocalAppServer()

    @get:Rule
    val files = LocalFileServer("video")

    /** Opens the detail pager on [wallpapers] as a list page does. */
    private fun openPager(wallpapers: List<WallPaperBean>, pageTag: PageTag = PageTag.UNKNOWN, wallpaperType: Int = 0): Pair<DetailActivity, RecyclerView> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DetailPresenter.startDetail(host, WallPaperListPosition(ArrayList(wallpapers), 0), pageTag, wallPaperType = wallpaperType)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
        return detail to detail.findViewById(R.id.detailRecyclerView)
    }

    /** Runs [block] for a user past the first run: the pager then takes the plain detail adapters. */
    private fun returningUser(block: () -> Unit) {
        ReflectionHelpers.setField(SplashManager, "firstRun", false)
        try {
            block()
        } finally {
            ReflectionHelpers.setField(SplashManager, "firstRun", true)
        }
    }

    @Test
    fun tapInTheListOpensTheDetailPagerThereAndASwipeMovesOn() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DownloadHelper.attach(host.application) // as the application does when it starts
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        val items = JSONArray().apply { for (id in 1..3) put(JSONObject().put("id", id)) }
        server.answers.add(200 to JSONObject().put("", items).toString())
        val list = WallpaperListFragment().withCategory(CategoryBean().apply { id = 5; name = "sea" })
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        waitFor { list.adapter.data.size == 3 }

        val rv = list.requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        rv.measure(0, 0)
        rv.layout(0, 0, 1080, 1920)
        rv.findViewHolderForAdapterPosition(list.adapter.headerLayoutCount + 1)!!.itemView.performClick()
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, opened.component!!.className)

        val detail = Robolectric.buildActivity(DetailActivity::class.java, opened).setup().visible().get()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        pager.measure(0, 0)
        pager.layout(0, 0, 1080, 1920)
        assertEquals(3, pager.adapter!!.itemCount)
        val layout = pager.layoutManager as LinearLayoutManager
        assertEquals(1, layout.findFirstVisibleItemPosition())

        pager.smoothScrollToPosition(2)
        waitFor { pager.scrollState == RecyclerView.SCROLL_STATE_IDLE && AppStateManager.getPosition() == "2" }
        assertEquals(2, layout.findFirstVisibleItemPosition())
    }

    @Test
    fun aDownloadEndingWhileThePagerRestsBetweenTwoPagesSetsNothing() = returningUser {
        DownloadHelper.attach(RuntimeEnvironment.getApplication())
        AdManager.disableAds() // the server's ad switch is off: setting goes straight to the download
        try {
            val (detail, pager) = openPager((81..82).map { id -> WallPaperBean().apply { this.id = id; downloadUrl = files.url("$id.mp4") } })
            pager.scrollBy(0, pager.height / 2) // half way to the next wallpaper: neither is wholly on the screen
            // set on the coming one, not yet played, so not yet downloaded
            pager.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.setWallpaper).performClick()
            val progress = detail.findViewById<View>(R.id.clDetailDownloadProgress)
            assertEquals(View.VISIBLE, progress.visibility)

            waitFor { progress.visibility == View.GONE } // the download's answer
            assertNull("no wallpaper is set while none is shown", shadowOf(detail).nextStartedActivity)
        } finally {
            AdManager.enableAds()
        }
    }

    /** A static page's holder, reused for wallpaper 93 and at once for 94, drops the request for 93's picture; answers the pager's adapter. */
    private fun reboundHolderDropsTheEarlierPicture(pageTag: PageTag) = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { pictures ->
        // the picture server takes the connections and never answers: every picture is still on its way
        val wallpapers = (91..94).map { id -> WallPaperBean().apply { this.id = id; type = 1; wallpaperImg = "http://127.0.0.1:${pictures.localPort}/$id.jpg" } }
        val (detail, pager) = openPager(wallpapers, pageTag, 1)
        val adapter = pager.adapter!!
        val holder = pager.findViewHolderForAdapterPosition(0)!!
        val targets = ReflectionHelpers.getField<TargetTracker>(Glide.with(detail), "targetTracker")
        val earlier = targets.all.toSet()
        adapter.bindViewHolder(holder, 2)
        val third = (targets.all - earlier).filterIsInstance<CustomTarget<*>>().single()
        assertTrue("93's picture is on its way", third.request!!.isRunning)

        adapter.bindViewHolder(holder, 3)
        assertNull("93's picture can still land on the page of 94", third.request)
        adapter
    }

    @Test
    fun aReboundStaticPageDropsTheEarlierPicture() = returningUser { reboundHolderDropsTheEarlierPicture(PageTag.UNKNOWN) }

    @Test
    fun aReboundFirstRunStaticPageDropsTheEarlierPicture() {
        SPUtils.getInstance().clear() // the hidden keys are all "": a value another test left would be read as the user
        DownloadHelper.attach(RuntimeEnvironment.getApplication()) // as the application does when it starts
        assertTrue("the first run's static adapter", reboundHolderDropsTheEarlierPicture(PageTag.UNKNOWN) is NatureDetail4StaticAdapter)
    }

    @Test
    fun aReboundOwnMadeStaticPageDropsTheEarlierPicture() {
        reboundHolderDropsTheEarlierPicture(PageTag.MAKE_FOR_MINE)
    }
}
