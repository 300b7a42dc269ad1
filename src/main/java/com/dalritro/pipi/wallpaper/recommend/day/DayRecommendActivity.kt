/*
 * Lists the day's recommended wallpapers in a two-column grid; tapping one opens the detail pager
 * and reports the action. loadData, which pull-to-refresh also calls, registers this view with the
 * presenter and requests the featured list. showList replaces all items, and onCountChanged ends
 * the refresh.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_act_wall_paper_list.*
import unnamed.WallPaperListPosition
import unnamed.WallPaperListView

/**
 * 每日推荐：当天推荐的壁纸列表，点开进详情页
 */
class DayRecommendActivity : BaseActivity(), WallPaperListView {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DayRecommendActivity::class.java))
        }
    }

    private val presenter = HomePresenter()
    /**
     * Lazy, so it is built on first use in initView, once the activity can serve as its context.
     */
    private val adapter by lazy { WallPaperListAdapter(this, ArrayList()) }

    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list

    override fun getPageTag(): PageTag = PageTag.DAY_RECOMMEND

    override fun initView() {
        super.initView()
        // Uses the activity's title, by default its manifest label, as the header text.
        findViewById<TextView>(R.id.tvTitle).text = title
        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = adapter
        srlWallPaperList.setOnRefreshListener { loadData() }
        // A copy of the current data is handed to the detail screen, so later refreshes of the
        // adapter do not change the list it pages through.
        adapter.setOnItemClickListener { _, _, position ->
            DetailPresenter.startDetail(
                this, WallPaperListPosition(ArrayList(adapter.data), position), pageTag = PageTag.DAY_RECOMMEND
            )
            WallPaperModuleHelper.reportWallpaperAction(4, adapter.data[position].id)
        }
    }

    override fun loadData() {
        super.loadData()
        // Registered on every load, so each refresh re-registers before loadFeatured runs.
        presenter.setFeaturedListenerChecked(this)
        presenter.loadFeatured()
    }

    override fun showList(wallPaperList: ArrayList<WallPaperBean>) {
        adapter.setList(wallPaperList)
    }

    /** 每次加载结束（失败时为 0） */
    override fun onCountChanged(totalCount: Int) {
        srlWallPaperList.finishRefresh()
    }
}
