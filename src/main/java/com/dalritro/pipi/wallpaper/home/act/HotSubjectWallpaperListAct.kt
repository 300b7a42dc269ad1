/*
 * Shows a paged, pull-to-refresh list of tag groups loaded through HomePresenter, and keeps the
 * like and collect counts in it in step with EventBus events. initData creates the presenter.
 * loadData and the load-more listener request page and pageSize, and onTagListLoaded replaces or
 * appends adapter data and moves page forward. The page field is shared state: a refresh resets it
 * to 1 and each full page advances it. EventBus registration in initData is paired with unregister
 * in onDestroy.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.activity_wall_paper_list4_hot.*
import kotlinx.android.synthetic.main.header_wallpaper_list_for_hot_list.view.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppStateManager
import unnamed.EventTracker
import unnamed.HotSubjectView
import unnamed.StringDecoder
import unnamed.WallpaperInteraction

/**
 * 精选壁纸列表
 */
class HotSubjectWallpaperListAct : BaseActivity() , HotSubjectView {

    /**
     * Stays null until initData assigns it, so the presenter?. calls in loadData and the load-more
     * listener do nothing before then.
     */
    var presenter: HomePresenter? = null

    fun needsToolbar(): Boolean {
        return false
    }

    /**
     * Holds the tag groups shown in the list; the load-more listener in initEvent is set on its
     * loadMoreModule.
     */
    var subjectAdapter = HotSubjectAdapter(this)

    private val headerAdapter = HotListHeaderAdapter()


    private fun initHeaderAdapter(){
        val headerView =
            LayoutInflater.from(this).inflate(R.layout.header_wallpaper_list_for_hot_list, null)
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.justifyContent = JustifyContent.FLEX_START
        headerView.rcvListHot.layoutManager = layoutManager
        headerView.rcvListHot.adapter = headerAdapter
        subjectAdapter.addHeaderView(headerView)
    }

    /**
     * Next page to request, starting at 1. A refresh sets it back to 1, and onTagListLoaded
     * increments it after each full page; pageSize is both the request size and the full-page
     * threshold.
     */
    var page = 1
    var pageSize = 4

    override fun onTagListLoaded(list: ArrayList<TagGroupBean>) {
        // Each group with a non-null list gets one WallPaperBean(4) appended before display.
        list.forEach {
            it.list?.add(WallPaperBean(4))
        }

        // Page 1 replaces all data, which covers a refresh; later pages append.
        if (page == 1) {
            srl?.finishRefresh()
            subjectAdapter.setNewData(insertTagPlaceholder(list))
        } else {
            subjectAdapter.addData(list)
        }

        // This check runs after insertTagPlaceholder, which adds to this same list, so on page 1
        // an inserted entry counts: 3 groups plus the entry reach pageSize 4 and page becomes 2.
        // Fewer than pageSize ends load-more.
        if (list.size >= pageSize) {
            subjectAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            subjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Mutates and returns the same list. Adds TagGroupBean(1) only when hasAnyPrivilege() is false
     * and the list is non-empty: at index 2 for 3 or more groups (5 groups become 6, the entry
     * third), otherwise at the end (1 group gives index 1).
     */
    private fun insertTagPlaceholder(list: ArrayList<TagGroupBean>): ArrayList<TagGroupBean> {
        if (!AppStateManager.hasAnyPrivilege() && list.isNotEmpty()) {
            if (list.size < 3) {
                list.add(TagGroupBean(1))
            } else {
                list.add(2, TagGroupBean(1))
            }
        }
        return list
    }

    override fun onTagListEmpty(list: ArrayList<TagGroupBean>) {
    }

    /**
     * Only stops the refresh animation; data and page stay unchanged.
     */
    override fun onLoadFailed(code: Int) {
        srl?.finishRefresh()
    }

    override fun loadData() {
        super.loadData()
        // Requests the current page, so page must be reset first to reload from the top.
        presenter?.loadHotSubjectPage(page, pageSize)
    }

    override fun initData() {
        super.initData()
        EventTracker.trackEvent(
            StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
            )
        )
        // Matched by unregister in onDestroy; EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this)
        presenter = HomePresenter()
        presenter?.setTagGroupListenerAlt(this)
    }

    /**
     * Runs on the main thread, so it can change adapter data directly. In every group, the first
     * wallpaper whose id matches gets the first true flag applied, checked in the order collect,
     * like, cancel collect, cancel like; a wallpaper repeated in several groups is updated in
     * each.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperInteraction) {
        for (groupBean in subjectAdapter.data) {
            val list = groupBean.list
            if (list.isNullOrEmpty()) {
                continue
            }
            for (bean in list) {
                if (bean.id == event.wallpaperId) {
                    if (event.isClickCol) {
                        //收藏
                        bean.collectNum++
                        bean.collectStatus = true
                    } else if (event.isClickLike) {
                        //点赞
                        bean.likeNum++
                        bean.likeStatus = true
                    } else if (event.isClickCancelCol) {
                        //取消收藏
                        bean.collectNum--
                        bean.collectStatus = false
                    } else if (event.isClickCancelLike) {
                        //取消点赞
                        bean.likeNum--
                        bean.likeStatus = false
                    }
                    // Stops only the scan of this group; the outer loop keeps checking other
                    // groups.
                    break
                }
            }
        }
        // Redraws the whole list even when nothing matched.
        subjectAdapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list4_hot
    }

    override fun initView() {
        super.initView()
        srl.setRefreshHeader(ClassicsHeader(this))
        subjectAdapter.addHeaderView(View(this))
        rcvList4Tag.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList4Tag.adapter = subjectAdapter
    }

    override fun initEvent() {
        super.initEvent()
        imgBack.setOnClickListener {
            onBackPressed()
        }

        // Goes through loadData, so super.loadData() runs as well.
        srl.setOnRefreshListener {
            page = 1
            loadData()
        }

        // Calls the presenter directly with the already incremented page, skipping
        // super.loadData().
        subjectAdapter.loadMoreModule.setOnLoadMoreListener {
            presenter?.loadHotSubjectPage(page, pageSize)
        }

        // Tracks a click with the tag name, then opens WallPaperListByTagActivity with the group's
        // id and name as extras.
        headerAdapter.setOnItemClickListener { adapter, _, position ->
            (adapter.data[position] as TagGroupBean).run {
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEventJson(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        name.toString()
                    )
                )
                val intent = Intent(this@HotSubjectWallpaperListAct, WallPaperListByTagActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), id)
                intent.putExtra(StringDecoder.decode(""), name)
                startActivity(intent)
            }
        }

        rcvList4Tag.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracks one event each time scrolling comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(
                        StringDecoder.decode(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                        )
                    )
                }
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
