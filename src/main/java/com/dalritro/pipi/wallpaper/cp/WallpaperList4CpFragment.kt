/*
 * Shows one category's wallpapers in a two-column paged grid with pull-to-refresh and load-more.
 * Requests go from requestWallpapers through HomePresenter, and results come back through
 * onWallpaperListLoaded, which replaces the list on page 1 and appends otherwise. pageNumber
 * advances only after a full page arrives. When the category is shown by default at position 0,
 * the first item is marked type 7 and spans both columns. EventBus events matched on wallpaper id
 * patch counters in place, and taps on openable types start the detail screen with a filtered list
 * and index.
 */
package com.dalritro.pipi.wallpaper.cp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallPaperListPosition
import unnamed.WallpaperInteraction
import unnamed.WallpaperListView

class WallpaperList4CpFragment : BaseFragment(), WallpaperListView {
    var categoryPosition = 0
    private var wallpapers: ArrayList<WallPaperBean> = ArrayList()
    lateinit var adapter: WallPaperListAdapter
    var category: CategoryBean? = null
    lateinit var presenter: HomePresenter
    /**
     * Used both as the request size and as the threshold in onWallpaperListLoaded: a response of
     * at least this many items means another page may exist.
     */
    var pageSize: Int = 26

    /**
     * Returns the same instance so the category can be set while creating the fragment; with a
     * null category requestWallpapers sends nothing.
     */
    fun withCategory(cat: CategoryBean?): WallpaperList4CpFragment {
        this.category = cat
        return this
    }

    /**
     * Next page to request; set to 1 on refresh and raised only after a full page arrives.
     */
    var pageNumber: Int = 1
    /**
     * Height of rootView, filled in after layout; until then it is 0.
     */
    var rootHeight: Int = 0
    var scrollDistance: Int = 0
    /**
     * Net vertical scroll since the last jump to top, compared against twice rootHeight.
     */
    var scrollOffset: Int = 0
    /**
     * Number of items passed through prepareItems since the last page-1 load; 0 means the next
     * item is the first in the list.
     */
    var processedCount: Int = 0
    var loadedCount: Int = 0
    var pageOffset: Int = 0

    /**
     * True only for a default-shown category at position 0; it turns on the full-width first item,
     * the category listener and the type 7 marking together.
     */
    private val isDefaultShowCategory: Boolean
        get() = category?.defaultShow == true && categoryPosition == 0

