/*
 * Shows one author's wallpapers in a two-column paged grid, fetched through HomePresenter's search
 * with authorName. initData registers the fragment as the presenter's listener and sets up the
 * load-more footer. Each load-more request calls loadData with the current page. onDataLoaded
 * replaces the list on page 1 and appends on later pages. It advances page only when a batch is
 * non-empty. Tapping an item opens the detail screen with the whole list and the tapped position.
 */
package com.dalritro.pipi.wallpaper.author

import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*
import unnamed.LoadMoreFooter
import unnamed.PictureListView
import unnamed.StringDecoder
import unnamed.WallPaperListPosition

open class AuthorPictureFragment : BaseFragment, PictureListView {
    var authorName = ""

    constructor(authorName:String){
        this.authorName = authorName
    }

    constructor() : super() {

    }

    /**
     * This is the next page to request. It starts at 1 and grows only after a non-empty batch.
     */
    var page = 1
    private val adapter = AuthorAdapter()
    private val requestTag:String
        get() = StringDecoder.decodeString("")

    val homePresenter: HomePresenter by lazy { HomePresenter() }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initView() {
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(),2)
        rcvWallpaperListFrag.adapter = adapter
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun getLayoutId() = R.layout.fragment_wall_paper_list_mine

    override fun initData() {
        homePresenter.setWallPaperListener(this)
        adapter.loadMoreModule.run {
            loadMoreView = LoadMoreFooter(requireContext(), requestTag)
            // Load-more fires once the user scrolls within two items of the end, before the last
            // row is reached.
            preLoadNumber = 2
        }
    }

    override fun setListeners() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            @Suppress("UNCHECKED_CAST")
            openDetail(adapter.data as ArrayList<WallPaperBean>, position)
        }
    }


    private fun finishRefreshing() {
        // Any exception from finishing the refresh is swallowed, so the list update that follows
        // still runs.
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {}
    }

    override fun onDataLoaded(newWallPaperList: ArrayList<WallPaperBean>) {
        finishRefreshing()

        // Page 1 replaces the adapter's data and later pages are appended to it.
        if (page == 1) {
            adapter.setNewData(newWallPaperList)
        } else {
            adapter.addData(newWallPaperList)
        }

        //没有更多数据，加载结束
        if (newWallPaperList.size == 0) {
            // An empty batch ends load-more and leaves page unchanged.
            adapter.loadMoreModule.loadMoreEnd(false)
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onError(code: Int) {
        finishRefreshing()
    }

    open fun openDetail(list: ArrayList<WallPaperBean>, position: Int) {
        // The detail screen receives the adapter's full list with the tapped index, tagged as the
        // author view with wallpaper type 1.
        DetailPresenter.startDetail(requireContext(), WallPaperListPosition(list, position), pageTag = PageTag.AUTHOR_VIEW, wallPaperType = 1)
    }

    override fun loadData(){
        // The search uses the current page and authorName, with the fixed type 1.
        homePresenter.loadSearchResults(page,authorName,1)
    }
}
