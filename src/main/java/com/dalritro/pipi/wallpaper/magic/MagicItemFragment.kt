/*
 * Shows one category's items as a paged two-column grid, fed by HomePresenter through the
 * MagicView callbacks. loadData requests pageNumber, and the presenter answers with
 * onMagicListLoaded or onLoadError. Page 1 replaces the adapter list after resetting
 * listDataHelper, while later pages are appended. Both pass through getMaxList, with adRow
 * building the ad rows. Pull-to-refresh resets to page 1, and the footer, refresh header and error
 * view all reuse loadData.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import kotlinx.android.synthetic.main.fragment_nature_magic_item_layout.*
import unnamed.EventTracker
import unnamed.LoadMoreFooter
import unnamed.MagicView
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

class MagicItemFragment() : BaseFragment(),
    MagicView {
    /**
     * Stays null when the no-argument constructor is used, and is only passed on to
     * MagicPreviewActicity when an item is clicked.
     */
    private var category: CategoryBean? = null
    private var adapter = MagicAdapter()
    /**
     * Page to request next. It advances only after a non-empty page, so a failed or empty load
     * asks for the same page again.
     */
    var pageNumber = 1
    var presenter = HomePresenter()
    /**
     * Keeps ad-insertion state across appended pages and is reset only when page 1 arrives.
     */
    private val listDataHelper = ListDataHelper()
    override fun getLayoutId(): Int = R.layout.fragment_nature_magic_item_layout


    constructor(category: CategoryBean) : this() {
        this.category = category
    }

    override fun initData() {
        // Registers this fragment as the presenter's MagicView, which is how loaded pages and
        // errors come back here.
        presenter.setMagicListenerChecked(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(), getRequestTag())
        // Fires load-more while two items are still left before the end, so the next page is
        // requested before the user reaches the bottom.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun getRequestTag(): String =
        StringDecoder.decodeString("")

    override fun refreshList() {
        super.refreshList()
        adapter?.notifyDataSetChanged()

    }
    override fun loadData() {
        presenter.loadMagicBySearch(pageNumber, StringDecoder.decodeString(""))
    }


    /**
     * Builds an ad row for listDataHelper: BANNER_FIXED_AD gives MagicBean(1), and any other type
     * gives MagicBean(2).
     */
    private fun adRow(type: ListDataHelper.ListAdType) =
        MagicBean(if (type == ListDataHelper.ListAdType.BANNER_FIXED_AD) 1 else 2)

    override fun initViews() {
        recyclerViewMagic.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewMagic.adapter = adapter
        refreshMagic.setRefreshHeader(ClassicsHeader(requireContext()))
    }
    override fun onMagicListLoaded(list: ArrayList<MagicBean>) {
        finishRefreshView()
        // Page 1 comes from the first load, a refresh or an error-view retry. The reset stops ad
        // state from earlier pages carrying into the new list.
        if (pageNumber == 1) {
            listDataHelper.reset()
            adapter.setList(listDataHelper.getMaxList(list, { magicBean, adType ->
                listDataHelper.randomOnlyOneAd(magicBean,adType)
            }, ::adRow))
        }else {
            adapter.addData(listDataHelper.getMaxList(list, { magicBean, adType ->
                listDataHelper.randomOnlyOneAd(magicBean,adType)
            }, ::adRow))
        }
        // An empty page puts the footer into its End state so it stops asking for more. For
        // example, after pages 1 and 2 load, pageNumber is 3, and an empty reply leaves it at 3.
        if (list.size == 0) {
            //注册还有没有更多数据了。避免继续上啦加载
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            pageNumber++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Hides the error view after any successful reply, including an empty one.
        clNoNetRoot.visibility = View.GONE
    }

    override fun onLoadError(errorCode: Int) {
        finishRefreshView()
        // Only a first-page failure shows the full error view. A failed load-more just re-arms the
        // footer.
        if (pageNumber == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        }else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        // The errorCode is not included in the tracked event.
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(cominghur = StringDecoder.decodeString(""), cominghur1 = StringDecoder.decodeString(""), cominghur2 = StringDecoder.decodeString(""), cominghur3 = StringDecoder.decodeString(""), cominghur4 = StringDecoder.decodeString(""))
        )
    }

    /**
     * Stops the refresh animation. Any exception thrown by the view is swallowed so the callback
     * can go on.
     */
    private fun finishRefreshView() {
        try {
            refreshMagic.finishRefresh()
        } catch (e: Exception) {}
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initListeners() {
        NewUserGiftHelper.attachToRecyclerView(recyclerViewMagic)
        
        recyclerViewMagic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Events are reported only once scrolling settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(cominghur = StringDecoder.decodeString(""), cominghur1 = StringDecoder.decodeString(""), cominghur2 = StringDecoder.decodeString(""), cominghur3 = StringDecoder.decodeString(""))
                    )
                    if (recyclerViewMagic == null) {
                        return
                    }
                    val gridLayoutManager = recyclerViewMagic.layoutManager as GridLayoutManager
                    val lastCompletelyVisibleItemPosition =
                        gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    val itemCount = gridLayoutManager.itemCount
                    // 判断是否滚动到底部并且已没有更多数据
                    if (lastCompletelyVisibleItemPosition == itemCount - 1
                        && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                    ) {
                        EventTracker.trackEvent(
                            StringDecoder.decodeString(""),
                            EventTracker.buildEventJson(cominghur = StringDecoder.decodeString(""), cominghur1 = StringDecoder.decodeString(""), cominghur2 = StringDecoder.decodeString(""), cominghur3 = StringDecoder.decodeString(""), cominghur4 = StringDecoder.decodeString(""))
                        )
                    }
                }
            }
        })
        // Retries the current pageNumber without resetting it.
        clNoNetRoot.setOnClickListener {
            loadData()
        }
        refreshMagic.setOnRefreshListener {
            // Going back to page 1 makes the next reply replace the list rather than append to it.
            pageNumber = 1
            loadData()
        }
        
    }

    override fun bindAdapterListeners() {
        super.bindAdapterListeners()
        
        // 设置适配器的监听器
        adapter.setOnItemClickListener(
                { adapter, view, position ->
                    val magicBean = adapter.data[position] as MagicBean
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(cominghur = StringDecoder.decodeString(""), cominghur1 = StringDecoder.decodeString(""), cominghur2 = StringDecoder.decodeString(""), cominghur3 = StringDecoder.decodeString(""), cominghur4 = StringDecoder.decodeString(""), cominghur5 = magicBean.id.toString())
                    )
                    MagicPreviewActicity.start(
                        requireContext(), magicBean,
                        category
                    )
                })
        
        // Footer loads use the pageNumber already advanced by the last non-empty page.
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

}
