/*
 * Shows one category of wallpapers in a two-column grid that pages through results, supports
 * pull-to-refresh and loads more on scroll. The category comes from the launching intent and sets
 * the title, page size, footer and empty text. initData must run before initView and setListeners,
 * because it creates the adapter and presenter they use. Each loadData call asks WallPaperFetcher
 * for the current page, and the results come back through showWallPapers or onLoadFailed. EventBus
 * messages change like and collect counts on items already in the list.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.layout_act_wall_paper_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.LoadMoreFooter
import unnamed.StringDecoder
import unnamed.WallPaperFetcher
import unnamed.WallPaperListPosition
import unnamed.WallPaperByTypeView
import unnamed.WallpaperInteraction

/**
 * Implements WallPaperByTypeView so the fetcher can call back with results or failures.
 */
class WallPaperListAct : BaseActivity(), WallPaperByTypeView {
    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: WallPaperFetcher

    var pageTitle: String = ""
    var category: String = ""//壁纸的类型
    var wallPaperList = ArrayList<WallPaperBean>()
    /**
     * Next page to request; it starts at 1, goes up only after a full page arrives, and
     * refreshFirstPage sets it back to 1.
     */
    var page = 1
    /**
     * Set in initData to 50 or 10, and used as the request size, the load-more preload threshold
     * and the full-page test.
     */
    var pageSize = 10

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list
    }

    override fun initData() {
        super.initData()
        // A missing extra becomes an empty category, which then matches no key and falls through
        // to the default title and empty text.
        category = intent.getStringExtra(StringDecoder.decodeString("")) ?: ""
        // One category requests 50 items per page (0x32); every other category requests 10 (0xa).
        pageSize = if (category == StringDecoder.decodeString("")) {
            0x32
        } else {
            0xa
        }
        pageTitle = resolveTitle(category)

        adapter = WallPaperListAdapter(this, wallPaperList, false)
        adapter.loadMoreModule.loadMoreView =
            LoadMoreFooter(
                this,
                toggleType(category)
            )
        // Uses the page size as the preload threshold, so a larger page starts loading more from
        // further before the end of the list.
        adapter.loadMoreModule.preLoadNumber = pageSize

        presenter = WallPaperFetcher(this)
        // Registered here and unregistered in onDestroy, so events arrive only while the activity
        // exists.
        EventBus.getDefault().register(this)
    }

    private fun resolveTitle(s: String): String {
        return when (s) {
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            else -> StringDecoder.decodeString("")
        }
    }

    private fun toggleType(category: String): String {
        return if (category == StringDecoder.decodeString("")) {
            StringDecoder.decodeString("")
        } else {
            StringDecoder.decodeString("")
        }
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = pageTitle
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
        listWallPaperListAct.layoutManager = GridLayoutManager(this, 0x2)
        listWallPaperListAct.adapter = adapter
    }

    /**
     * Runs on the main thread, so it changes adapter items on the same thread that draws them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: WallpaperInteraction) {
        var list = adapter.data as ArrayList<WallPaperBean>
        for (bean in list) {
            if (bean.id == event.wallpaperId) {
                // Only the first true flag applies, checked in this order: collect, like, cancel
                // collect, cancel like. For example, collecting an item with collectNum 5 sets it
                // to 6 and marks it collected.
                when {
                    event.isClickCol -> {//收藏了
                        val newL = bean.collectNum + 1
                        bean.collectNum = newL
                        bean.collectStatus = true
                    }
                    event.isClickLike -> {//点赞了
                        val newL = bean.likeNum + 1
                        bean.likeNum = newL
                        bean.likeStatus = true
                    }
                    event.isClickCancelCol -> {//取消收藏了
                        val newL = bean.collectNum - 1
                        bean.collectNum = newL
                        bean.collectStatus = false
                    }
                    event.isClickCancelLike -> {//取消点赞了
                        val newL = bean.likeNum - 1
                        bean.likeNum = newL
                        bean.likeStatus = false
                    }
                }
                Tag.log(StringDecoder.decodeString("") + bean)
                // Stops at the first item with a matching id, so duplicate ids after it are left
                // unchanged.
                break
            }
        }
    }

    override fun setListeners() {
        super.setListeners()
        srlWallPaperList.setOnRefreshListener {
            refreshFirstPage()
        }
        // Passes the whole current list and the tapped position, so the detail screen opens at
        // that item with MINE as its page tag.
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            val list = baseAdapter.data as ArrayList<WallPaperBean>
            val pos = WallPaperListPosition(list, position)
            DetailPresenter.startDetail(
                this,
                pos,
                pageTag = PageTag.MINE
            )
            WallPaperModuleHelper.reportWallpaperAction(0x4, list[position].id)
        }

        // Loads whatever page showWallPapers last moved to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    /**
     * Resetting to page 1 makes showWallPapers replace the list instead of adding to it.
     */
    private fun refreshFirstPage() {
        page = 1
        loadData()
    }

    override fun loadData() {
        super.loadData()
        presenter.fetchWallPapersByType(
            0,
            category,
            pageSize,
            page
        )
    }

    /**
     * Both stop calls ignore any exceptions, and page is not changed, so the next load-more asks
     * for the same page again.
     */
    override fun onLoadFailed(code: Int) {
        try {
            try {
                srlWallPaperList.finishRefresh()
            } catch (e: Exception) {
            }
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // The empty view is only shown when the failure happens on the first page.
        if (page == 1) {//第一页加载失败显示空界面
            val empty =
                LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            val tvEmpty = empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
            tvEmpty.text = resolveEmptyText(category)
            adapter.setEmptyView(empty)
        }
    }

    private fun resolveEmptyText(category: String): String {
        return when (category) {
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            else -> " "
        }
    }

    override fun showWallPapers(list: ArrayList<WallPaperBean>) {
        // Page 1 replaces the list, and an empty result also shows the empty view; later pages are
        // added to the end.
        if (page == 1) {
            stopRefreshing()
            adapter.setList(list)
            if (list.size == 0) {//第一页请求到的数据才需要显示空界面
                val empty =
                    LayoutInflater.from(this)
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                val tvEmpty = empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvEmpty.text = resolveEmptyText(category)
                adapter.setEmptyView(empty)
            }
        } else {
            adapter.addData(list)
        }
        // A full page moves page forward, for example 10 items at size 10 makes page 2, while 7
        // items ends load-more. For the category named here, load-more always ends after the first
        // response.
        if (list.size >= pageSize && category != StringDecoder.decodeString("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun stopRefreshing() {
        try {
            // Any exception from finishing the refresh animation is ignored.
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
