/*
 * Shows a two-column, paged grid of gravity wallpapers fed by a HomePresenter, with
 * pull-to-refresh, load-more paging and a retry panel. initViews wires the presenter, grid,
 * adapter and footer, and initListeners adds item clicks and the refresh handler. loadData asks
 * the presenter for the current page, which answers through showGravityList or onLoadError. Both
 * callbacks first end any running refresh, then branch on page: page 1 replaces the list or shows
 * the retry panel, later pages append rows or just end the footer. page is the shared state, reset
 * to 1 by refresh and advanced by each non-empty result.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.EventTracker
import unnamed.GravityView
import unnamed.LoadMoreFooter
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

class NatureGravityWallpaperFragment : BaseFragment(), GravityView {
    private val gravityAdapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request; while it is 1, a successful result replaces the whole list instead of
     * appending to it.
     */
    private var page = 1
    /**
     * Kept across pages and reset only when page 1 arrives, so state built while mixing in ad rows
     * restarts with a fresh list.
     */
    private var listDataHelper = ListDataHelper()
    private fun getPlaceholderText(): String = StringDecoder.decodeString("")

    private fun getAlternateText(): String = StringDecoder.decodeString("")

    /**
     * requireView throws once the fragment has no view, so a presenter answer arriving late is
     * absorbed here instead of crashing.
     */
    private fun finishRefreshSafely() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D)?.finishRefresh()
        } catch (e: Exception) {
            // The view may already be gone; nothing to finish then
        }
    }

    override fun initViews() {
        presenter.attachView(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager =
            GridLayoutManager(context, 2)
        NewUserGiftHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerView4D))
        // Report scroll stops, and reaching the end of a fully loaded list
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only settled scrolls are reported, not each drag or fling step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString("")
                        )
                    )
                    val layoutManager = requireView().findViewById<RecyclerView>(R.id.recyclerView4D).layoutManager
                    val gridLayoutManager = layoutManager as GridLayoutManager
                    val lastVisibleItemPosition =
                        gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    // True when the final item is fully shown, e.g. position 19 of 20 items; with
                    // status End it means the user reached the bottom of a list that has nothing
                    // more to load.
                    if (lastVisibleItemPosition == gridLayoutManager.itemCount - 1) {
                        if (gravityAdapter?.loadMoreModule?.loadMoreStatus == LoadMoreStatus.End) {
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

        })
        gravityAdapter.loadMoreModule.loadMoreView = LoadMoreFooter(context?.applicationContext!!, getPlaceholderText())
        // Load-more starts a few items (three) before the last row, so the next page is usually
        // ready when the user gets there.
        gravityAdapter?.loadMoreModule?.preLoadNumber = 3
        gravityAdapter?.loadMoreModule?.setOnLoadMoreListener {
            loadData()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView4D).adapter = gravityAdapter
        // Retrying reuses the current page, because a failed load leaves page unchanged.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            loadData()
        }
    }

    override fun showGravityList(data: ArrayList<GravityBean>) {
        finishRefreshSafely()
        // Both branches pass the raw data, a per-item ad placement callback and adRow, so returned
        // lists may contain ad rows besides the wallpapers.
        if (page == 1) {
            listDataHelper.reset()
            gravityAdapter?.setNewData(listDataHelper.getMaxList(data, { bean, pos ->
                listDataHelper.randomOnlyOneAd(bean, pos)
            }, ::adRow))
        } else {
            gravityAdapter?.addData(listDataHelper.getMaxList(data, { bean, pos ->
                listDataHelper.randomOnlyOneAd(bean, pos)
            }, ::adRow))
        }
        // An empty page stops further load-more; otherwise page advances, e.g. after page 1
        // returns items the next load-more asks for page 2.
        if (data.size == 0) {
            gravityAdapter?.loadMoreModule?.loadMoreEnd()
        } else {
            page = page + 1
            gravityAdapter?.loadMoreModule?.loadMoreComplete()
        }
        // Any successful answer hides the no-network panel, even an empty one.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    /**
     * Ad rows are GravityBeans built from a single number: 1 for fixed banner ads, 2 for any other
     * ad type.
     */
    private fun adRow(type: ListDataHelper.ListAdType) =
        GravityBean(if (type == ListDataHelper.ListAdType.BANNER_FIXED_AD) 1 else 2)

    override fun loadData() {
        presenter.loadGravityList(page)
    }

    override fun initListeners() {
        // The preview gets the full adapter list and the tapped position, so the position indexes
        // that list, ad rows included.
        gravityAdapter?.setOnItemClickListener { adapter, v, position ->
            GravityPreviewActivity.start(
                requireContext(),
                GravityBeanList().also {
                    it.position = position
                    it.listData = gravityAdapter?.data as ArrayList<GravityBean>
                })
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D)
            .setRefreshHeader(ClassicsHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh4D).setOnRefreshListener {
            // Resetting to 1 before loading makes the answer replace the list rather than append
            // to it.
            page = 1
            loadData()
        }
    }

    override fun onLoadError(error: Int) {
        finishRefreshSafely()
        // A failed first page shows the retry panel; a failed later page just ends the footer and
        // keeps page, so the next load-more asks for the same page again.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility =
                View.VISIBLE
        } else {
            gravityAdapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gravity_wallpaper_nature;
    }
}
