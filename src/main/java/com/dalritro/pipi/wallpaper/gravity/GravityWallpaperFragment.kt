/*
 * Shows gravity wallpapers as a two-column paged grid, with ad rows mixed in, and asks
 * HomePresenter for each page; results come back through showGravityList or onLoadError. The page
 * counter is shared by every load path: pull-to-refresh sets it to 1, while load-more and the
 * no-network retry request whatever page it currently holds. Page 1 replaces the list and later
 * pages append to it. Tapping a row opens the preview screen with a copy of the list. Scroll stops
 * and reaching the end of the list are reported as tracking events.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper.*
import unnamed.EventTracker
import unnamed.GravityView
import unnamed.LoadMoreFooter
import unnamed.NewUserGiftHelper
import unnamed.StringDecoder

/**
 * 动态壁纸Fragment
 */
class GravityWallpaperFragment : BaseFragment(),GravityView {

    /**
     * Holds both wallpaper rows and the ad rows built by adRow, so adapter positions include the
     * ads.
     */
    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()

    /**
     * This is the next page to request. It only advances after a non-empty page arrives, so a
     * failed or empty load asks for the same page again.
     */
    private var page = 1
    /**
     * Reset before page 1 is shown, so ad placement starts over for a fresh list.
     */
    private val listDataHelper = ListDataHelper()

    private fun getDefaultString() = StringDecoder.decodeString("")

    private fun getRequestTag() = StringDecoder.decodeString("")

    /**
     * 完成刷新
     */
    private fun finishRefreshing() {
        // Any exception from the refresh layout is swallowed, so the result handling after this
        // call still runs.
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
            // Ignore refresh errors
        }
    }

    override fun initViews() {
        // Registers this fragment as the GravityView that the presenter reports results to.
        presenter.attachView(this)
        recyclerView4D.layoutManager = GridLayoutManager(context, 2)
        // The `!!` throws if the fragment is not attached to a context when this runs.
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(context?.applicationContext!!, getDefaultString())
        // Load-more fires when the list is within 3 items of its end.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        recyclerView4D.adapter = adapter
        // 绑定无网络布局点击事件刷新数据
        clNoNetRoot.setOnClickListener { loadData() }
    }

    override fun onResume() {
        super.onResume()
        // Rebinds all rows whenever the fragment returns to the foreground.
        adapter?.notifyDataSetChanged()
    }

    override fun showGravityList(list: ArrayList<GravityBean>) {
        finishRefreshing()
        if (page == 1) {
            listDataHelper.reset()
            // Each batch goes through getMaxList, with randomOnlyOneAd and adRow passed in for ad
            // handling. It replaces the list on page 1 and is appended otherwise.
            adapter.setList(listDataHelper.getMaxList(list, { bean, adType ->
                listDataHelper.randomOnlyOneAd(bean, adType)
            }, ::adRow))
        } else {
            adapter.addData(listDataHelper.getMaxList(list, { bean, adType ->
                listDataHelper.randomOnlyOneAd(bean, adType)
            }, ::adRow))
        }
        // For example, if page 2 returns 10 items, page becomes 3. If page 3 then returns nothing,
        // load-more ends and page stays 3.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network view, even an empty page.
        clNoNetRoot.visibility = View.GONE
    }

    /**
     * BANNER_FIXED_AD gives GravityBean(1), and every other ad type gives GravityBean(2).
     */
    private fun adRow(type: ListDataHelper.ListAdType) =
        GravityBean(if (type == ListDataHelper.ListAdType.BANNER_FIXED_AD) 1 else 2)

    /**
     * Refresh, load-more and the no-network tap all come through here.
     */
    override fun loadData() {
        presenter.loadGravityList(page)
    }

    override fun initListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            val list = adapter.data

            // 上报列表点击事件
            try {
                // The lookup and the tracking call are both inside the try, so a failure is only
                // logged and the navigation below still runs.
                val gravityBean = list[position]
                EventTracker.trackEvent(
                    StringDecoder.decodeString(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        cominghur5 = gravityBean.id.toString()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The preview receives a copy of the adapter data, ad rows included, along with the
            // tapped position.
            GravityPreviewActivity.start(requireContext(), GravityBeanList().apply {
                this.position = position
                this.listData = ArrayList(list)
            })
        }
        refresh4D.setRefreshHeader(ClassicsHeader(context))
        refresh4D.setOnRefreshListener {
            // Resetting to page 1 makes the response replace the list instead of appending to it.
            page = 1
            loadData()
        }
    }

    override fun onLoadError(errorCode: Int) {
        finishRefreshing()
        // A failed first page shows the no-network view. A failed later page resets the footer, so
        // the next scroll retries the same page.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }

        // 上报加载失败
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
        )
    }


    /**
     * 设置滚动监听
     */
    override fun bindListeners() {
        NewUserGiftHelper.attachToRecyclerView(recyclerView4D)

        // 添加滚动监听，检测滚动到底部
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // 当滚动停止时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 上报滚动停止事件
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            cominghur2 = StringDecoder.decodeString(""),
                            cominghur3 = StringDecoder.decodeString("")
                        )
                    )

                    // This cast depends on the GridLayoutManager set in initViews.
                    val layoutManager = recyclerView4D.layoutManager as GridLayoutManager
                    // 检查是否滚动到底部，且已没有更多数据
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
                        && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        // 追踪页面滑动到底部
                        EventTracker.trackEvent(
                            StringDecoder.decodeString(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString("")
                            )
                        )
                    }
                }
            }
        })
    }

    /**
     * This only delegates to the superclass; nothing is released here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        // This layout supplies refresh4D, recyclerView4D and clNoNetRoot, which are used through
        // the synthetic import.
        return R.layout.fragment_gravity_wallpaper
    }
}
