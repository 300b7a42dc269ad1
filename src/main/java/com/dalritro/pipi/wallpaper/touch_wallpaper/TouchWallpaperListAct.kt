/*
 * Shows a two-column, paged grid of touch wallpapers loaded through HomePresenter, with
 * pull-to-refresh, load-more and a no-network retry panel. The page counter is the shared state.
 * postData requests the current page of 20 items. showItems either replaces the list on page 1 or
 * appends it and advances the counter. showError chooses between the retry panel and stopping the
 * load-more spinner. Refresh resets the counter to 1 before fetching, while load-more and the
 * retry panel refetch the current page. Scroll-idle, item clicks and onStart each send a tracking
 * event carrying the page tag.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.activity_touch_wallpaper_list.*
import unnamed.EventTracker
import unnamed.LoadMoreFooter
import unnamed.PageTagResolver
import unnamed.StringDecoder
import com.scwang.smartrefresh.layout.api.RefreshLayout

class TouchWallpaperListAct : BaseActivity {

    companion object {
        /**
         * 启动页面
         */
        fun start(context: Context, pageTag: PageTag = PageTag.UNKNOWN) {
            // Builds an explicit intent and attaches the page tag through PageTagResolver before
            // launching. The tag defaults to UNKNOWN when the caller gives none.
            val intent = Intent(context, TouchWallpaperListAct::class.java)
            PageTagResolver.putPageTag(intent, pageTag)
            context.startActivity(intent)
        }
    }

    private var presenter = HomePresenter()
    /**
     * Holds the next page to request, starting at 1. Only a non-empty result advances it, so after
     * an empty page or an error the next request repeats the same page.
     */
    private var page = 1
    private var adapter = TouchWallpaperListAdapter()

    // 分类
    private var category: CategoryBean? = null

    // 空构造
    constructor() : super()

    constructor(category: CategoryBean) : super() {
        this.category = category
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_touch_wallpaper_list
    }

    private fun pageTagText(): String {
        return StringDecoder.decode("")
    }

    override fun initViews() {
        // Lays the items out in a grid two columns wide.
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(this))
    }

    override fun bindListeners() {
        super.bindListeners()

        imgBack.setOnClickListener { onBackClick(it) }

        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracks only when scrolling settles to idle, so one event is sent per settled
                // scroll rather than one per scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            cominghur2 = StringDecoder.decode(""),
                            cominghur3 = getPageTag().info
                        )
                    )
                }
            }
        })

        // 重试
        clNoNetRoot.setOnClickListener { onNoNetClick(it) }
        // 刷新
        refreshView.setOnRefreshListener { onRefresh(it) }

        // 列表项被点击
        adapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        // 加载更多
        adapter.loadMoreModule.setOnLoadMoreListener { onRetry() }
    }

    /**
     * The presenter's result may mix bean types, so only TouchWallpaperBean entries reach
     * showItems. A page holding none of them arrives as an empty list and ends load-more.
     */
    override fun postData() {
        presenter.loadBaseBeans(
            page,
            20,
            type = StringDecoder.decode(""),
            categoryName = StringDecoder.decode(""),
            onError = { showError() },
            onSuccess = {
                val ad = ArrayList<TouchWallpaperBean>()
                for (bean in it) {
                    if (bean is TouchWallpaperBean)
                        ad.add(bean)
                }

                showItems(ad)
            })
    }

    override fun initView() {
        // 加载更多
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(this, pageTagText())
        // Lets load-more fire before the user reaches the very last items, so the next page starts
        // loading early.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onRetry() {
        postData()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // The counter is reset before fetching, so showItems replaces the current list instead of
        // appending to it.
        page = 1
        postData()
    }

    // 无网络、加载失败重试
    private fun onNoNetClick(v: View) {
        postData()
    }

    // 隐藏刷新
    private fun hideRefresh() {
        refreshView?.finishRefresh()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // This cast relies on postData's filtering, which keeps every adapter item a
        // TouchWallpaperBean.
        val item = adapter.data[position] as TouchWallpaperBean

        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur4 = item.id,
                cominghur5 = getPageTag().info,
                cominghur7 = StringDecoder.decode(if (item.execVipFeatures == 1) "" else "")
            )
        )
        // Passes this list as the source tag, so the detail screen can tell where it was opened
        // from.
        TouchWallpaperDetailAct.start(this, item, pageTagSource = PageTag.TOUCH_WALLPAPER_LIST)
    }

    // 显示列表
    fun showItems(files: ArrayList<TouchWallpaperBean>) {
        // 结束刷新
        hideRefresh()
        // Example: page 1 replaces any old items, while page 3 appends its items after the 40
        // already shown.
        if (page == 1) {
            adapter.setList(files)
        } else {
            adapter.addData(files)
        }

        // Example: page 4 returns 0 items, so loadMoreEnd stops further loading and page stays at
        // 4. A full page instead advances page to 5.
        if (files.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // 隐藏无网模块
        clNoNetRoot.visibility = View.GONE
    }

    // 显示错误信息
    fun showError() {
        hideRefresh()

        // A failure on the first page leaves nothing to show, so the retry panel appears. Later
        // failures keep the list visible and only stop the spinner, and page is unchanged so the
        // next load-more retries it.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen returns to the foreground, so this event can fire more
        // than once per visit.
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cominghur2 = StringDecoder.decode(""),
                cominghur3 = getPageTag().info
            )
        )
    }

}
