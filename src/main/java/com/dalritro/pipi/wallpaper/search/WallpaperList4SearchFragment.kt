/*
 * Shows paged wallpaper search results in a two-column grid. search() sets the keyword, resets the
 * page and calls loadData(), which asks WallpaperSearchLoader for that page. Results return
 * through showSearchResult(), which either replaces or appends adapter data with ad rows mixed in
 * by ListDataHelper. The load-more listener calls loadData() again. The fragment registers on
 * EventBus in setupAdapter() and unregisters in onDestroy(). While registered it updates rows on
 * WallpaperInteraction events and posts BelongState to report whether this channel found anything.
 */
package com.dalritro.pipi.wallpaper.search

import android.text.TextUtils
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_search_result.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.BelongState
import unnamed.EventTracker
import unnamed.LoadMoreFooter
import unnamed.StringDecoder
import unnamed.WallPaperListPosition
import unnamed.WallpaperInteraction
import unnamed.WallpaperListView
import unnamed.WallpaperSearchLoader

class WallpaperList4SearchFragment : BaseFragment(),
    WallpaperListView {

    /**
     * Goes to the adapter constructor, each search request, BelongState events and the detail
     * screen; set it via withChannelId before setupAdapter runs, since the adapter copies it at
     * construction.
     */
    var channelId = 0
    var presenter: WallpaperSearchLoader? = null
    var adapter: WallPaperListAdapter? = null
    /**
     * 搜索关键词
     */
    var keyword = ""
    var dataHelper = ListDataHelper()
    var wallpaperList = ArrayList<WallPaperBean>()
    /**
     * The page the next request asks for; search() resets it to 1, and it grows only after a full
     * page arrives.
     */
    var page = 1 // 当前页
    /**
     * Serves as the request size, the preload threshold and the cutoff that ends paging.
     */
    private var pageSize = 10 // 每页请求条数

    /**
     * Updates only the first bean whose id matches, then stops via return@loop and refreshes that
     * row; flags are checked in the order collect, like, cancel collect, cancel like, and only the
     * first true one applies, e.g. collectNum 5 with isClickCol becomes 6 and collectStatus true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperInteraction) { // 收藏 喜欢 点赞等行为变化
        var indexOf = -1
        adapter?.data.let {
            it as ArrayList<WallPaperBean>
            run loop@{
                it.forEachIndexed { index, bean ->
                    if (bean.id == event.wallpaperId) {
                        if (event.isClickCol) {//收藏
                            bean.collectNum = bean.collectNum + 1
                            bean.collectStatus = true
                        } else if (event.isClickLike) {//点赞
                            bean.likeNum = bean.likeNum + 1
                            bean.likeStatus = true
                        } else if (event.isClickCancelCol) { // 取消收藏
                            bean.collectNum = bean.collectNum - 1
                            bean.collectStatus = false
                        } else if (event.isClickCancelLike) { // 取消点赞
                            bean.likeNum = bean.likeNum - 1
                            bean.likeStatus = false
                        }
                        Tag.log(StringDecoder.decode("") + bean)
                        indexOf = index
                        return@loop
                    }
                }
            }
        }

        adapter?.notifyItemChanged(indexOf)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in setupAdapter.
        EventBus.getDefault().unregister(this)
    }

    override fun setupAdapter() {
        super.setupAdapter()
        presenter = WallpaperSearchLoader()
        presenter?.setWallpaperListener(this)
        adapter = WallPaperListAdapter(requireActivity(), wallpaperList, true, channelId)
        adapter?.setAdTag(AdTag.AD_33024)
        adapter?.setSecondAdTag(AdTag.AD_33016)
        adapter?.loadMoreModule?.loadMoreView = LoadMoreFooter(requireContext(), StringDecoder.decode(""))
        // Asks the load-more module to start the next request while the user is still within
        // pageSize items of the end.
        adapter?.loadMoreModule?.preLoadNumber = pageSize

        // Registered only after the adapter exists, so interaction events always have data to
        // search.
        EventBus.getDefault().register(this)
    }

    /**
     * 展示搜索结果
     */
    override fun showSearchResult(list: ArrayList<WallPaperBean>, keyword: String) {
        // First page: scroll to top and reset the helper so ad placement starts over before the
        // data is replaced.
        if (page == 1) {
                rcvWallpaperListFrag.scrollToPosition(0)

            dataHelper.reset()
            adapter?.setNewData(dataHelper.getMaxList(list, { bean, type ->
                dataHelper.randomOnlyOneAd(bean, type)
            }, ::adRow))
            // Both branches post BelongState, so listeners learn whether this channel had results.
            if (list.size == 0) { // 空列表
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyView)
                EventBus.getDefault().post(BelongState(channelId, false))
            } else {
                EventBus.getDefault().post(BelongState(channelId, true))
            }

            EventTracker.trackEvent(
                StringDecoder.decode(""), EventTracker.buildEventJson(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(if (list.size == 0) "" else ""),
                    StringDecoder.decode(if (channelId == 0) "" else "")
                )
            )
        } else {
            // Later pages append without resetting dataHelper, so ad placement continues across
            // pages.
            adapter?.addData(dataHelper.getMaxList(list, { bean, type ->
                dataHelper.randomOnlyOneAd(bean, type)
            }, ::adRow))
        }
        // With pageSize 10, 10 items finish this load and move page to 2; 7 items end paging and
        // leave page unchanged.
        if (list.size >= pageSize) {
            adapter?.loadMoreModule?.loadMoreComplete()
            page++
        } else {
            adapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    /**
     * Builds the bean the helper inserts as an ad row: type 9 for BANNER_FIXED_AD, 10 for every
     * other ad type.
     */
    private fun adRow(type: ListDataHelper.ListAdType) =
        WallPaperBean(if (type == ListDataHelper.ListAdType.BANNER_FIXED_AD) 9 else 10)

    /**
     * 进行独立搜索
     */
    fun search(keyword: String) {
        this.keyword = keyword
        // Resetting the page sends the response down the replace branch of showSearchResult.
        page = 1
        loadData()
    }

    override fun loadData() {
        super.loadData()
        // An empty keyword sends no request, so the list keeps whatever it shows.
        if (!TextUtils.isEmpty(keyword)) presenter?.searchWallpapers(keyword, page, pageSize, channelId)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
    }

    override fun setListeners() {
        super.setListeners()
        // Passes the whole adapter list and the clicked position to the detail screen, then
        // reports action 4 with the clicked wallpaper's id.
        adapter?.setOnItemClickListener { ada, _, pos -> // 跳转至详情
            val dataList = ada.data as ArrayList<WallPaperBean>
            DetailPresenter.startDetail(
                requireContext(),
                WallPaperListPosition(dataList, pos),
                pageTag = PageTag.SEARCH,
                channelId = channelId
            )
            WallPaperModuleHelper.reportWallpaperAction(4, dataList[pos].id)
        }

        adapter?.loadMoreModule?.setOnLoadMoreListener {
            // Reuses the page number showSearchResult already advanced.
            loadData()
        }
    }

    /**
     * Ends the loading state; on the first page it shows the empty layout and posts BelongState
     * false. Exceptions, such as requireContext on a detached fragment, are swallowed.
     */
    override fun onLoadError(type: Int) {
        try {
            adapter?.loadMoreModule?.loadMoreComplete()
            if (page == 1) {
                val emptyView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                adapter?.setEmptyView(emptyView)
                EventBus.getDefault().post(BelongState(channelId, false))
            }
        } catch (e: Exception) {

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_search_result
    }

    /**
     * Returns this for chaining at creation time, before setupAdapter reads channelId.
     */
    fun withChannelId(channelId: Int) : WallpaperList4SearchFragment {
        this.channelId = channelId
        return this
    }

}
