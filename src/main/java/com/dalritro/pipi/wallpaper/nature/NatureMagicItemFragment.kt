/*
 * Shows one category's items in a two-column, paged grid with pull-to-refresh, load-more, a retry
 * view and scroll tracking. The category comes from the arguments bundle, and HomePresenter
 * fetches pages for its code. Results come back through the MagicView callbacks, which fill the
 * adapter and move the shared page counter. Refresh, retry and load-more all go back through
 * loadData, and tapping an item opens the preview screen with that item.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.magic.MagicAdapter
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import unnamed.EventTracker
import unnamed.LoadMoreFooter
import unnamed.MagicView
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

class NatureMagicItemFragment : BaseFragment(), MagicView {
    
    
    /**
     * Stays null when the fragment has no arguments; loadData then searches with an empty code.
     */
    private var category: CategoryBean? = null
    
    private val presenter = HomePresenter()
    /**
     * Number of the next page to request; it grows only after a non-empty page arrives.
     */
    private var page = 1

    private val adapter = MagicAdapter()

    companion object {
        private val categoryKey = StringDecoder.decodeString("")

        fun newInstance(category: CategoryBean?): NatureMagicItemFragment {
            val fragment = NatureMagicItemFragment()
            val bundle = Bundle()
            bundle.putSerializable(StringDecoder.decodeString(""), category)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        arguments?.let {
            category = it.getSerializable(categoryKey) as CategoryBean?
        }
        // Registers this fragment to receive onMagicListLoaded and onLoadError, so it must happen
        // before the first loadData.
        presenter.setMagicListenerChecked(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(), getSourceTag())
        // With the adapter library's load-more module, the next page is requested while two items
        // are still left before the end.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getSourceTag(): String {
        return StringDecoder.decodeString("")
    }

    override fun loadData() {
        presenter.loadMagicBySearch(page, category?.code ?: "")
    }

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).layoutManager = GridLayoutManager(requireContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setRefreshHeader(ClassicsHeader(requireContext()))
    }

    /**
     * The page value tells a fresh list from a continuation. For example, a 20-item page 1
     * replaces the data and sets page to 2, and the next load-more appends page 2.
     */
    override fun onMagicListLoaded(list: ArrayList<MagicBean>) {
        finishRefreshing()
        if (page == 1) {
            adapter.setNewData(list)
        } else {
            adapter.addData(list)
        }
        // An empty page leaves page unchanged and marks load-more as ended. An empty page 1
        // therefore shows an empty grid with no footer loading.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the retry view, including one that follows a failed first
        // load.
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.GONE
    }

    override fun onLoadError(errorCode: Int) {
        finishRefreshing()
        // Only a failed first page shows the retry view. A failed later page just resets the
        // footer, and because page was not advanced, the next load-more asks for the same page
        // again.
        if (page == 1) {
            requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun bindListeners() {
        super.bindListeners()
        NewUserGiftHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic))
        requireView().findViewById<RecyclerView>(R.id.recyclerViewMagic).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Sent each time scrolling comes to rest, whatever the position.
                        EventTracker.trackEvent(
                            StringDecoder.decodeString(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString("")
                            )
                        )
                        // If this view is missing, the listener returns here and the end-of-list
                        // event is not sent.
                        requireView().findViewById<RecyclerView>(R.id.listHomeTab) ?: return
                        val layoutManager: GridLayoutManager = requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager as GridLayoutManager
                        // Reported when the last item is fully shown and there is nothing more to load
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {

                            // End is the status set by loadMoreEnd once an empty page has arrived.
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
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
                    else -> {

                    }
                }
            }
        })
        requireView().findViewById<ConstraintLayout>(R.id.clNoNetRoot).setOnClickListener {
            // Retries with the current page, which stays 1 after a failed first load.
            loadData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).setOnRefreshListener {
            // Resetting to 1 first makes the response replace the list rather than append to it.
            page = 1
            loadData()
        }
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        adapter.setOnItemClickListener { adapter, view, pos ->
            startActivity(Intent(requireContext(), MagicPreviewActicity::class.java).apply {
                // Here adapter is the click lambda's parameter, not the field; the tapped entry is
                // passed to the preview as a MagicBean.
                this.putExtra(StringDecoder.decodeString(""), adapter.data[pos] as MagicBean)
            })
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    /**
     * requireView throws once the view is gone, so a response arriving after that only skips
     * stopping the refresh animation.
     */
    private fun finishRefreshing() {
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshMagic).finishRefresh()
        } catch (e: Exception) {

        }
    }

    override fun getLayoutId() = R.layout.fragment_nature_magic_item_layout
}
