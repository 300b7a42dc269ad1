/*
 * Shows a two-column grid of wallpapers that loads page by page from HomePresenter and gets
 * results back through the PictureListView callbacks onDataLoaded and onError. initView and
 * initListeners use the lateinit adapter, and loadData uses the presenter; initData creates both,
 * so it must run first. The page counter is shared: loadData requests the current page,
 * onDataLoaded moves it forward after a full page, and pull-to-refresh sets it back to 1. Each
 * batch goes through markAdItems, which flags ad slots using counters that carry across pages, and
 * EventBus events update like and collect counts in place.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppStateManager
import unnamed.LoadMoreFooter
import unnamed.PictureListView
import unnamed.StringDecoder
import unnamed.WallPaperListPosition
import unnamed.WallpaperInteraction
import com.scwang.smartrefresh.layout.api.RefreshLayout

class Wallpaper4ChargeActivity : BaseActivity(), PictureListView {
    /**
     * Counts items passed through markAdItems since the last page-1 result; onDataLoaded resets
     * it.
     */
    var loadedCount = 0

    /**
     * Running item position across all loaded pages, used to place ad slots; reset when page 1
     * arrives so the pattern restarts.
     */
    var adCounter = 0

    lateinit var adapter: WallPaperListAdapter

    lateinit var presenter: HomePresenter

    var keyword = ""

    /**
     * Makes sure the progress bar shows only for the very first page-1 request, not for later
     * pull-to-refresh reloads.
     */
    var firstLoad = true

    var wallPaperList: ArrayList<WallPaperBean> = ArrayList()

    /**
     * Next page to request; it moves forward only after a full page arrives, so a short page or an
     * error leaves it unchanged.
     */
    var page = 1
    var pageSize = 10

    private fun getEmptyMessage(): String {
        return StringDecoder.decodeString("")
    }

    private fun getDefaultTitle(): String {
        return StringDecoder.decodeString("")
    }

    private fun finishRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (_: Exception) {
        }
    }

    /**
     * Because page is 1 again, onDataLoaded replaces the adapter data and resets the ad counters
     * instead of appending.
     */
    private fun resetAndReload() {
        page = 1
        loadData()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it changes items the list shows. It finds the first item
     * with a matching id, applies only the first set flag in the order collect, like, cancel
     * collect, cancel like, and then stops searching.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperInteraction) {
        for (bean in adapter.data as ArrayList<WallPaperBean>) {
            if (bean.id == event.wallpaperId) {
                if (event.isClickCol) {
                    bean.collectNum += 1
                    bean.collectStatus = true
                } else if (event.isClickLike) {
                    bean.likeNum += 1
                    bean.likeStatus = true
                } else if (event.isClickCancelCol) {
                    bean.collectNum -= 1
                    bean.collectStatus = false
                } else if (event.isClickCancelLike) {
                    bean.likeNum -= 1
                    bean.likeStatus = false
                }

                Tag.log(StringDecoder.decodeString("") + bean)
                break
            }
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decodeString("")
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        // Two columns per row.
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = adapter
    }

    override fun initListeners() {
        super.initListeners()
        // A pull-to-refresh goes through onRefreshTriggered to resetAndReload.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            onRefreshTriggered(this, it)
        }
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            openWallpaperDetail(this, quickAdapter, view, position)
        }
        // Load-more calls loadData with the current page, which onDataLoaded has already moved
        // forward.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadNextPage(this)
        }
        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager
                    val gridLayoutManager = layoutManager as GridLayoutManager
                    val lastCompletelyVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (lastCompletelyVisibleItemPosition == gridLayoutManager.itemCount - 1) {
                        adapter.loadMoreModule.loadMoreStatus
                        LoadMoreStatus.End
                    }
                }
            }
        })
    }

    override fun loadData() {
        super.loadData()
        // firstLoad never returns to true, so refreshes skip the progress bar.
        if (page == 1 && firstLoad) {
            AppStateManager.showProgressBar(activity = this)
            firstLoad = false
        }
        presenter.loadPagedWallPapers(page, pageSize, 0)
    }

    /**
     * 标记广告项
     * @param list 原始数据列表
     * @return 标记后的列表
     */
    private fun markAdItems(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val fetchedAdConfig = AdManager.getAdConfig()
        // Without a config, the defaults are slideInterval 7 and showInterval 3.
        val slideInterval = fetchedAdConfig?.slideInterval ?: 7
        val showInterval = fetchedAdConfig?.showInterval ?: 3
        val markedList = ArrayList<WallPaperBean>()
        for (item in list) {
            if (showInterval != adCounter) { // 不相等
                // With the defaults, items at adCounter 10, 17, 24 and so on are marked. adCounter
                // 3 itself is excluded. With pageSize 10, page 1 covers counters 0 to 9, so the
                // first item of page 2 (counter 10) is an ad slot.
                if ((adCounter - showInterval) > 0 && (adCounter - showInterval) % slideInterval == 0) {
                    item.type = 2 // 广告类型为2
                }
            }
            markedList.add(item)
            // The counter is incremented after the check, so each item is judged by the number of
            // items before it.
            adCounter++
            loadedCount++
        }
        return markedList
    }

    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        // Page 1 covers both the initial load and a refresh. The counters are reset before
        // marking, and the old data is replaced.
        if (page == 1) {
            loadedCount = 0
            adCounter = 0
            AppStateManager.hideProgressBar(this)
            finishRefreshing()
            adapter.setNewData(markAdItems(list))
            // An empty first page gets an inflated empty view with its message.
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyMessage()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(markAdItems(list))
        }

        // For example, with pageSize 10: 10 items move page from 1 to 2 and re-arm load-more,
        // while 7 items end load-more and leave page unchanged.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd(false)
        }
    }

    /**
     * Stops the refresh and resets the load-more state so that a later scroll can request the
     * same, unchanged page again.
     */
    override fun onError(id: Int) {
        AppStateManager.hideProgressBar(this)
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (_: Exception) {
        }
        // Only a failed first page replaces the list with the empty view. Items already shown stay
        // on a later-page error.
        if (page == 1) {
            val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyMessage()
            adapter.setEmptyView(emptyView)
        }
    }

    override fun initData() {
        super.initData()
        // Falls back to an empty keyword when the extra is absent.
        keyword = intent.getStringExtra(StringDecoder.decodeString("")) ?: ""
        adapter = WallPaperListAdapter(this, wallPaperList, true, 2)
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(this, getDefaultTitle())
        // Load-more fires when the user is within pageSize items of the end, rather than only at
        // the last item.
        adapter.loadMoreModule.preLoadNumber = pageSize

        presenter = HomePresenter(this)
        // Connects the presenter to this activity so its results arrive in onDataLoaded and
        // onError.
        presenter.setWallPaperListener(this)

        // Needed for onMessageEvent to receive events; the registration is released in onDestroy.
        EventBus.getDefault().register(this)
    }

    fun isToolbarEnabled() = false

    override fun getLayoutId() = R.layout.activity_wallpaper4_charge
    private fun openWallpaperDetail(activity: Wallpaper4ChargeActivity, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Passes the whole adapter list and the tapped position to the detail screen, then reports
        // action 4 with the tapped item's id.
        val dataList = adapter.data as ArrayList<WallPaperBean>
        val wallpaperPosition = WallPaperListPosition(dataList, position)
        DetailPresenter.startDetail(activity, wallpaperPosition, pageTag = PageTag.CHARGE_ANIM)
        WallPaperModuleHelper.reportWallpaperAction(4, dataList[position].id)
    }

    private fun loadNextPage(activity: Wallpaper4ChargeActivity) {
        activity.loadData()
    }

    private fun onRefreshTriggered(activity: Wallpaper4ChargeActivity, refreshLayout: RefreshLayout) {
        activity.resetAndReload()
    }

}
