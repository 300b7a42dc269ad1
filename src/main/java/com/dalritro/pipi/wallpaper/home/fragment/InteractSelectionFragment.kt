/*
 * Shows a paged, two-column grid in a fragment, with pull-to-refresh and load-more. loadData asks
 * HomePresenter for the page held in page, 20 items at a time. On success, onExecListData replaces
 * the list for page 1 or appends for later pages, then advances page; on error, showLoadError
 * shows the no-network view or closes the load-more footer. Pull-to-refresh and taps on the
 * no-network view restart from page 1 through resetAndLoad. The adapter's load-more listener
 * fetches the next page, and setupAdapter must run before any other method touches the lateinit
 * adapter.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.EventTracker
import unnamed.LoadMoreFooter
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder
import java.util.ArrayList

class InteractSelectionFragment() : BaseFragment() {
    /**
     * Stores the category; a fragment built through the no-argument primary constructor keeps
     * category null.
     */
    constructor(categoryBean: CategoryBean) : this() {
        this.category = categoryBean
    }

    private var category: CategoryBean? = null

    var presenter: HomePresenter = HomePresenter()
    /**
     * Next page number to request: it starts at 1 and rises only after a non-empty result, so a
     * failed or empty page is asked for again on retry.
     */
    var page = 1
    /**
     * Reset before every first-page fill, so whatever it tracks across appended pages starts over
     * after a refresh.
     */
    private val listHelper = ListDataHelper()
    private lateinit var adapter: InteractSelectionListAdapter

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_interact_selection
    }

    private fun showEmptyView() {
        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        val tv = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
        tv.text = StringDecoder.decode("")
        adapter.setEmptyView(emptyView)
    }

    private fun finishRefreshing() {
        // requireView throws when the fragment has no view, so failures here are swallowed and a
        // late callback cannot crash the fragment.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        }
    
    fun showLoadError() {
        try {
            finishRefreshing()
            // A failure on page 1 has no list to fall back on, so the full no-network view is
            // shown; on later pages only the footer's loading state is ended.
            if (page == 1) {
                requireView().findViewById<View>(R.id.clNoNetRoot).visibility =
                    View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The event is sent after the try block, so it is tracked even when updating the views
        // failed.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode("")
            )
        )
    }

    override fun loadData() {
        // Fetches page with a page size of 20 and routes the result to showLoadError or
        // onExecListData.
        presenter.loadBaseBeans(
            page, 20, StringDecoder.decode(""), StringDecoder.decode(""),
            onError = {
                showLoadError()
            },
            onSuccess = { list ->
                onExecListData(list)
            }
        )
    }

    fun onExecListData(list: ArrayList<BaseBean>) {
        // 页面已销毁时不再处理返回的数据
        view ?: return
        // 处理刷新结束
        finishRefreshing()

        // 仅第一页根据需要展示空视图
        if (page == 1) {
            if (list.size == 0) {
                showEmptyView()
            }
            // First page: the helper is reset and setList replaces all rows. Each item's
            // coverAdType is set to the typeId that getMaxList hands back for it.
            listHelper.reset()
            adapter.setList(listHelper.getMaxList(list) { item, typeId ->
                item.coverAdType = typeId
            })
        } else {
            // Later pages are appended with addData through the same getMaxList mapping.
            adapter.addData(listHelper.getMaxList(list) { item, typeId ->
                item.coverAdType = typeId
            })
        }

        // 设置加载结束（暂无更多或加载完成）
        if (list.size == 0) {
            // An empty page marks the end, so the footer stops requesting. Example: page 1 returns
            // 20 items, page becomes 2, and if page 2 then returns 0 items, page stays 2 and
            // loadMoreEnd is called.
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Any successful response hides the no-network view left by an earlier page-1 failure.
        requireView().findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    private fun resetAndLoad() {
        // Both pull-to-refresh and the no-network retry come here, so the next success takes the
        // replace branch in onExecListData.
        page = 1
        loadData()
    }

    override fun initRecyclerView() {
        // A grid with two columns; the adapter must already exist here, because it is lateinit.
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        // 设置下拉刷新头部
        val header = ClassicsHeader(requireContext())
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setRefreshHeader(header)
    }

    override fun bindListeners() {
        super.bindListeners()
        requireView().findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            resetAndLoad()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.srlRefresh).setOnRefreshListener {
            resetAndLoad()
        }
        // The helper is given the same RecyclerView that the scroll listener below watches.
        NewUserGiftHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rcvList))

        requireView().findViewById<RecyclerView>(R.id.rcvList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // 1.首先判断停止滑动
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The tracking below runs only when the list has items.
                        if (adapter.data.isNotEmpty()) {
                            EventTracker.trackEvent(
                                StringDecoder.decode(""),
                                EventTracker.buildEventJson(
                                    StringDecoder.decode(""), StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    StringDecoder.decode("")
                                )
                            )
                            // 2.布局manager
                            // 2.1获取布局管理器
                            val layoutManager =
                                requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager as GridLayoutManager
                            //  获取最后一个完全显示的itemPosition
                            val lastItemPosition =
                                layoutManager.findLastCompletelyVisibleItemPosition()
                            //  获 item的总数
                            val itemCount = layoutManager.itemCount
                            // 判断是否滚动到最后一位
                            if (lastItemPosition == itemCount - 1) {
                                // 判断是否达到没有更多状态
                                if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                    // 没有更多
                                    EventTracker.trackEvent(
                                        StringDecoder.decode(""),
                                        EventTracker.buildEventJson(
                                            StringDecoder.decode(""), StringDecoder.decode(""),
                                            StringDecoder.decode(""), StringDecoder.decode(""),
                                            StringDecoder.decode("")
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            })
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        //加载更多
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Uses the current page, which onExecListData has already advanced past the last page
            // that loaded.
            loadData()
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.handleItemClick(position)
        }
    }

    override fun setupAdapter() {
        adapter = InteractSelectionListAdapter(requireActivity())
        adapter.loadMoreModule.loadMoreView =
            LoadMoreFooter(requireContext(), getListKey())
        // The load-more trigger uses the same count of 20 as the page size in loadData.
        adapter.loadMoreModule.preLoadNumber = 20
    }

    private fun getListKey(): String {
        // The key is passed to LoadMoreFooter in setupAdapter.
        return StringDecoder.decode("")
    }

    override fun refreshCurrentTab() {
        super.refreshCurrentTab()
        // Rebinds every row without reloading, so the data and page stay as they are.
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
