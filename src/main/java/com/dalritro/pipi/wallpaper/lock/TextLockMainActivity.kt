/*
 * Shows a paged two-column grid of text-lock wallpapers with pull-to-refresh and load-more, and
 * opens a detail screen for the tapped item. initView builds the adapter before the grid attaches
 * it, and initListeners wires refresh, load-more, retry and item taps, most of which end in
 * loadData. loadData asks HomePresenter for the page in pageIndex. The result returns through
 * showList or onLoadError, which use pageIndex to choose between replacing and appending. Tracking
 * events go out on start, on button and item taps, and when scrolling stops.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setClickListenerToGroup
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import unnamed.ActivityNavigator
import unnamed.EventTracker
import unnamed.LoadMoreFooter
import unnamed.StringDecoder
import unnamed.TextLockView
import unnamed.WallPaperListPosition

class TextLockMainActivity : BaseActivity(), TextLockView {
    private lateinit var listAdapter: WallPaperListAdapter
    /**
     * Reset on every first-page load, so ad insertion starts over for a fresh list.
     */
    private val listDataHelper = ListDataHelper()

    private var wallPaperList = arrayListOf<WallPaperBean>()

    //     当前的页数
    private var pageIndex = 1

    private fun getAdKey(): String {
        return StringDecoder.decode("")
    }

    /**
     * Marks the tapped bean, keeps only types 0, 1 and 2, which drops the type 9 and 10 ad rows,
     * and finds the marked bean's index in the filtered list. Example: tapping position 3 in types
     * [0, 9, 1, 2] gives the filtered list [0, 1, 2] and index 2.
     */
    private fun buildPlayList(list: ArrayList<WallPaperBean>, position: Int): WallPaperListPosition {
        val item = list[position]
        item.isClick = true
        val filter = list.filter {
            it.type == 0 || it.type == 1 || it.type == 2
        } as ArrayList<WallPaperBean>

        // falls back to the first entry when the clicked item was filtered out
        val fIndex = filter.indexOfFirst {
            it.isClick
        }.coerceAtLeast(0)
        // The bean is the same object the adapter holds, so the flag is cleared after the search.
        item.isClick = false

        return WallPaperListPosition(filter, fIndex)
    }

    /**
     * Called on both success and failure, so the refresh header stops either way.
     */
    private fun finishRefresh() {  //NOSONAR
        try {
            findViewById<SmartRefreshLayout>(R.id.textLockRefresh).finishRefresh()
        } catch (_: Exception) {
        }
    }

    // 上报事件
    private fun trackEvent(type: String, button_req: String = StringDecoder.decode(""), tabName: String = "") {
        EventTracker.apply {
            trackEvent(
                StringDecoder.decode(""),
                buildEventJson(StringDecoder.decode(""), StringDecoder.decode(""), type, button_req, tabName)
            )
        }
    }

    override fun onStart() {
        super.onStart()
        trackEvent("", StringDecoder.decode(""))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_main
    }

    override fun initView() {
        initAdapter()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.textLockRecycler).let {
            it.layoutManager = GridLayoutManager(applicationContext, 2)
            it.adapter = listAdapter
        }
        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).apply {
            setRefreshHeader(ClassicsHeader(applicationContext))
        }
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            trackEvent(StringDecoder.decode(""))
            finish()
        }
        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).apply {
            this.setOnRefreshListener {
                // With pageIndex at 1, showList replaces the list instead of appending.
                pageIndex = 1
                loadData()
            }
        }
        findViewById<Group>(R.id.textLockSetting).setClickListenerToGroup {
            trackEvent(StringDecoder.decode(""))
            TextLockParameterActivity.start(this@TextLockMainActivity)
        }
        findViewById<Group>(R.id.tutorial).setClickListenerToGroup {
            trackEvent(StringDecoder.decode(""))
            ActivityNavigator.showTextLock(this@TextLockMainActivity)
        }
        // This retry view appears only after a failed first page.
        findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }

        listAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        listAdapter.setOnItemClickListener { _, _, position: Int ->
            val list = listAdapter.data
            trackEvent(
                StringDecoder.decode(""), tabName = (list[position])?.id.toString()
            )

            // Filtering works on a copied list, so the adapter's own list keeps its ad rows.
            val listPosition = buildPlayList(ArrayList(list), position)
            DetailPresenter.startDetail(
                this, listPosition,
                pageTag = PageTag.TEXT_LOCK_LIST_VIEW,
                wallPaperType = 0,
                targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK
            )

            WallPaperModuleHelper.reportWallpaperAction(
                4, (list[position]).id
            )
        }

        findViewById<RecyclerView>(R.id.textLockRecycler).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    trackEvent("", StringDecoder.decode(""))
                }
            }
        })
    }

    override fun loadData() {
        HomePresenter(this).loadWallPaperPaged(pageIndex)
    }

    override fun showList(list: ArrayList<WallPaperBean>) {
        finishRefresh()
        // Page 1 resets the helper and replaces the data, and later pages append. Both pass the
        // page through getMaxList, with adRow building each inserted ad row.
        if (pageIndex == 1) {
            listDataHelper.reset()
            listAdapter.setNewData(listDataHelper.getMaxList(list, { bean, type -> listDataHelper.randomOnlyOneAd(bean, type) }, ::adRow))
        } else {
            listAdapter.addData(listDataHelper.getMaxList(list, { bean, type -> listDataHelper.randomOnlyOneAd(bean, type) }, ::adRow))
        }
        // A page with fewer than 20 items counts as the last one. A full page advances pageIndex,
        // for example from 1 to 2, so the next loadData fetches the following page.
        if (list.size < 20) {
            listAdapter.loadMoreModule.loadMoreEnd()
        } else {
            pageIndex++
            listAdapter.loadMoreModule.loadMoreComplete()
        }
        findViewById<View>(R.id.clNoNetRoot).isVisible = false
    }

    /**
     * Ad placeholder rows are type 9 for BANNER_FIXED_AD and type 10 otherwise.
     */
    private fun adRow(type: ListDataHelper.ListAdType) =
        WallPaperBean(if (type == ListDataHelper.ListAdType.BANNER_FIXED_AD) 9 else 10)

    override fun onLoadError(what: Int) {
        finishRefresh()
        // pageIndex is left unchanged, so a retry or the next load-more asks for the same page
        // again.
        if (pageIndex == 1) {
            findViewById<View>(R.id.clNoNetRoot).isVisible = true
        } else {
            listAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * Must run before initRecyclerView and initListeners, since both use the lateinit listAdapter.
     */
    private fun initAdapter() {
        listAdapter = WallPaperListAdapter(this, wallPaperList, type = 0).apply {
            setAdTag(AdTag.AD_33030)
            setSecondAdTag(AdTag.AD_33031)
            adapterMode = WallPaperListAdapter.AdapterMode.TEXT_LOCK
        }
        listAdapter.loadMoreModule.loadMoreView = LoadMoreFooter(applicationContext, getAdKey())
        listAdapter.loadMoreModule.preLoadNumber = 10
    }
}
