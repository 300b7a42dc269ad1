/*
 * Shows a two-column grid of wallpapers that a HomePresenter loads page by page, with
 * pull-to-refresh, load-more paging and a tap that opens the detail screen. listAdapter is created
 * in initData and read in initViews and initListeners, so initData has to have run before either
 * of them. loadData asks the presenter for the current pageNumber, and the answer comes back
 * through onDataLoaded or onError. Both of those branch on pageNumber, which refresh resets to 1
 * and onDataLoaded advances. Like and collect events that arrive over EventBus change the matching
 * item's counts in place.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.widget.AbsListView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.LoadMoreFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.StringDecoder
import unnamed.WallPaperListPosition
import unnamed.PictureListView
import unnamed.WallpaperInteraction

class WallPaperList44KActivity : BaseActivity(), PictureListView {

    /**
     * The starting list handed to the adapter in initData; after that, items are read and changed
     * through listAdapter.data.
     */
    var wallPaperBeans = arrayListOf<WallPaperBean>()
    lateinit var presenter: HomePresenter
    /**
     * The page that the next loadData requests; 1 makes onDataLoaded replace the list and makes
     * onError show the empty view.
     */
    var pageNumber = 1
    /**
     * A result with at least this many items counts as a full page, and the value is also used as
     * the adapter's preLoadNumber.
     */
    var pageSize = 10
    /**
     * Taken from an intent extra and set to an empty string when the extra is absent; paging goes
     * on only while it differs from a decoded constant.
     */
    var pageSource = ""
    /**
     * Keeps the progress bar to the very first load, so pull-to-refresh reloads of page 1 show
     * only the refresh header.
     */
    var initialLoad = true
    lateinit var listAdapter: WallPaperListAdapter

    /**
     * Any exception from finding or finishing the refresh layout is swallowed, so the rest of the
     * result handling still runs.
     */
    private fun stopRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
                .finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * Passes the whole adapter list plus the tapped index to the detail screen, then reports
     * action code 4 with the tapped item's id; the cast needs adapter.data to be an ArrayList.
     */
    private fun openDetail(
        activity: WallPaperList44KActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        i: Int
    ) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
        )
        val data = adapter.data as ArrayList<WallPaperBean>
        DetailPresenter.startDetail(
            activity,
            WallPaperListPosition(data, i),
            pageTag = PageTag.UNKNOWN
        )
        WallPaperModuleHelper.reportWallpaperAction(4, data[i].id)
    }

    private fun getEmptyText(): String {
        return StringDecoder.decodeString("")
    }

    private fun getPageName(): String {
        return StringDecoder.decodeString("")
    }

    /**
     * Requests pageNumber as it stands, which onDataLoaded has already moved past the last full
     * page.
     */
    private fun onLoadMore(activity: WallPaperList44KActivity) {
        activity.loadData()
    }

    private fun onRefresh(
        activity: WallPaperList44KActivity,
        bb: RefreshLayout
    ) {
        activity.resetAndLoad()
    }

    /**
     * Going back to page 1 makes the next onDataLoaded replace the grid rather than append to it.
     */
    private fun resetAndLoad() {
        pageNumber = 1
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Scans for the first item whose id matches and applies only the first true flag in the order
     * shown; for example, isClickLike on an item with likeNum 5 sets it to 6 and likeStatus to
     * true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: WallpaperInteraction) {
        val data = listAdapter.data
        for (i in data) {
            if (i.id == bean.wallpaperId) {
                when {
                    bean.isClickCol -> {
                        i.collectNum += 1
                        i.collectStatus = true
                    }
                    bean.isClickLike -> {
                        i.likeNum += 1
                        i.likeStatus = true
                    }
                    bean.isClickCancelCol -> {
                        i.collectNum -= 1
                        i.collectStatus = false
                    }
                    bean.isClickCancelLike -> {
                        i.likeNum -= 1
                        i.likeStatus = false
                    }
                }
                Tag.log(StringDecoder.decodeString("") + i)
                break
            }
        }
    }

    /**
     * Worked case with pageSize 10: page 1 returns 10 items, the list is replaced, loading is
     * marked complete and pageNumber becomes 2; page 2 then returns 4 items, they are appended,
     * loading is marked ended and pageNumber stays 2.
     */
    override fun onDataLoaded(data: ArrayList<WallPaperBean>) {

        when (pageNumber) {
            1 -> {
                AppStateManager.hideProgressBar(activity = this)
                stopRefreshing()
                listAdapter.setNewData(data)
                // The empty view is set only when the first page comes back with no items, never
                // for a later empty page.
                if (data.size == 0) {
                    val emptyView = LayoutInflater.from(this)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                        getEmptyText()
                    listAdapter.setEmptyView(emptyView)
                }
            }
            else -> {
                listAdapter.addData(data)
            }
        }

        // A short page, or a pageSource that equals the decoded constant, stops paging for good
        // until a refresh.
        if (data.size >= pageSize && pageSource != StringDecoder.decodeString("")) {
            listAdapter.loadMoreModule.loadMoreComplete()
            pageNumber += 1
        } else {
            listAdapter.loadMoreModule.loadMoreEnd()
        }

    }

    override fun initViews() {
        super.initViews()
        findViewById<TextView>(R.id.tvTitle).text =
            StringDecoder.decodeString("")

        // 初始化下拉刷新
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setRefreshHeader(ClassicsHeader(this))
        // Two columns per row.
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager =
            GridLayoutManager(this, 2)
        // 设置适配器
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = listAdapter
    }

    override fun initListeners() {
        super.initListeners()
        // The activity reference is captured once and used by every listener lambda below.
        val activity = this
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener { onRefresh(activity, it) }
        listAdapter.setOnItemClickListener { adapter, view, i ->
            openDetail(activity, adapter, view, i)
        }

        listAdapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore(activity)
        }
        findViewById<RecyclerView>(R.id.listWallPaperListAct)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // This AbsListView constant has the same value as
                    // RecyclerView.SCROLL_STATE_IDLE, so the check fires each time scrolling comes
                    // to rest.
                    if (newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        EventTracker.trackEvent(StringDecoder.decodeString(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString("")
                            )
                        )
                        val linearLayoutManager = findViewById<RecyclerView>(R.id.listWallPaperListAct)
                            .layoutManager
                        // Scrolling with no layout manager set throws at this point instead of
                        // being ignored.
                        if (linearLayoutManager == null) {
                            throw NullPointerException(StringDecoder.decodeString(""))
                        } else {
                            val i =
                                (linearLayoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
                            // When i equals j, the last adapter item is fully on screen; the event
                            // below is sent only if paging has also ended.
                            val j = linearLayoutManager.itemCount - 1
                            // Scrolled to the bottom with nothing more to load
                            if (i == j && listAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker.trackEvent(StringDecoder.decodeString(""),
                                    EventTracker.buildEventJson(
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""),
                                        StringDecoder.decodeString("")
                                    )
                                )
                            }

                        }

                    }

                }
            })
    }

    override fun initData() {
        super.initData()
        EventTracker.trackEvent(StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
        )
        // The extra key is a decoded constant, and a missing extra falls back to the empty string.
        pageSource = intent.getStringExtra(StringDecoder.decodeString("")) ?: ""
        listAdapter = WallPaperListAdapter(
            this,
            wallPaperBeans,
            false
        )
        // The footer is built with the page name from getPageName.
        listAdapter.loadMoreModule.loadMoreView =
            LoadMoreFooter(
                this,
                this.getPageName()
            )
        // Load-more fires once the user scrolls to within pageSize items of the end of the list.
        listAdapter.loadMoreModule.preLoadNumber = pageSize
        // The presenter's results come back to this activity as its PictureListView.
        presenter = HomePresenter(this)
        presenter.setWallPaperListener(this)
        EventBus.getDefault().register(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_4k
    }

    fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun loadData() {
        super.loadData()
        // Both conditions are needed: refresh also resets pageNumber to 1, but initialLoad is
        // already false by then, so the bar stays hidden.
        if (pageNumber == 1 && initialLoad) {
            AppStateManager.showProgressBar(activity = this)
            initialLoad = false
        }
        // The third argument is passed as 0 on every call.
        presenter.loadPagedWallPapers(pageNumber, pageSize, 0)
    }

    /**
     * Hides the progress bar, stops the refresh header and resets the load-more footer. pageNumber
     * is left unchanged, so the next request asks for the same page again.
     */
    override fun onError(errorCode: Int) {
        AppStateManager.hideProgressBar(activity = this)
        try {
            stopRefreshing()
            listAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

        when (pageNumber) {
            // Only a failure on the first page replaces the grid with the empty view; on later
            // pages the rows already loaded stay on screen.
            1 -> {
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    getEmptyText()
                listAdapter.setEmptyView(emptyView)
            }
        }
    }
}
