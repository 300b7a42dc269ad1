/*
 * Shows a horizontal strip of day-recommended wallpapers inside the given view and routes taps on
 * it. init first wires the click listeners, then registers this object with HomePresenter as the
 * featured-list listener and asks it to load. showList attaches the shared headAdapter to the
 * RecyclerView and fills it. The "more" text opens the day-recommend screen. A tapped item opens
 * the detail page with the whole list and its position, then reports the action with that item's
 * id.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.recommend.day.interact.DayRecommendHeadAdapter

/**
 * 日推荐的View
 */
class DayRecommendPresenterView(val context: Context, val view: View) : WallPaperListView {
    /**
     * Both objects are created per instance; listeners set on headAdapter before any data arrives
     * still apply once showList attaches it.
     */
    private var presenter: HomePresenter = HomePresenter()
    private var headAdapter: DayRecommendHeadAdapter = DayRecommendHeadAdapter()

    /**
     * 绑定数据的观察者
     */
    private fun bindPresenter() {
        presenter.setFeaturedListenerChecked(this)
        presenter.loadFeatured()
    }

    /**
     * Listeners go first so item clicks are wired before loading starts.
     */
    fun init() {
        setListeners()
        bindPresenter()
    }

    /**
     * 通过RecyclerView显示壁纸列表。
     *
     * @param wallPaperList 要显示的壁纸列表。
     */
    override fun showList(wallPaperList: ArrayList<WallPaperBean>) {
        view.findViewById<RecyclerView>(R.id.dayRecommendHomeRecyclerView).apply {
            // Qualified context is needed because inside apply an unqualified context would
            // resolve to the RecyclerView's own.
            layoutManager = LinearLayoutManager(this@DayRecommendPresenterView.context, RecyclerView.HORIZONTAL, false)
            adapter = headAdapter
        }
        headAdapter.setData(wallPaperList)
    }

    /**
     * Count changes are ignored by this view.
     */
    override fun onCountChanged(totalCount: Int) {
    }

    /**
     * 部件的监听
     */
    private fun setListeners() {
        view.findViewById<TextView>(R.id.dayRecommendHome).setOnClickListener {//查看更多
            DayRecommendActivity.start(context)
        }
        headAdapter.setOnItemClickListener { adapter, _, position ->//条目点击事件
            val data = adapter.data
            // The adapter's data is cast to ArrayList<WallPaperBean> and passed whole, together
            // with the tapped position.
            DetailPresenter.startDetail(
                context,
                WallPaperListPosition((data as ArrayList<WallPaperBean>), position),
                pageTag = PageTag.DAY_RECOMMEND
            )
            // Reads the id at the same position that was passed to the detail page.
            WallPaperModuleHelper.reportWallpaperAction(
                4, (data[position]).id
            )
        }
    }
}
