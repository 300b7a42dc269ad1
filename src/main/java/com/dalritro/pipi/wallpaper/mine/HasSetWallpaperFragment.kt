/*
 * Shows one category's wallpapers in a two-column grid with pull-to-refresh and paging.
 * setupAdapter must build the lateinit adapter before initViews and initListeners read it, or they
 * throw. loadData asks the fetcher for the current page, and showWallPapers and onLoadFailed
 * update the list, the page counter and the empty view. Bus events keep like and collect state of
 * listed items in step, from registration in setupAdapter until unregistration in onDestroy.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_has_set_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.LoadMoreFooter
import unnamed.MineHasSetView
import unnamed.StringDecoder
import unnamed.WallPaperFetcher
import unnamed.WallPaperListPosition
import unnamed.WallpaperInteraction

/**
 * 已设置壁纸列表
 */
class HasSetWallpaperFragment :
    BaseFragment(),
    MineHasSetView {

    /**
     * 分类Id
     */
    var categoryId = 0

    /**
     * Serves both as the request size and as the threshold for a full page; a shorter response
     * ends paging.
     */
    private val pageSize = 10

    /**
     * Created on first use and handed this fragment, the MineHasSetView whose callbacks below take
     * results and failures.
     */
    private val presenter by lazy {
        WallPaperFetcher(this)
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        super.loadData()
        presenter.fetchWallPapers(page, pageSize, categoryId)
    }

    /**
     * Chainable setter; setupAdapter copies the value into the adapter once, while requests and
     * detail launches read it each time.
     */
    fun withCategoryId(categoryId: Int): HasSetWallpaperFragment {
        this.categoryId = categoryId
        return this
    }

    var wallpapers = arrayListOf<WallPaperBean>()
    var page = 1
    lateinit var wallpaperAdapter: WallPaperListAdapter

    /**
     * 初始化View
     */
    override fun initViews() {
        super.initViews()
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))

        rcvWallpaperListFrag.layoutManager =
            GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = wallpaperAdapter
    }

    /**
     * 初始化Adapter
     */
    override fun setupAdapter() {
        super.setupAdapter()
        wallpaperAdapter = WallPaperListAdapter(
            requireActivity(),
            wallpapers,
            false,
            categoryId
        )
        wallpaperAdapter.loadMoreModule.loadMoreView =
            LoadMoreFooter(requireContext(), getTagName())
        // Requests the next page once scrolling comes within pageSize items of the list end.
        wallpaperAdapter.loadMoreModule.preLoadNumber = pageSize
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperInteraction) {
        // Updates the first item whose id matches, in place. Only the first true flag in the order
        // collect, like, cancel collect, cancel like is applied, so an event with both isClickCol
        // and isClickLike only raises collectNum.
        for (bean in wallpaperAdapter.data as ArrayList<WallPaperBean>) {
            if (bean.id == event.wallpaperId) {
                when {
                    event.isClickCol -> {
                        bean.collectStatus = true
                        bean.collectNum++
                    }
                    event.isClickLike -> {
                        bean.likeStatus = true
                        bean.likeNum++
                    }
                    event.isClickCancelCol -> {
                        bean.collectStatus = false
                        bean.collectNum--
                    }
                    event.isClickCancelLike -> {
                        bean.likeStatus = false
                        bean.likeNum--
                    }
                }
                Tag.log(StringDecoder.decodeString("") + bean)
                break
            }
        }
    }

    /**
     * 初始化事件
     */
    override fun initListeners() {
        super.initListeners()
        srlWallPaperList.setOnRefreshListener {
            resetPageAndLoad()
        }
        // Opens detail with the whole current list and the tapped index, then reports action code
        // 4 with the tapped wallpaper's id.
        wallpaperAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.startDetail(
                requireContext(),
                WallPaperListPosition(data, position),
                pageTag = PageTag.MINE,
                categoryId = categoryId
            )
            WallPaperModuleHelper.reportWallpaperAction(
                4,
                data[position].id
            )
        }
        // The page counter was already advanced by the last full response, so this fetches the
        // next page.
        wallpaperAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Restarting from page 1 makes showWallPapers replace the list instead of appending to it.
     */
    private fun resetPageAndLoad() {
        page = 1
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only an else branch exists, so every categoryId yields the same decoded text.
     */
    private fun getEmptyText(): String {
        return when (categoryId) {
            else -> StringDecoder.decodeString("")
        }
    }

    private fun getTagName(): String {
        return when (categoryId) {
            else -> StringDecoder.decodeString("")
        }
    }

    /**
     * Page 1 replaces the data and stops the refresh spinner, while later pages append. With
     * pageSize 10, a first response of 10 items sets the data and moves page to 2; a second
     * response of 4 items is appended, load-more ends, and page stays 2.
     */
    override fun showWallPapers(dataList: ArrayList<WallPaperBean>) {
        if (page == 1) {
            stopRefresh()
            wallpaperAdapter.setNewData(dataList)
            // The empty view is set only when page 1 is empty and the fragment still has a context
            // to inflate with.
            if (dataList.size == 0 && context != null) {
                //当数据为空的时候，展示空布局
                val emptyView =
                    LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .text = getEmptyText()
                wallpaperAdapter.setEmptyView(emptyView)
            }
        } else {
            wallpaperAdapter.addData(dataList)
        }
        if (dataList.size >= pageSize) {
            wallpaperAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            // 数据已加载完毕
            wallpaperAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * page is left unchanged, so the next load-more or refresh asks for the same page again.
     */
    override fun onLoadFailed(code: Int) {
        try {
            stopRefresh()
            wallpaperAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: java.lang.Exception) {
        }
        // Only a failed first page shows the empty view; a failed later page keeps the items
        // already listed.
        if (page == 1 && context != null) {
            //第一页加载失败时展示空布局
            val emptyView =
                LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                .text = getEmptyText()
            wallpaperAdapter.setEmptyView(emptyView)
        }
    }

    /**
     * Any exception from finishRefresh is ignored; both showWallPapers and onLoadFailed call this.
     */
    fun stopRefresh() {
        try {
            srlWallPaperList
                .finishRefresh()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_has_set_wallpaper
    }
}
