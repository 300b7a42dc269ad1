/*
 * Shows one category's wallpapers in a two-column grid with pull-to-refresh and paging.
 * requestData asks the presenter for the current page of the category held in arguments.
 * onLandingListLoaded replaces the list on page 1, appends otherwise, and advances page only when
 * data came back. Refresh resets page to 1, while load-more and error retry reuse the current
 * page. Item clicks pack the list and position into a LandingBeanList for LandingPreviewActivity,
 * and resume, clicks, scroll stops and reaching the ended list end are reported to EventTracker.
 */
package com.dalritro.pipi.wallpaper.landing

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import unnamed.EventTracker
import unnamed.LandingListView
import unnamed.LoadMoreFooter
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

class NatureLandingItemFragment() : BaseFragment(), LandingListView {

    // Views looked up by id, kept until the view is destroyed
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * 1-based page for the next request. For example, after pages 1 and 2 have loaded it is 3.
     */
    var page = 1

    override fun getLayoutId(): Int = R.layout.fragment_landing_item_layout

    private var presenter = HomePresenter();
    private var adapter = LandingItemFragmenAdapter()
    /**
     * Holder that is overwritten on each click with the clicked position and the current list,
     * then passed to the preview.
     */
    private var listData = LandingBeanList();

    /**
     * Tag given to the load-more footer in initData.
     */
    private fun getRequestTag(): String {
        return StringDecoder.decodeString("")
    }

    companion object {
        /**
         * Key under which the secondary constructor writes the category and the category getter
         * reads it.
         */
        private const val ARG_CATEGORY = "category"
    }

    // 分类放在arguments里, 系统重建页面时还能取到
    private val category: CategoryBean?
        get() = arguments?.getSerializable(ARG_CATEGORY) as? CategoryBean

    /**
     * With the no-arg constructor, arguments stay unset and category is null.
     */
    constructor(categoryBean: CategoryBean) : this() {

        arguments = Bundle().apply { putSerializable(ARG_CATEGORY, categoryBean) }

    }

    override fun initListeners() {
        super.initListeners()
        //错误点击重试
        findCachedViewById(R.id.clNoNetRoot)!!.setOnClickListener {
            // Retry keeps the current page, so after a first-page failure page is still 1 and the
            // result replaces the list.
            requestData()
        }
        (findCachedViewById(R.id.refreshLandingItem) as SmartRefreshLayout).setOnRefreshListener {
            // Back to page 1, so onLandingListLoaded replaces the list instead of appending to it.
            page = 1;
            requestData()
        }


    }

    private fun finishRefreshing() {
        // If the refresh layout can't be found, the failed cast is caught here and the caller
        // carries on.
        try {
            (findCachedViewById(R.id.refreshLandingItem) as SmartRefreshLayout).finishRefresh()
        }catch(e :Exception){

        }

    }

    override fun onResume() {
        super.onResume()
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                cominghur = StringDecoder.decodeString(""),
                cominghur1 = StringDecoder.decodeString(""),
                cominghur2 = StringDecoder.decodeString(""),
            )
        )

    }

    override fun bindListeners() {
        super.bindListeners()
        // Requests the current page, which onLandingListLoaded has already moved past the last
        // page it loaded.
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestData()

        }

        adapter.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<LandingBean>
            listData.position = position
            listData.listData = list
            EventTracker.trackEvent(
                StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    cominghur = StringDecoder.decodeString(""),
                    cominghur1 = StringDecoder.decodeString(""),
                    cominghur2 = StringDecoder.decodeString(""),
                    cominghur3 = StringDecoder.decodeString("")
                )
            )
            // The preview starts only while the fragment is attached to an activity, and category
            // is passed on even when it is null.
            this.activity?.let {
                LandingPreviewActivity.start(it, listData, category)
            }

        }
        NewUserGiftHelper.attachToRecyclerView(findCachedViewById(R.id.recyclerViewLandingItem) as RecyclerView)
        (findCachedViewById(R.id.recyclerViewLandingItem) as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE// 监听静止状态
                    -> if (adapter.data.isNullOrEmpty()) {
                    } else {
                        // Fires on every scroll stop while the list has items.
                        EventTracker.trackEvent(
                            StringDecoder.decodeString(""),
                            EventTracker.buildEventJson(
                                cominghur = StringDecoder.decodeString(""),
                                cominghur1 = StringDecoder.decodeString(""),
                                cominghur2 = StringDecoder.decodeString(""),
                            )
                        )
                        val manager = (findCachedViewById(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager
                        // Relies on the GridLayoutManager set in initRecyclerView.
                        val layoutManager = manager as GridLayoutManager
                        //当前屏幕显示的最后一个item的position
                        val lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        //总共的item的数量
                        val itemCount: Int = layoutManager.itemCount - 1
                        // Equality means the last item is fully visible. For example, 20 items
                        // give 19, which matches once item 19 is wholly on screen.
                        if (lastItemPosition == itemCount) {
                            //最后一条可见了
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                // The extra event fires only once load-more has ended, when the
                                // end of the category is both reached and seen.
                                EventTracker.trackEvent(
                                    StringDecoder.decodeString(""),
                                    EventTracker.buildEventJson(
                                        cominghur = StringDecoder.decodeString(""),
                                        cominghur1 = StringDecoder.decodeString(""),
                                        cominghur2 = StringDecoder.decodeString(""),
                                        cominghur3 = StringDecoder.decodeString("")
                                    )
                                )
                            }
                        }
                    }
                }

            }
        })


    }


    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun initData() {
        // This presenter was built without a view, so this attach is what connects it to this
        // fragment.
        presenter.attachView(this);
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(),getRequestTag())
        // Lets the adapter start load-more two items before the end instead of at the last item.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun loadData() = requestData()

    fun requestData() {
        // Requires a category in arguments, since the !! throws without one.
        presenter.loadLandingBySearch(category?.code!!, page)

    }

    /**
     * Two columns; the scroll listener's GridLayoutManager cast depends on this.
     */
    override fun initRecyclerView() {
        (findCachedViewById(R.id.recyclerViewLandingItem) as RecyclerView).layoutManager = androidx.recyclerview.widget.GridLayoutManager(requireContext(), 2)
        (findCachedViewById(R.id.recyclerViewLandingItem) as RecyclerView).adapter = adapter
        (findCachedViewById(R.id.refreshLandingItem) as SmartRefreshLayout).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun onLandingListLoaded(data: ArrayList<LandingBean>) {
        // 页面已销毁时不再处理返回的数据
        view ?: return
        // The refresh header is stopped on both success and failure.
        finishRefreshing()
        if (page == 1) {
            adapter.setList(data)
        } else {
            adapter.addData(data)
        }
        // An empty page marks the end and leaves page unchanged. For example, if page 3 returns 0
        // items, load-more ends and page stays 3.
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the error view, including an empty one.
        findCachedViewById(R.id.clNoNetRoot)!!.visibility = View.GONE
    }

    override fun onLoadError(reqCode: Int) {
        view ?: return
        finishRefreshing()
        // Only first-page failures show the full error view. Later failures just complete
        // load-more with page unchanged, so the next load-more asks for the same page.
        if (page == 1) {
            findCachedViewById(R.id.clNoNetRoot)!!.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }

    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun findCachedViewById(id: Int): View? {
        // Same cache rule as the tab fragment: hits are stored, misses are searched again on each
        // call.
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById<View>(id)
            if (cached != null) {
                viewCache[id] = cached
            }
        }
        return cached
    }

}
