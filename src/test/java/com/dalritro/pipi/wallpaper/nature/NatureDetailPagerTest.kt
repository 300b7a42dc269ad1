package com.dalritro.pipi.wallpaper.nature

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.manager.TargetTracker
import com.bumptech.glide.request.target.CustomTarget
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import unnamed.LocalAppServer
import unnamed.WallPaperListPosition

/** The detail pager of a first-run user (the nature adapters) on static wallpapers. */
@RunWith(RobolectricTestRunner::class)
class NatureDetailPagerTest {

    @get:Rule
    val server = LocalAppServer()

    /** A static page's holder, reused for wallpaper 93 and at once for 94, drops the request for 93's picture. */
    @Test
    fun aReboundStaticPageDropsTheEarlierPicture() = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { pictures ->
        // the picture server takes the connections and never answers: every picture is still on its way
        val wallpapers = (91..94).map { id -> WallPaperBean().apply { this.id = id; type = 1; wallpaperImg = "http://127.0.0.1:${pictures.localPort}/$id.jpg" } }
        SPUtils.getInstance().clear() // the hidden keys are all "": a value another test left would be read as the user
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DownloadHelper.attach(host.application) // as the application does when it starts
        DetailPresenter.startDetail(host, WallPaperListPosition(ArrayList(wallpapers), 0), PageTag.UNKNOWN, wallPaperType = 1)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)!!
        val adapter = pager.adapter as NatureDetail4StaticAdapter // the first run's static adapter
        val holder = pager.findViewHolderForAdapterPosition(0) as BaseViewHolder
        val targets = ReflectionHelpers.getField<TargetTracker>(Glide.with(detail), "targetTracker")
        val earlier = targets.all.toSet()
        adapter.bindViewHolder(holder, 2)
        val third = (targets.all - earlier).filterIsInstance<CustomTarget<*>>().single()
        assertTrue("93's picture is on its way", third.request!!.isRunning)

        adapter.bindViewHolder(holder, 3)
        assertNull("93's picture can still land on the page of 94", third.request)
    }
}
