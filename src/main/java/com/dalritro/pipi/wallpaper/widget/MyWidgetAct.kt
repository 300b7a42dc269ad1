/*
 * Shows a paged, pull-to-refresh list of widgets and records tracking events for page views, item
 * exposure and back presses. Intent extras set widgetType, sourceType and extraId. The first two
 * are sent with each page request made through pageTracker, and widgetType also becomes the
 * adapter's position. pageIndex is the shared paging state: refresh and a new intent reset it to
 * 1, load-more requests its current value, and onWidgetsLoaded replaces the list on page 1,
 * appends otherwise, and advances it only after a full page.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import unnamed.ValueListener
import unnamed.EventTracker
import unnamed.LoadMoreFooter
import unnamed.StringDecoder
import unnamed.ThemeApi
import unnamed.WidgetCallback
import unnamed.WidgetManager

class MyWidgetAct: BaseActivity(), WidgetCallback {
    /**
     * Sends each page request in reportPageView, and initData registers this activity with it as
     * the WidgetCallback.
     */
    private val pageTracker = ThemeApi()

    /**
     * One-based page number sent with each request.
     */
    var pageIndex = 1
    /**
     * Items per request, and also the threshold onWidgetsLoaded uses to decide whether another
     * page may exist.
     */
    var pageSize = 20

    /**
     * These defaults match the fallbacks in parseIntent, so a missing extra leaves them unchanged.
     */
    var widgetType = -1
    var sourceType = 2
    var extraId = 2

    /**
     * Decoded on every read and handed to the load-more footer in initViews.
     */
    private val pageKey: String
        get() = StringDecoder.decode("")


    // 列表项曝光上报
    private val exposureListener = object : ItemExposureOnScrollListener<Int>() {
        // Positions outside adapter.data are ignored so indexing cannot throw. The size label
        // joins column and row counts, so 4 columns and 2 rows give "4*2", and a null code is sent
        // as an empty string.
        override fun reportExposure(position: Int, data: Int) {
            if (position >= 0 && position < adapter.data.size) {
                val widgetBean = adapter.data[position]
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        "${widgetBean.colNum}*${widgetBean.rowNum}",
                        widgetBean.code ?: "",
                    )
                )
            }
        }

        override fun getItemCount(): Int = adapter.data.size

        // A valid position is its own exposure key, while any other position is marked as not
        // exposable.
        override fun getExposureState(position: Int): Pair<Boolean, Int?> {
            return if (position in 0 until adapter.data.size) {
                Pair(true, position)
            } else {
                Pair(false, null)
            }
        }
    }


    /**
     * The safe call skips the stop when the refresh layout is not found.
     */
    private fun finishRefresh() {
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget)?.finishRefresh()
    }

    /**
     * Starts again from the first page and immediately requests it, which makes onWidgetsLoaded
     * replace the list rather than append.
     */
    private fun resetPage() {
        pageIndex = 1
        reportPageView()
    }

    /**
     * Created on first use, and shared by the exposure listener, parseIntent and every paging
     * callback.
     */
    val adapter by lazy {
        // 函数一：创建 Adapter 实例。
        fun createAdapter(): WidgetListAdapter {
            return WidgetListAdapter()
        }

        createAdapter()
    }

    override fun getLayoutId(): Int = R.layout.activity_my_widget

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Clears the previous intent's items before the new extras are parsed and page 1 is
        // requested.
        adapter.setNewData(arrayListOf())
        parseIntent(intent)
        resetPage()
    }

    private fun parseIntent(intent: Intent?) {
        // A null intent or a missing extra falls back to the same defaults as the field
        // initializers.
        widgetType = intent?.getIntExtra(StringDecoder.decode(""), -1) ?: -1
        sourceType = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        extraId = intent?.getIntExtra(StringDecoder.decode(""), 2) ?: 2
        Tag.log("${StringDecoder.decode("")}$sourceType${StringDecoder.decode("")}$extraId${StringDecoder.decode("")}$widgetType")
        adapter.position = widgetType

        // 页面上报
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
        )
        // Attaches the exposure listener each time an intent is parsed; onWidgetsLoaded attaches
        // it again after every first page.
        exposureListener.attachTo(findViewById(R.id.rcvList))
    }

    fun isSwipeEnabled(): Boolean {
        return false
    }

    fun onProgressUpdate(duration: Int) {}

    override fun onBackPressed() {
        // The activity is finishing once super returns, but the tracking event is still sent. The
        // title back area calls this method, so it sends the same event.
        super.onBackPressed()
        // 点击返回关闭按钮上报
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
        )
    }

    override fun initViews() {
        super.initViews()
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(this, pageKey)
        findViewById<View>(R.id.titleLine).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decode("")
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.rcvList).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList).adapter = adapter
    }

    override fun initData() {
        super.initData()
        WidgetManager.reloadWidgets(this)
        parseIntent(intent)
        pageTracker.withWidgetCallback(this)
    }

    override fun bindListeners() {
        super.bindListeners()
        // Clearing exposure state lets items be reported again after a refresh, before page 1 is
        // requested.
        findViewById<SmartRefreshLayout>(R.id.srlMyWidget).setOnRefreshListener {
            exposureListener.reset()
            resetPage()
        }
        // Requests the current pageIndex, which onWidgetsLoaded has already advanced after the
        // last full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            reportPageView()
        }
        adapter.callback = object : ValueListener<Int> {
            override fun call(code: Int) {
                when (code) {
                    // Code 300 shows a toast and closes the screen, and every other code is
                    // ignored.
                    300 -> {
                        ToastUtils.showShort(StringDecoder.decode(""))
                        finish()
                    }
                }
            }
        }
        findViewById<LinearLayout>(R.id.llBackTitle).setOnClickListener {
            onBackPressed()
        }
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(exposureListener)
    }

    fun reportPageView() {
        // 页面请求
        pageTracker.uploadWidget(
            sourceType.toString(),
            extraId.toString(),
            pageIndex.toString(),
            pageSize.toString(),
        )
    }

    override fun onWidgetsLoaded(widgets: ArrayList<WidgetBean>) {
        // Page 1 ends the refresh animation, replaces all data and shows the empty view when the
        // list is empty.
        if (pageIndex == 1) {
            finishRefresh()
            adapter.setNewData(widgets)
            if (widgets.size == 0) {
                try {
                    // Inflated without a parent, and any failure is swallowed, so the list simply
                    // stays blank.
                    val emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringDecoder.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {
                }
            }
            exposureListener.attachTo(findViewById(R.id.rcvList))
        } else {
            adapter.addData(widgets)
        }

        // With pageSize 20, a 20-item page completes loading and moves pageIndex from 1 to 2. A
        // 7-item page ends load-more and leaves pageIndex unchanged.
        if (widgets.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }
}
