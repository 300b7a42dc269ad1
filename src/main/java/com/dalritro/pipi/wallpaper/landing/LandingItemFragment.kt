/*
 * Shows one category's landing items as a paged two-column grid and feeds it through the
 * LandingListView callbacks of HomePresenter. loadData attaches the presenter and sets up the
 * load-more footer. onLoadMore then asks for the current page, and the presenter answers with
 * onLandingListLoaded or onLoadError. Page 1 replaces the rows and later pages append to them. An
 * empty page ends load-more, while a non-empty one advances page. Pull-to-refresh sets page back
 * to 1, and tapping the no-network view retries the same page. An item tap hands the whole list
 * and the tapped position to the preview screen.
 */
package com.dalritro.pipi.wallpaper.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity

import kotlinx.android.synthetic.main.fragment_landing_item_layout.*

import unnamed.EventTracker
import unnamed.LandingListView
import unnamed.LoadMoreFooter
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder
import unnamed.VipRouter

open class LandingItemFragment : BaseFragment, LandingListView {

    /**
     * Holds every row in the grid, including the mixed-in ad rows, plus the empty view and the
     * load-more module used below.
     */
    private val adapter = LandingItemFragmenAdapter()

    /**
     * The next page to request. It starts at 1, refresh resets it to 1, and it only grows after a
     * non-empty page arrives. For example, after pages 1 and 2 return items it is 3, and if page 3
     * comes back empty it stays at 3 and load-more ends.
     */
    var page = 1
    /**
     * Must be attached in loadData before any request, so that its results come back to this
     * fragment.
     */
    var presenter = HomePresenter()
    /**
     * A single object reused for every item tap; its position and list are overwritten on each tap
     * before it goes to the preview screen.
     */
    private var landingList = LandingBeanList()
    /**
     * Builds each page's rows with ad rows mixed in; it is reset before a first page is built.
     */
    private val listDataHelper = ListDataHelper()

    /**
     * Keeps the category in the arguments bundle under ARG_CATEGORY, where the category getter
     * reads it back.
     */
    constructor(categoryBean: CategoryBean) : super() {
        arguments = Bundle().apply { putSerializable(ARG_CATEGORY, categoryBean) }
    }

    /**
     * Leaves arguments unset, so category reads as null unless arguments are supplied some other
     * way.
     */
    constructor()

    /**
     * Any exception thrown while stopping the refresh header is ignored, so the result handling
     * that follows it still runs.
     */
    private fun finishRefreshSafely() {
        try {
            refreshLandingItem.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * The adapter shows this inflated view in place of the grid while it holds no rows.
     */
    private fun showEmptyView() {
        val emptyView =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
            StringDecoder.decode("")
        adapter.setEmptyView(emptyView)
    }

    companion object {
        private const val ARG_CATEGORY = "category"
    }

    // 分类放在arguments里, 系统重建页面时还能取到
    private val category: CategoryBean?
        get() = arguments?.getSerializable(ARG_CATEGORY) as? CategoryBean

    // Adds the clickable head view that opens the VIP page when the category asks for it
    private fun addDefaultHead() {
        if (category != null) {
            if (category?.defaultShow!!) {
                val headView =
                    LayoutInflater.from(context).inflate(R.layout.fragment_landing_item_default_head, null)
                headView.setOnClickListener {
                    VipRouter.openVipPage(requireContext(), EventHelper().apply {
                        fromPage = StringDecoder.decode("")
                    })
                }
                adapter.addHeaderView(headView)
            }
        }
    }

    /**
     * Passed to LoadMoreFooter in loadData.
     */
    private fun getFromPage(): String {
        return StringDecoder.decode("")
    }

    override fun onResume() {
        super.onResume()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur2 = StringDecoder.decode("")
            )
        )
    }

