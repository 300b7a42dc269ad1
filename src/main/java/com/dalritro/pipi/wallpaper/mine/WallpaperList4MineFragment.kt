/*
 * Shows a two-column, paged grid of wallpapers for the "mine" page, fetched by category id and
 * keyword. The host sets the category and keyword through the chained with… setters, and initData
 * then builds the adapter, the fetcher and the EventBus registration from them. loadData asks
 * WallPaperFetcher for page `page`, which answers through showWallPapers or onLoadFailed. Those
 * callbacks fill the adapter, set an empty view and move `page` forward or end load-more.
 * Pull-to-refresh resets `page` to 1, and EventBus events patch like and collect counts on items
 * already in the list.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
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
 * “我的”页面中的壁纸列表
 */
open class WallpaperList4MineFragment : BaseFragment(), WallPaperByTypeView {

    /**
     * Rows of the request and the load-more threshold; initData replaces it before the first load,
     * so this starting value is only a default.
     */
    private var pageSize = 10 // 显示为2x5 即5行

    lateinit var presenter: WallPaperFetcher

    lateinit var adapter: WallPaperListAdapter

    /** 分类id */
    var categoryId = 0

    /** 列表的关键字 */
    var keyword = ""

    /**
     * Handed to the adapter in initData; later updates go through adapter.setList and addData
     * rather than through this field.
     */
    var wallpapers = ArrayList<WallPaperBean>()

    /**
     * One-based page that the next loadData requests; it only advances after a full page arrives.
     */
    var page = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    override fun initView() { // 初始化控件
        super.initView()
        // Reads `adapter`, so initData must already have assigned it, otherwise the lateinit
        // access throws.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter = adapter
    }

    override fun initData() { // 初始化数据
        super.initData()
        // A keyword equal to this decoded string gets 50 rows per request; any other keyword gets
        // 10.
        pageSize = if (keyword == StringDecoder.decodeString("")) 50 else 10
        adapter = WallPaperListAdapter(requireActivity(), wallpapers, false, categoryId)
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(), normalizeKeyword(keyword))
        // Triggers load-more once the last pageSize items come into view.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = WallPaperFetcher(this)
        // register EventBus
        EventBus.getDefault().register(this)
    }

    private fun normalizeKeyword(raw: String): String {
        return if (raw == StringDecoder.decodeString("")) StringDecoder.decodeString("") else StringDecoder.decodeString("")
    }

    override fun initListener() { // 初始化监听器
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener { this.resetAndLoad() }
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val list = baseAdapter.data as ArrayList<WallPaperBean>
            DetailPresenter.startDetail(requireContext(), WallPaperListPosition(list, position), pageTag = PageTag.MINE, categoryId = categoryId)
            WallPaperModuleHelper.reportWallpaperAction(
                behaviorType = 4,
                wallpaperId = list[position].id
            )
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }

    override fun loadData() { // 加载数据
        super.loadData()
        presenter.fetchWallPapersByType(categoryId, keyword, pageSize, page)
    }

    /** 接口方法 */
    override fun onLoadFailed(code: Int) {
        // Ends the refresh and load-more spinners; any exception here is swallowed so the empty
        // view below is still set.
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (_: Exception) {
        }
        // Only a failed first page shows the empty view, and only while the fragment still has a
        // context; later pages keep the rows already shown.
        if (page == 1 && getContext() != null) {
            val emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyHint(keyword)
            adapter.setEmptyView(emptyView)
        }
    }

    /** 接口方法 */
    override fun showWallPapers(wallpapers: ArrayList<WallPaperBean>) {
        // Page 1 comes from the initial load or a refresh, so it replaces the list; later pages
        // are appended.
        if (page == 1) {
            finishRefreshing()
            adapter.setList(wallpapers)
            if (wallpapers.size == 0 && getContext() != null) {
                val emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyHint(keyword)
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(wallpapers)
        }
        // Example: with pageSize 10, a batch of 10 completes load-more and moves to page 2, while
        // a batch of 7, or any batch for the matching keyword, calls loadMoreEnd.
        if (wallpapers.size >= pageSize && keyword != StringDecoder.decodeString("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun getEmptyHint(keyword: String): String {
        return when (keyword) {
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            StringDecoder.decodeString("") -> StringDecoder.decodeString("")
            else -> " "
        }
    }

    private fun resetAndLoad() {
        // Resetting first makes showWallPapers treat the reply as page 1 and replace the list.
        page = 1
        loadData()
    }

    fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (_: Exception) {
        }
    }

    /**
     * Returns this for chaining, and must run before initData because categoryId is read there.
     */
    fun withCategoryId(categoryId: Int): WallpaperList4MineFragment {
        this.categoryId = categoryId
        return this
    }

    fun withKeyword(keyword: String): WallpaperList4MineFragment {
        this.keyword = keyword
        return this
    }

    /** 更新喜欢、收藏的数据 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(wallpaperInteraction: WallpaperInteraction) {
        // Stops at the first item with the matching id. The first true flag decides the change,
        // and the bean is updated in place.
        for (wallPaperBean in adapter.data) {
            if (wallPaperBean.id == wallpaperInteraction.wallpaperId) {
                when {
                    wallpaperInteraction.isClickCol -> {
                        wallPaperBean.collectNum += 1
                        wallPaperBean.collectStatus = true
                    }

                    wallpaperInteraction.isClickLike -> {
                        wallPaperBean.likeNum += 1
                        wallPaperBean.likeStatus = true
                    }

                    wallpaperInteraction.isClickCancelCol -> {
                        wallPaperBean.collectNum -= 1
                        wallPaperBean.collectStatus = false
                    }

                    wallpaperInteraction.isClickCancelLike -> {
                        wallPaperBean.likeNum -= 1
                        wallPaperBean.likeStatus = false
                    }
                }
                Tag.log(StringDecoder.decodeString("") + wallPaperBean)
                break
            }
        }
    }

    override fun onDestroyView() { // View销毁的时候
        super.onDestroyView()
    }

    override fun onDestroy() { // Fragment销毁时
        super.onDestroy()
        // unregister EventBus
        EventBus.getDefault().unregister(this)
    }
}
