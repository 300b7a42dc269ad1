package com.dalritro.pipi.wallpaper.decorate

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.PictureListView

/** 装扮壁纸列表：分页列出动态壁纸，点一张进装扮详情页把它设为装扮 */
class DecorateActivity : BaseActivity(), PictureListView {

    private val presenter = HomePresenter()
    private val adapter by lazy { WallPaperListAdapter(this, ArrayList()) }
    private var page = 1

    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list

    override fun initView() {
        val list = findViewById<RecyclerView>(R.id.listWallPaperListAct)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            page = 1
            loadData()
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        adapter.setOnItemClickListener { _, _, position ->
            DecorateDetailActivity.start(this, adapter.data[position], pageTag = getPageTag())
        }
        presenter.setWallPaperListener(this)
    }

    override fun loadData() {
        presenter.loadWallPaperPaged(page)
    }

    override fun onDataLoaded(list: ArrayList<WallPaperBean>) {
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        if (page == 1) adapter.setList(list) else adapter.addData(list)
        if (list.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onError(code: Int) {
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh(false)
        adapter.loadMoreModule.loadMoreFail()
    }
}
