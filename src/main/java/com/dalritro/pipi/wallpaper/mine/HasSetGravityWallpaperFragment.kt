/*
 * Shows a paged two-column grid of gravity wallpapers that supports pull-to-refresh and load-more.
 * Requests go through WallPaperFetcher, which is given this fragment, and the results come back
 * through showGravities or onLoadFailed. The shared page counter decides whether a result replaces
 * or extends the list. gravityAdapter is lateinit and is created in initData, so initView and
 * initListener rely on initData having run first. EventBus events change like and collect counters
 * on items already loaded.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_has_set_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.GravityListView
import unnamed.LoadMoreFooter
import unnamed.StringDecoder
import unnamed.WallPaperFetcher
import unnamed.WallpaperInteraction

class HasSetGravityWallpaperFragment : BaseFragment(), GravityListView {

    /**
     * The fetcher is built on first use and is handed this fragment, which supplies the
     * showGravities and onLoadFailed callbacks.
     */
    private val presenter by lazy { WallPaperFetcher(this) }

    lateinit var gravityAdapter: GravityWallpaperListAdapter
    var wallpapers = ArrayList<WallPaperBean>()
    /**
     * This is the next page to request. It starts at 1, moves forward only after a full page
     * arrives, and a refresh resets it.
     */
    var page = 1
    /**
     * This is both the request size and the threshold for the last page: a response with fewer
     * items than this ends load-more.
     */
    private var pageSize = 10

    override fun getLayoutId(): Int {
        return R.layout.fragment_has_set_wallpaper
    }

    override fun initData() {
        super.initData()
        gravityAdapter = GravityWallpaperListAdapter()
        gravityAdapter.loadMoreModule.loadMoreView = LoadMoreFooter(requireContext(),getEmptyText())
        // Load-more is asked for once the list scrolls within pageSize items of its end.
        gravityAdapter.loadMoreModule.preLoadNumber = pageSize
        // Paired with the unregister in onDestroy, so events keep arriving while the fragment
        // object exists.
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        // The first load, refresh and load-more all use this call with whatever page currently
        // holds.
        presenter.fetchGravities(page, pageSize)
    }

    /**
     * 重置页码并重新加载数据
     */
    private fun resetPageAndLoad() {
        // Setting page to 1 before loading makes showGravities replace the list instead of
        // appending to it.
        page = 1
        loadData()
    }

    /**
     * 安全地结束刷新动画
     */
    fun finishRefreshSafely() {
        // Any exception is swallowed so that the caller's remaining steps still run.
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    override fun initView() {
        super.initView()
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = gravityAdapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperInteraction) {
        // Each adapter item is treated as a WallPaperBean to reach its id and counters.
        val gravityList = gravityAdapter.data as ArrayList<GravityBean>
        for (gravityBean in gravityList) {
            val wallPaperBean = gravityBean as WallPaperBean
            // Only the first item with a matching id is updated. The flags are checked in order:
            // collect, like, cancel collect, cancel like. Only the first flag that is true is
            // applied, so an event with both isClickCol and isClickLike set only increments
            // collectNum.
            if (wallPaperBean.id == event.wallpaperId) {
                if (event.isClickCol) {
                    wallPaperBean.collectNum += 1
                    wallPaperBean.collectStatus = true
                } else if (event.isClickLike) {
                    wallPaperBean.likeNum += 1
                    wallPaperBean.likeStatus = true
                } else if (event.isClickCancelCol) {
                    wallPaperBean.collectNum -= 1
                    wallPaperBean.collectStatus = false
                } else if (event.isClickCancelLike) {
                    wallPaperBean.likeNum -= 1
                    wallPaperBean.likeStatus = false
                }
                Tag.log("${StringDecoder.decodeString("")}$wallPaperBean")
                break
            }
        }
    }

    override fun showGravities(gravityList: ArrayList<GravityBean>) {
        // A first page, from the initial load or a refresh, replaces the adapter data. Later pages
        // are appended.
        if (page == 1) {
            // 第一页加载完成时安全地停止刷新动画
            finishRefreshSafely()
            
            gravityAdapter.setNewData(gravityList)
            
            // The empty view is only set for an empty first page, and only while the fragment has
            // a context to inflate with.
            if (gravityList.size == 0 && !(context == null)) {
                val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyMessage()
                gravityAdapter.setEmptyView(emptyView)
            }
        } else {
            gravityAdapter.addData(gravityList)
        }
        // With pageSize 10, receiving 10 items completes load-more and moves page from 1 to 2.
        // Receiving 7 marks the end and leaves page unchanged.
        if (gravityList.size < pageSize) {
            gravityAdapter.loadMoreModule.loadMoreEnd()
        } else {
            gravityAdapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    override fun onLoadFailed(code: Int) {
        // 加载失败时安全地停止刷新动画
        try {
            finishRefreshSafely()
            // Completing rather than ending load-more allows a retry. Because page was not
            // advanced, the retry asks for the same page again.
            gravityAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
            // 忽略异常
        }
        
        // A failure on the first page shows the empty message in place of the list.
        if (page == 1 && !(context == null)) {
            val emptyView = LayoutInflater.from(context).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyMessage()
            gravityAdapter.setEmptyView(emptyView)
        }
    }

    override fun initListener() {
        super.initListener()
        srlWallPaperList.setOnRefreshListener {
            resetPageAndLoad()
        }
        gravityAdapter.setOnItemClickListener { adapter, _, position ->
            GravityPreviewActivity.start(requireContext(), GravityBeanList().apply {
                this.position = position
                listData = (adapter.data as ArrayList<GravityBean>)
            })
        }
        gravityAdapter.loadMoreModule.setOnLoadMoreListener {
            // page was already advanced by the last full response, so this requests the following
            // page.
            loadData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getEmptyText(): String {
        return StringDecoder.decodeString("")
    }

    private fun getEmptyMessage(): String {
        return StringDecoder.decodeString("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