    override fun loadData() {
        presenter.attachView(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(), getFromPage())
        // Starts the next load when the user scrolls within 2 items of the end, before reaching
        // the footer.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    /**
     * Creates the row used for an ad slot: 1 for BANNER_FIXED_AD and 2 for every other ad type.
     */
    private fun adRow(type: ListDataHelper.ListAdType) =
        LandingBean(if (type == ListDataHelper.ListAdType.BANNER_FIXED_AD) 1 else 2)

    override fun onDataChanged() {
        super.onDataChanged()
        // Redraws every row, because the change isn't tied to particular positions.
        adapter?.notifyDataSetChanged()

    }

    override fun onLandingListLoaded(list: ArrayList<LandingBean>) {
        // 页面已销毁时不再处理返回的数据
        view ?: return
        finishRefreshSafely()
        // Page 1 comes from the first load or from a refresh, so its rows replace the whole list;
        // any later page is appended instead.
        if (page == 1) {
            if (list.isEmpty()) { //空缺省页
                showEmptyView()
            }
            listDataHelper.reset()
            // getMaxList gets the raw page, a callback that uses randomOnlyOneAd to decide ad
            // placement, and adRow to build the ad rows.
            adapter.setList(listDataHelper.getMaxList(list, { bean, type ->
                listDataHelper.randomOnlyOneAd(bean, type)
            }, ::adRow))
        } else {
            adapter.addData(listDataHelper.getMaxList(list, { bean, type ->
                listDataHelper.randomOnlyOneAd(bean, type)
            }, ::adRow))
        }
        // An empty page puts load-more into its end state so no further pages are requested; any
        // non-empty page moves page on by one.
        if (list.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network view, including a retry that was started
        // from it.
        clNoNetRoot.visibility = View.GONE
    }


    override fun onLoadMore() {
        // This single request serves the first load, load-more, refresh and retry; which page
        // comes back depends only on page.
        presenter.loadLandingBySearch(StringDecoder.decode(""), page)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }


    override fun initRecyclerView() {
        // Two equal columns per row.
        recyclerViewLandingItem.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewLandingItem.adapter = adapter
        refreshLandingItem.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun onLoadError(errorCode: Int) {
        try {
            finishRefreshSafely()
            // A failure on page 1 leaves nothing to show, so the no-network view appears. A
            // failure on a later page only completes the load-more, so scrolling to the end can
            // trigger the same page again.
            if (page == 1) {
                clNoNetRoot.visibility = View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        // Retries with the same page value; on a first load that value is 1.
        clNoNetRoot.setOnClickListener {
            onLoadMore()
        }
        refreshLandingItem.setOnRefreshListener {
            // Must come before the request so that the result takes the replace branch in
            // onLandingListLoaded.
            page = 1
            onLoadMore()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        adapter.loadMoreModule.setOnLoadMoreListener {
            onLoadMore()
        }
        adapter.setOnItemClickListener { clickedAdapter, view, pos ->
            val list = clickedAdapter.data as ArrayList<LandingBean>
            landingList.position = pos
            landingList.listData = list
            // The tracking work is wrapped here so that a failure in the lookup or in tracking
            // still lets the preview open.
            try {
                val bean = list[pos]
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        cominghur5 = bean.id.toString()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Skipped when the fragment is no longer attached to an activity.
            activity?.run {
                LandingPreviewActivity.start(this, landingList, category)
            }
        }
        NewUserGiftHelper.attachToRecyclerView(recyclerViewLandingItem)
        // Reports scrolling of the list and reaching its end once all pages are loaded
        recyclerViewLandingItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports only when scrolling stops, and not at all while the list is empty.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter.data.isEmpty()) {
                        return
                    }
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            cominghur2 = StringDecoder.decode(""),
                            cominghur3 = StringDecoder.decode("")
                        )
                    )

                    val layoutManager = recyclerViewLandingItem.layoutManager as GridLayoutManager

                    // The end-of-list event needs two things together: the last position is fully
                    // visible, and load-more is in End, which only an empty page sets.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.trackEvent(
                            StringDecoder.decode(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                            )
                        )
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
