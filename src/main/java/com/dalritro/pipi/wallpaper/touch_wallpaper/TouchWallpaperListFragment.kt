/*
 * Shows a paged two-column grid of touch wallpapers. Each load asks the presenter for 20 items,
 * keeps only the TouchWallpaperBean entries, and either replaces the list (page 1) or appends to
 * it. The shared `page` counter moves forward only after a non-empty result, and pull-to-refresh
 * resets it to 1. When a request fails on the first page, a no-network layout appears, and tapping
 * it retries. Tapping an item logs an event and opens the detail screen.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import unnamed.EventTracker
import unnamed.LoadMoreFooter
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

class TouchWallpaperListFragment : BaseFragment() {

    private var presenter = HomePresenter()
    /**
     * 1-based index of the next page to request; changed only in onListLoaded and the refresh
     * listener.
     */
    private var page = 1
    private var adapter = TouchWallpaperListAdapter()
    override fun setupAdapter() {
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(), cacheKey())
        // Makes the footer start loading the next page shortly before the user reaches the very
        // last item.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    // Key handed to the load-more footer
    private fun cacheKey(): String {
        return StringDecoder.decode("")
    }

    override fun loadData() = postData()

    fun postData() {
        // Passes the page, a page size of 20 and two decoded arguments; the first lambda handles
        // failure and the trailing lambda handles success.
        presenter.loadBaseBeans(
            page,
            20,
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            {
                showNetworkState()
            }
        ) { list ->
            val imageList = ArrayList<TouchWallpaperBean>()
            // Keeps only TouchWallpaperBean entries, so the cast in the item click listener holds
            // for everything in the adapter.
            for (bean in list) {
                if (bean is TouchWallpaperBean) {
                    imageList.add(bean)
                }
            }
            onListLoaded(imageList)
        }
    }

    fun onListLoaded(list: ArrayList<TouchWallpaperBean>) {
        stopRefreshing()
        // Page 1 replaces the list, so a refresh drops the old items; any later page is appended.
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        // An empty page ends load-more and leaves page unchanged. For example, page 3 returning 20
        // items moves page to 4; if page 4 then returns nothing, the footer shows the end state
        // and page stays at 4.
        if (list.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful load hides the no-network layout, including a retry started by tapping
        // it.
        view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility = View.GONE
    }

    private fun stopRefreshing() {
        view?.findViewById<SmartRefreshLayout>(R.id.refreshView)?.finishRefresh()
    }

    fun showNetworkState() {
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
        stopRefreshing()
        // With nothing loaded yet, the no-network layout is shown. Otherwise the load-more spinner
        // is simply released. Page is not advanced in either case, so a retry asks for the same
        // page again.
        if (page == 1) {
            view?.findViewById<ConstraintLayout>(R.id.clNoNetRoot)?.visibility =
                View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as TouchWallpaperBean
            // Guards only the event logging (including the conversion of bean.id), so a failure
            // there still opens the detail screen.
            try {
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        null,
                        bean.id.toInt()
                    )
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            TouchWallpaperDetailAct.start(
                requireContext(),
                bean,
                false,
                PageTag.TOUCH_WALLPAPER_TAB
            )
        }
        // Requests whatever page is stored in page, which onListLoaded has already advanced.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        val rcvList = requireView().findViewById<RecyclerView>(R.id.rcvList)
        NewUserGiftHelper.attachToRecyclerView(rcvList)
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Runs the checks only once a scroll has come to rest, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            null,
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )
                    )
                    // Returns early if the fragment's view or the list is gone by the time the
                    // callback fires.
                    if (view?.findViewById<RecyclerView>(R.id.rcvList) == null) {
                        return
                    }

                    val layoutManager =
                        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager
                    // The cast holds because initViews installs a GridLayoutManager.
                    val gridLayoutManager = layoutManager as GridLayoutManager

                    val lastPos = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    // True when the final item is fully shown; with 40 items, lastPos must be 39.
                    val isBottom = lastPos == gridLayoutManager.itemCount - 1
                    if (isBottom) {
                        // Logs a separate event only when the bottom is reached after load-more
                        // has hit its end state.
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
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
            }
        })

        // Retries the same page that failed.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            postData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView).setOnRefreshListener {
            // Resetting to 1 makes onListLoaded replace the list instead of appending to it.
            page = 1
            postData()
        }
    }

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rcvList).layoutManager =
            GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshView)
            .setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun onLazyLoad() {
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_touch_wallpaper_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
