/*
 * Shows one popular recommended wallpaper in a horizontal list that snaps page by page, and lets
 * the user download it. Setup runs in order: initView sets up the list, the close button and a
 * progress bar, and initViews logs an event, resets a preference flag, registers this activity
 * with the presenter and attaches the adapter. loadData asks the presenter for data, which comes
 * back through showRecommendData or showEmptyView, and both hide the progress bar. onSetWallpaper
 * reads the adapter's first item and downloads it when no local file exists, showing
 * detailProgress until the download callback answers.
 */
package com.dalritro.pipi.wallpaper.recommend.popular

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.PopularRecommendBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.io.File

import kotlinx.android.synthetic.main.activity_popular_recommend.*

import unnamed.AppStateManager
import unnamed.DownloadCallback
import unnamed.EventTracker
import unnamed.PopularRecommendView
import unnamed.StringDecoder

class PopularRecommendActivity : BaseActivity(), PopularRecommendView {
    /**
     * After showRecommendData this holds at most one wallpaper, and it is released in onDestroy.
     */
    private val adapter = PopularRecommendAdapter()
    private var presenter: HomePresenter = HomePresenter()

    /**
     * These companion values are shared by every instance of this activity. delayMillis is 60 ×
     * 2000 = 120000 ms, which is two minutes.
     */
    companion object {
        var firstLoad: Boolean = false
        var autoScroll = false
        var delayMillis: Long = 60L * 2000
    }

    override fun getLayoutId(): Int = R.layout.activity_popular_recommend

    override fun initView() {
        super.initView()
        // A horizontal, non-reversed layout works with the PagerSnapHelper attached below, so each
        // fling settles on one whole item.
        popularRecyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The progress bar stays up until the presenter answers through showRecommendData or
        // showEmptyView.
        AppStateManager.showProgressBar(activity = this)
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(popularRecyclerView)
        // The close button logs a tracking event and then finishes the activity.
        popularRecommendClose.setOnClickListener {
            val inst = EventTracker
            inst.trackEvent(
                StringDecoder.decode(""),
                inst.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            finish()
        }
        popularRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Logs each scroll state change as the state constant appended to a prefix.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                Tag.print(StringDecoder.decode("") + newState)
            }
        })
    }

    override fun loadData() {
        presenter.loadPopularRecommend()
    }

    override fun initViews() {
        super.initViews()
        val inst = EventTracker
        inst.trackEvent(
            StringDecoder.decode(""),
            inst.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
        )
        val mSp: SPUtils =
            SPUtils.getInstance()
        // Stores false under a preference key each time the views are set up.
        mSp.put(StringDecoder.decode(""), false)
        // Registers this activity as the view that receives the presenter's popular-recommend
        // results.
        presenter.setPopularListenerChecked(this)
        popularRecyclerView.adapter = adapter
    }

    override fun showEmptyView(emptyType: Int) {
        AppStateManager.hideProgressBar(this)
        // A fresh empty view is inflated on each call and handed to the adapter.
        val emptyView =
            LayoutInflater.from(this).inflate(
                R.layout.layout_empty_for_wallpaper_list,
                null
            )
        val tvEmptyForWallpaperList =
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
        tvEmptyForWallpaperList.text =
            getEmptyText()
        adapter.setEmptyView(emptyView)
    }

    private fun getEmptyText(): String {
        return StringDecoder.decode("")
    }

    override fun showRecommendData(data: PopularRecommendBean) {
        AppStateManager.hideProgressBar(this)
        // Only the first wallpaper is shown. For example, a list of five items gives the adapter a
        // one-element list holding item 0. A null or empty list gets the same empty view as
        // showEmptyView.
        if (data?.wallpaperList != null &&
            data.wallpaperList!!.size > 0
        ) {
            val arrayList: ArrayList<WallPaperBean> = ArrayList<WallPaperBean>()
            arrayList.add(data.wallpaperList!![0])
            adapter.setList(arrayList)
        } else {
            val emptyView =
                LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            val tvEmptyForWallpaperList =
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            tvEmptyForWallpaperList.text =
                getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        adapter.release()
    }

    /**
     * Works on item 0, the only item showRecommendData puts in the adapter. With no data, it shows
     * a short toast instead.
     */
    fun onSetWallpaper(view: View) {
        if (adapter.data.size > 0) {
            val inst = EventTracker
            inst.trackEvent(
                StringDecoder.decode(""),
                inst.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
            val wallpaper = adapter.data[0]
            // The helper derives the local path from the application and the wallpaper. A download
            // starts only when nothing exists at that path.
            val file: File =
                File(WallPaperModuleHelper.getWallpaperFilePath(application, wallpaper))
            if (!file.exists()) {
                detailProgress.visibility = View.VISIBLE
                downloadWallpaper(wallpaper)
            }
        } else {
            Toast.makeText(applicationContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
        }
    }

    private fun downloadWallpaper(wallPaperBean: WallPaperBean) {
        // Download progress is ignored. The callbacks only hide detailProgress, and failure also
        // shows a toast.
        DownloadHelper.download(applicationContext, wallPaperBean,
            object : DownloadCallback<WallPaperBean> {
                override fun onProgress(progress: Int, max: Int) {
                }

                override fun onSuccess(wallpaper: WallPaperBean) {
                    detailProgress.visibility = View.GONE
                    val file: File =
                        File(
                            WallPaperModuleHelper.getWallpaperFilePath(
                                application,
                                wallpaper
                            )
                        )
                    file.isFile
                }

                override fun onFailure() {
                    // runOnUiThread posts the view change and the toast to the main thread, or
                    // runs them at once if the callback is already on it.
                    runOnUiThread(Runnable {
                        detailProgress.visibility = View.GONE
                        val context = getApplicationContext()
                        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                    })
                }
            })
    }
}