    /**
     * Runs on the main thread and updates only the first adapter item whose id matches. At most
     * one branch applies per event, checked in the order collect, like, cancel collect, cancel
     * like.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperInteraction) {
        for (bean in adapter.data as ArrayList<WallPaperBean>) {
            if (bean.id == event.wallpaperId) {
                if (event.isClickCol) {
                    bean.collectNum++
                    bean.collectStatus = true
                } else if (event.isClickLike) {
                    bean.likeNum++
                    bean.likeStatus = true
                } else if (event.isClickCancelCol) {
                    bean.collectNum--
                    bean.collectStatus = false
                } else if (event.isClickCancelLike) {
                    bean.likeNum--
                    bean.likeStatus = false
                }
                Tag.log(StringDecoder.decodeString("") + bean)
                break
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initData() {
        super.initData()
        // The adapter wraps the wallpapers list, which onWallpaperListLoaded fills through setList
        // and addData.
        adapter =
            WallPaperListAdapter(requireActivity(), wallpapers, false, 0)
        // Sets the load-more preload threshold to one page size.
        adapter.loadMoreModule.preLoadNumber = pageSize
        if (isDefaultShowCategory) {
            adapter.setCategoryListener(this)
        }
        presenter = HomePresenter()
        presenter.attachView(this)
        // The height is read in a posted runnable because the view has no measured size until
        // layout has run.
        view?.findViewById<ConstraintLayout?>(R.id.rootView)?.post {
            rootHeight = view?.findViewById<ConstraintLayout?>(R.id.rootView)?.height ?: 0
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
            .setRefreshHeader(ClassicsHeader(context))
        val gridLayoutManager = GridLayoutManager(context, 2)
        // Spans match prepareItems: the type 7 item at position 0 takes both columns, so a 27-item
        // grid has one full-width row followed by 13 pairs.
        if (isDefaultShowCategory) {
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 分类首项占满一行
                    return if (position == 0) 2 else 1
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = gridLayoutManager
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        // Pull-to-refresh restarts from page 1, so the answer replaces the list instead of
        // appending.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab)
            .setOnRefreshListener { resetAndLoad() }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The event is reported and the bottom check made only when scrolling stops, not
                // for each scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString("")
                        )
                    )
                    // The view can already be gone when the scroll state settles; requireView
                    // would throw without this check.
                    if (view?.findViewById<RecyclerView>(R.id.listHomeTab) == null) return
                    val layoutManager =
                        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager as GridLayoutManager
                    val lastCompletelyVisibleItemPosition =
                        layoutManager.findLastCompletelyVisibleItemPosition()
                    // True when the last item is fully visible; together with LoadMoreStatus.End
                    // it means the bottom was reached after the final page.
                    if (lastCompletelyVisibleItemPosition == layoutManager.itemCount - 1) {
                        // 到达列表底部
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            Tag.log(StringDecoder.decodeString(""))
                            EventTracker.trackEvent(
                                StringDecoder.decodeString(""),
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

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is negative when scrolling up, so the sum is a net distance. With rootHeight
                // 800, the top button shows once the offset passes 1600 and hides again below it.
                scrollOffset = scrollOffset + dy
                scrollDistance = scrollDistance + dy
                //小于两个屏幕不显示
                if (scrollOffset > rootHeight * 2) {
                    view?.findViewById<ImageView?>(R.id.imgHomeListTop)?.visibility =
                        View.VISIBLE
                } else {
                    view?.findViewById<ImageView?>(R.id.imgHomeListTop)?.visibility =
                        View.GONE
                }
            }
        })
        // Jumping to top resets the offset so the next scroll counts from 0.
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            scrollOffset = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            requireView().findViewById<ImageView?>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
    }

    override fun onWallpaperListLoaded(list: ArrayList<WallPaperBean>) {
        // Page 1 comes from lazy load or refresh. Counters are reset before prepareItems so the
        // first new item is seen with processedCount 0.
        if (pageNumber == 1) {
            finishRefreshing()
            pageOffset = 0
            loadedCount = 0
            processedCount = 0
            adapter.setList(prepareItems(list))
            // An empty first page gets an empty view; inflation errors are ignored and the list
            // stays empty.
            if (list.size == 0) {
                try {
                    val view: View = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    val tvEmpty = view.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    tvEmpty.text = StringDecoder.decodeString("")
                    adapter.setEmptyView(view)
                } catch (e: Exception) {

                }
            }
        } else {
            adapter.addData(prepareItems(list))
        }
        // With pageSize 26, a 26-item response completes loading and moves to the next page. A
        // 10-item response ends load-more, and pageNumber stays.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNumber++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun requestWallpapers() {
        // Nothing is requested while category is null.
        category?.let {
            presenter.getWallpaperList(it.id, pageNumber, pageSize, categoryPosition, category?.name)
        }
    }

    private fun prepareItems(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val tempList = ArrayList<WallPaperBean>()
        list.forEach {
            // Only the first item after a page-1 reset gets type 7, because processedCount keeps
            // growing across later pages.
            if (isDefaultShowCategory && processedCount == 0) {
                it.type = 7
            }
            tempList.add(it)
            processedCount++
            loadedCount++
        }
        return tempList
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        adapter.setOnItemClickListener { ad, vw, pos ->
            if (!DebouncingUtils.isValid(vw, 1 * 1000)) return@setOnItemClickListener
            val itemList = ad.data as ArrayList<WallPaperBean>
            val item = itemList[pos]
            // Only types 0, 1, 2 and 7 open the detail screen; taps on other types do nothing.
            when (item.type) {
                0,
                1,
                2,
                7 -> {
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                        )
                    )
                    DetailPresenter.startDetail(
                        requireContext(),
                        buildDetailParams(itemList, pos),
                        pageTag = PageTag.UNKNOWN,
                        categoryBean = category
                    )
                    WallPaperModuleHelper.reportWallpaperAction(4, itemList[pos].id)
                }

                else -> {
                }
            }
        }
        // Load-more requests the current pageNumber, which onWallpaperListLoaded has already
        // advanced after a full page.
        adapter.loadMoreModule.setOnLoadMoreListener { requestWallpapers() }
    }

    /**
     * Builds the list the detail screen pages through, keeping only openable types and finding the
     * tapped item by id. Types [7, 5, 0] tapped at 2 give a two-item list with index 1. If ids
     * repeat, the last match wins; if none match, the index stays 0.
     */
    private fun buildDetailParams(all: List<WallPaperBean>, pos: Int): WallPaperListPosition {
        val selected = all[pos]
        val filtered = ArrayList<WallPaperBean>()
        all.forEach {
            if (it.type == 0 || it.type == 1 || it.type == 2 || it.type == 7) filtered.add(it)
        }
        var idx = 0
        filtered.forEachIndexed { index, wallPaperBean ->
            if (wallPaperBean.id == selected.id) idx = index
        }
        return WallPaperListPosition(filtered, idx)
    }

    /**
     * Finishes refresh and marks load-more complete without changing pageNumber, so the next
     * load-more asks for the same page again; thrown exceptions are ignored.
     */
    override fun onLoadMore(errorCode: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    /**
     * Exceptions are swallowed, such as requireView throwing once the view is gone.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * The first request happens on lazy load, with pageNumber still at its initial 1.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        requestWallpapers()
    }

    private fun resetAndLoad() {
        pageNumber = 1
        requestWallpapers()
    }
}
