/*
 * Pages through the user's followed topics four at a time in a vertical list. Pull-to-refresh
 * resets to page 1, and load-more requests the current page. The presenter answers through
 * onTagListLoaded, onTagListEmpty or onLoadFailed, and all three stop the refresh spinner.
 */
package com.dalritro.pipi.wallpaper.mine

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import kotlinx.android.synthetic.main.activity_wall_paper_list4_hot.*
import unnamed.HotSubjectView

/**
 * 我关注的话题：分页列出，点开进话题页（列表与热门话题页同样显示）
 */
class MyAttentionSubjectAct : BaseActivity(), HotSubjectView {

    private val presenter = HomePresenter(this)
    private val subjectAdapter = HotSubjectAdapter(this)
    private var page = 1
    private val pageSize = 4

    override fun getLayoutId(): Int = R.layout.activity_wall_paper_list4_hot

    override fun initView() {
        super.initView()
        rcvList4Tag.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList4Tag.adapter = subjectAdapter
        imgBack.setOnClickListener { onBackPressed() }
        srl.setOnRefreshListener {
            page = 1
            loadData()
        }
        subjectAdapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun loadData() {
        super.loadData()
        presenter.loadAttentionSubjects(page, pageSize)
    }

    override fun onTagListLoaded(list: ArrayList<TagGroupBean>) {
        srl.finishRefresh()
        if (page == 1) subjectAdapter.setList(list) else subjectAdapter.addData(list)
        // page advances only on success. After a refresh, page 1 loads and page becomes 2, so the
        // next load-more asks for page 2 with size 4.
        page++
        subjectAdapter.loadMoreModule.loadMoreComplete()
    }

    override fun onTagListEmpty(list: ArrayList<TagGroupBean>) {
        srl.finishRefresh()
        // An empty first page replaces the list. An empty later page keeps the existing rows and
        // only ends load-more.
        if (page == 1) subjectAdapter.setList(list)
        subjectAdapter.loadMoreModule.loadMoreEnd()
    }

    override fun onLoadFailed(code: Int) {
        srl.finishRefresh()
        // page is unchanged, so a retry requests the same page again.
        subjectAdapter.loadMoreModule.loadMoreFail()
    }
}
