/*
 * Shows gravity wallpapers in a three-column grid, fetched page by page through HomePresenter,
 * with pull-to-refresh, load-more and a tap-to-retry overlay. loadData asks the presenter for the
 * current page, and the presenter answers through showGravityList or onLoadError. The page counter
 * is the shared state: pull-to-refresh resets it to 1, and it moves forward only when a non-empty
 * page arrives. gravityList keeps the same items as the adapter, so a tapped item can open the
 * preview with the whole list. initViews attaches the presenter before any request is made.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.activity_gravity.*
import unnamed.EventTracker
import unnamed.GravityView
import unnamed.LoadMoreFooter
import unnamed.StringDecoder

class GravityActivity : BaseActivity(), GravityView {

    private var presenter = HomePresenter()

    private val adapter = GravityAdapter()

    /**
     * Next page to request; the value 1 means the result replaces the list instead of being
     * appended.
     */
    private var page = 1

    /** 壁纸列表 */
    private val gravityList: MutableList<GravityBean> = ArrayList()

    private fun pageTag(): String = StringDecoder.decode("")

    private fun loadMoreTag(): String = StringDecoder.decode("")

    override fun getLayoutId(): Int = R.layout.activity_gravity

    /**
     * 初始化点击监听器。
     */
    override fun initListeners() {
        super.initListeners()
        imgClose.setOnClickListener {
            finish()
        }
    }

    /**
     * Shared entry point for load-more, the retry overlay and pull-to-refresh; each one requests
     * whatever page is current.
     */
    override fun loadData() {
        presenter.loadGravityList(page)
    }

    /**
     * Example: after a refresh, page is 1 and 20 items arrive, so the list is replaced and page
     * becomes 2; the next load-more then asks for page 2 and appends.
     */
    override fun showGravityList(data: ArrayList<GravityBean>) {
        finishRefreshing()
        if (page == 1) {
            gravityList.clear()
            gravityList.addAll(data)
            adapter.setNewData(data)
        } else {
            gravityList.addAll(data)
            adapter.addData(data)
        }

        // An empty page marks the end of loading and leaves page unchanged, so no page number is
        // skipped.
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network overlay, including an empty one.
        clNoNetRoot.visibility = View.GONE
    }

    /**
     * A failed first page shows the full-screen overlay, which retries when tapped; a failed later
     * page only resets the footer, so further scrolling can trigger the same page again.
     */
    override fun onLoadError(errorCode: Int) {
        finishRefreshing()
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun initViews() {
        presenter.attachView(this)
        recyclerView4D.layoutManager = GridLayoutManager(this, 3)
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, one event is logged; a second event is logged only if the
                // last item is fully visible and load-more has already reached its end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEventJson(
                            cominghur = StringDecoder.decode(""),
                            cominghur1 = StringDecoder.decode(""),
                            cominghur2 = StringDecoder.decode("")
                        )
                    )
                    val layoutManager = recyclerView4D.layoutManager
                    // The cast relies on the GridLayoutManager set above.
                    if (
                        (layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
                        ==
                        layoutManager.getItemCount() - 1
                    ) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.trackEvent(
                                StringDecoder.decode(""),
                                EventTracker.buildEventJson(
                                    cominghur = StringDecoder.decode(""),
                                    cominghur1 = StringDecoder.decode(""),
                                    cominghur2 = StringDecoder.decode(""),
                                    cominghur3 = StringDecoder.decode("")
                                )
                            )
                        }
                    }
                }
            }
        })
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(
            this,
            loadMoreTag()
        )
        // Makes the library start the next request when the list is 3 items from its end, not only
        // when the end is reached.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        recyclerView4D.adapter = adapter
        // Retries the current page, which is still 1 when the first page failed.
        clNoNetRoot.setOnClickListener {
            loadData()
        }
    }

    override fun setListeners() {
        // 条目点击事件
        adapter.setOnItemClickListener { quickAdapter: BaseQuickAdapter<*, *>, view: View, itemPosition: Int ->
            GravityPreviewActivity.start(
                this,
                GravityBeanList().apply {
                    position = itemPosition
                    listData = gravityList as ArrayList<GravityBean>
                }
            )
        }

        refresh4D.apply {
            setRefreshHeader(ClassicsHeader(this@GravityActivity))
            // Resetting page before loading makes showGravityList replace the data instead of
            // appending it.
            setOnRefreshListener {
                // 下拉刷新
                page = 1
                loadData()
            }
        }
    }

    /**
     * Called first in both presenter callbacks so the refresh header stops in every case;
     * exceptions from finishRefresh are swallowed.
     */
    private fun finishRefreshing() {
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
            // ignore
        }
    }
}
