/*
 * Shows the wallpapers of one topic tag in a two-column grid under a collapsible header that holds
 * the tag's name, follower count, description, follow buttons and a blurred background. initData
 * reads the tag id and title from the intent and builds the adapter and HomePresenter, and
 * initView then attaches them, so initData must run first. loadData asks the presenter for a page,
 * and the results come back through bindTopicData or onLoadError. appendWallPapers either replaces
 * the list or extends it and advances page; pull-to-refresh resets page to 1, and load-more reuses
 * the current page. WallpaperInteraction events from EventBus patch like and collect counts in the
 * loaded beans.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.view.behavior.ContentBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import unnamed.AppStateManager
import unnamed.BlurTransformation
import unnamed.EventTracker
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import unnamed.LoadMoreFooter
import unnamed.OffsetListenerHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.StringDecoder
import unnamed.TopicView
import unnamed.WallPaperListPosition
import unnamed.SuggestionView
import unnamed.WallpaperInteraction
import kotlin.math.abs

/**
 * 话题壁纸详情
 */
class WallPaperListByTagActivity : BaseActivity(), TopicView, SuggestionView {
    /**
     * Created in initData with this activity registered as its topic listener; page loads and
     * follow toggles both go through it.
     */
    lateinit var presenter: HomePresenter
    /**
     * Sent with every page request and with every follow toggle.
     */
    var tagId = 0
    var tagTitle: String? = null
    var wallPaperList = ArrayList<WallPaperBean>()
    lateinit var adapter: WallPaperListAdapter
    /**
     * The next page to request, starting at 1. appendWallPapers increments it only after a full
     * page arrives, and resetAndLoad sets it back to 1.
     */
    var page = 1
    /**
     * Serves as the request size, as the threshold that decides whether more pages exist, and as
     * the load-more preload count.
     */
    var pageSize = 26
    /**
     * Cleared by the first loadData, so the blocking progress bar appears only on the initial load
     * and not on later pull-to-refresh.
     */
    var firstLoad = true
    /**
     * Time of the last accepted follow click in milliseconds. 0 means there has been none yet,
     * which lets the very first click past the debounce.
     */
    var lastClickTime: Long = 0L

    // 数据处理帮助类
    private var listDataHelper = ListDataHelper()

    companion object {
        // Intent extra keys for the title and the id. @JvmField exposes them to Java callers as
        // plain static fields.
        @JvmField
        val EXTRA_TAG_TITLE = StringDecoder.decodeString("")
        @JvmField
        val EXTRA_TAG_ID = StringDecoder.decodeString("")
    }

    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list_for_tag

    /**
     * Reads adapter and tagTitle, which are both assigned in initData. adapter is lateinit, so
     * running this before initData would throw.
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = tagTitle
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = adapter
        setupBehaviors()
    }

    override fun initData() {
        super.initData()
        // A missing extra yields -1, which is passed unchanged to the presenter.
        tagId = intent.getIntExtra(EXTRA_TAG_ID, -1)
        tagTitle = intent.getStringExtra(EXTRA_TAG_TITLE)
        // tagTitle.toString() turns a null title into the text "null" instead of failing.
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                tagTitle.toString()
            )
        )
        // The adapter is backed by wallPaperList and opens the detail screen on click. It is
        // configured with two ad tags.
        adapter = WallPaperListAdapter(
            this@WallPaperListByTagActivity, wallPaperList = wallPaperList,
            checkDetailEnable = true, clickActiveBg = true
        )
        adapter.setAdTag(AdTag.AD_33025)
        adapter.setSecondAdTag(AdTag.AD_33018)
        adapter.loadMoreModule.loadMoreView = LoadMoreFooter(this@WallPaperListByTagActivity, getDefaultText())
        // Setting preLoadNumber to pageSize makes the load-more module fire while a page's worth
        // of items still remains below the visible area.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this@WallPaperListByTagActivity)
        presenter.setTopicListenerAlt(this@WallPaperListByTagActivity)
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events only
        // between these two points.
        EventBus.getDefault().register(this)
    }

    override fun setListeners() {
        super.setListeners()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener { bb ->
            this.onRefreshLayout(bb)
        }
        adapter.setOnItemClickListener { adapter, _, i ->
            this.onItemClick(adapter, i)
        }
        // Load-more requests whatever page currently holds. After a full page that is the next
        // page; after an error it is the same page again, because onLoadError leaves page
        // unchanged.
        adapter.loadMoreModule.setOnLoadMoreListener {
            this.retryLoad()
        }

        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling settles, a tracking event is sent with the tag title.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            this@WallPaperListByTagActivity.tagTitle.toString()
                        )
                    )
                    val layoutManager = findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager as GridLayoutManager
                    // A second event is sent only when the last adapter position is fully visible
                    // and load-more has already reached End. This means the user has scrolled to
                    // the bottom of every loaded page.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 &&
                        adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                    ) {
                        EventTracker.trackEvent(
                            StringDecoder.decodeString(""),
                            EventTracker.buildEventJson(
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""),
                                this@WallPaperListByTagActivity.tagTitle.toString()
                            )
                        )
                    }
                }
            }
        })

    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, pos: Int) {
        EventTracker.trackEvent(
            StringDecoder.decodeString(""),
            EventTracker.buildEventJson(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                this@WallPaperListByTagActivity.tagTitle.toString()
            )
        )
        // The whole backing list and the tapped position are handed to the detail screen. The same
        // position then picks the id that is reported with action code 4.
        val list = adapter.data as ArrayList<WallPaperBean>
        DetailPresenter.startDetail(this, WallPaperListPosition(list, pos), pageTag = PageTag.SUBJECT_DETAIL_LIST)
        WallPaperModuleHelper.reportWallpaperAction(4, list[pos].id)
    }


    private fun onRefreshLayout(bb: RefreshLayout) {
        resetAndLoad()
    }

    /**
     * With page set to 1, appendWallPapers replaces the list instead of appending to it.
     */
    private fun resetAndLoad(){
        page = 1
        this.loadData()
    }

    private fun retryLoad() {
        this.loadData()
    }

    override fun loadData() {
        super.loadData()
        // The progress bar is shown only on the very first request. appendWallPapers or
        // onLoadError hides it when page is still 1.
        if (page == 1 && firstLoad) {
            AppStateManager.showProgressBar(activity = this)
            firstLoad = false
        }
        presenter.loadTopicWallPapers(tagId, page, pageSize, 0)
    }

    /**
     * A null wallpaperList skips the append, but the header is still filled in. The header fields
     * are rewritten on every response, including load-more pages.
     */
    override fun bindTopicData(bean: TopicWallPaperBean) {
        bean.wallpaperList?.let {
            this.appendWallPapers(it)
        }
        // 标签名称
        findViewById<TextView>(R.id.tvTitleName).text = bean.tagName
        // 关注数量
        findViewById<TextView>(R.id.follow_people).text = bean.concernCount.toString() + StringDecoder.decodeString("")
        // 描述
        findViewById<TextView>(R.id.details_info).text = bean.tagDes
        // 关注按钮状态
        updateFollowStateAsync(bean.alreadyConcern)
        // 背景
        runOnUiThread { loadTopicBackground(this, bean) }
    }

    /**
     * Page 1 replaces the adapter data and stops the refresh spinner, while any later page
     * appends. For example, with pageSize 26, a reply of 26 items on page 1 calls loadMoreComplete
     * and moves page to 2, and a later reply of 12 calls loadMoreEnd and leaves page unchanged.
     */
    fun appendWallPapers(list: ArrayList<WallPaperBean>) {
        if (page == 1) {
            AppStateManager.hideProgressBar(this)
            finishRefreshing()
            // The helper is reset before the first page, so the list it builds through getMaxList,
            // with randomOnlyOneAd as the per-item callback, starts from fresh state.
            listDataHelper.reset()
            val showList = listDataHelper.getMaxList(list) { wp, type  ->
                listDataHelper.randomOnlyOneAd(wp, type)
            }
            adapter.setList(showList)
            // The empty view is installed only when the built list for page 1 has no entries.
            if (showList.size == 0) {
                val v = LayoutInflater.from(this@WallPaperListByTagActivity)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                v.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(v)
            }
        } else {
            adapter.addData(listDataHelper.getMaxList(list) { wp, type  ->
                listDataHelper.randomOnlyOneAd(wp, type)
            })
        }
        // 加载更多相关
        if (list.size >= pageSize) {
            with(adapter.loadMoreModule) {
                loadMoreComplete()
            }
            page++
        } else {
            with(adapter.loadMoreModule) {
                loadMoreEnd()
            }
        }
    }

    override fun onLoadError(msg: Int) {
        // Both indicators are stopped even on failure, and any exception from doing so is ignored.
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (_: Exception) {}

        // Only a failed first page replaces the content with the empty view. A failure on a later
        // page keeps the loaded items, and page stays the same for a retry.
        if (page == 1) {
            AppStateManager.hideProgressBar(this)
            val v = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            v.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(v)
        }
    }


    /**
     * Posts the update to the UI thread, so it can be called from presenter callbacks.
     */
    private fun updateFollowStateAsync(isFollowed: Boolean) {
        runOnUiThread { updateFollowButtons(isFollowed, this) }
    }

    override fun onConcernStateChanged() {
        val textDetail = findViewById<TextView>(R.id.detailed_follow_state).text
        // The follow state is inferred from the text currently shown on the detailed follow
        // button, which is compared with a decoded label and then inverted.
        val isFollowed = !(StringDecoder.decodeString("") == textDetail)
        updateFollowStateAsync(isFollowed)
    }

    @Throws(JSONException::class)
    fun concernClickEvent(v: View) {
        val current = System.currentTimeMillis()
        // Debounce: a click within 2000 ms of the last accepted one shows a toast and does nothing
        // else. For example, accepted clicks at 10000 and then 11500 give 1500 < 2000, so the
        // second is rejected. A rejected click does not move lastClickTime.
        if (current - lastClickTime < 2000L && lastClickTime > 0L) {
            Toast.makeText(this, StringDecoder.decodeString("")
                , Toast.LENGTH_SHORT).show()
            return
        }
        lastClickTime = System.currentTimeMillis()
        val textDetail = findViewById<TextView>(R.id.detailed_follow_state).text
        // The same button-text comparison selects 2 or 1 as the concern argument for the
        // presenter.
        val concsern = if (StringDecoder.decodeString("") == textDetail) 2 else 1
        presenter.loadHomeSection(tagId, concsern)
    }

    private fun getDefaultText(): String {
        return StringDecoder.decodeString("")
    }

    private fun getEmptyText(): String {
        return StringDecoder.decodeString("")
    }

    /**
     * Any exception from stopping the refresh header is ignored.
     */
    private fun finishRefreshing() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(qo: WallpaperInteraction) {
        // Runs on the main thread. It changes only the first bean whose id matches, applies only
        // the first flag that is true in the listed order, and mutates the bean in place.
        val list = adapter.data as ArrayList<WallPaperBean>
        for (wallPaper in list) {
            if (wallPaper.id == qo.wallpaperId) {
                // 刷新
                if (qo.isClickCol) {
                    wallPaper.collectNum += 1
                    wallPaper.collectStatus = true
                } else if (qo.isClickLike) {
                    wallPaper.likeNum += 1
                    wallPaper.likeStatus = true
                } else if (qo.isClickCancelCol) {
                    wallPaper.collectNum -= 1
                    wallPaper.collectStatus = false
                } else if (qo.isClickCancelLike) {
                    wallPaper.likeNum -= 1
                    wallPaper.likeStatus = false
                }
                Tag.log(StringDecoder.decodeString("") + wallPaper)
                break
            }
        }
    }

    private fun setupBehaviors() {
        // Refresh starts disabled. The header callback enables it in onCollapsed and disables it
        // again in onExpanded, so pull-to-refresh works only in the collapsed state.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(false)
        val layoutParams = findViewById<FrameLayout>(R.id.details_head).layoutParams
        val behavior = (layoutParams as
                    CoordinatorLayout.LayoutParams).behavior
        val headerBehavior = (behavior as HeaderBehavior)

        val contentParam = findViewById<LinearLayout>(R.id.behavior_content).layoutParams
        val contentBeh = (contentParam as
                CoordinatorLayout.LayoutParams).behavior
        val contentBehavior = contentBeh as ContentBehavior

        val res: Resources = applicationContext.resources
        // The maximum offset is negative, so the header can slide up by at most 192dp.
        headerBehavior.setMaxOffset((-res.getDimension(R.dimen.pipi_dp_192)).toInt())
        headerBehavior.setNestedScrollEnabled(true)
        // The content is tied to the header view, and it stops 80dp from the top once pinned.
        contentBehavior.setHeaderId(R.id.details_head)

        // 设置置顶后偏移量
        contentBehavior.setTopOffset((resources.getDimension(R.dimen.pipi_dp_80)).toInt())

        headerBehavior.setCallback(object : HeaderBehavior.OffsetCallback{
            override fun onExpanded() {
                findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.simple_follow_state).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(false)
            }
            override fun onCollapsed() {
                findViewById<RelativeLayout>(R.id.simple_title).setBackgroundColor(0x00000000)
                findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                findViewById<TextView>(R.id.simple_follow_state).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(true)
            }
            // When closer is false, the title and the small follow button are hidden and the title
            // bar is made transparent.
            override fun onOffsetChanged(closer: Boolean, rate: Int, total: Int) {
                if (!closer) {
                    findViewById<RelativeLayout>(R.id.simple_title).setBackgroundColor(0x00000000)
                    findViewById<TextView>(R.id.tvTitle).visibility = View.GONE  // 标题
                    findViewById<TextView>(R.id.simple_follow_state).visibility = View.GONE
                }
            }
        })
        headerBehavior.setScrollListener(object : OffsetListenerHolder.OffsetChangeListener{
            override fun onExpanded() {
            }
            override fun onFling(
                view1: View?,
                view2: View?,
                consumedX: Float,
                consumedY: Float
            ) {
                // A negative consumedY from a header fling is passed on to the grid as a forward
                // smooth scroll of the same distance, so the motion continues into the list.
                if (consumedY < 0) {
                    findViewById<RecyclerView>(R.id.listWallPaperListAct)
                        .smoothScrollBy(0, abs(consumedY).toInt(), AccelerateDecelerateInterpolator())
                }
            }
            override fun onStopped() {
            }
            override fun onCollapsed() {
            }
        })
    }

}

/**
 * Updates the detailed and the simple follow buttons together so that their text and background
 * always match. The followed state uses the e6e6e6 drawable, and the unfollowed state uses the
 * fae14d drawable.
 */
private fun updateFollowButtons(isFollowed: Boolean, activity: WallPaperListByTagActivity) {
    if (isFollowed) {
        activity.findViewById<TextView>(R.id.detailed_follow_state).let {
            it.text = StringDecoder.decodeString("")
            it.setBackgroundResource(R.drawable.bg_e6e6e6_c16)
        }
        activity.findViewById<TextView>(R.id.simple_follow_state).let {
            it.text = StringDecoder.decodeString("")
            it.setBackgroundResource(R.drawable.bg_e6e6e6_c16)
        }
    } else {
        activity.findViewById<TextView>(R.id.detailed_follow_state).let {
            it.text = StringDecoder.decodeString("")
            it.setBackgroundResource(R.drawable.bg_fae14d_c16)
        }
        activity.findViewById<TextView>(R.id.simple_follow_state).let {
            it.text = StringDecoder.decodeString("")
            it.setBackgroundResource(R.drawable.bg_fae14d_c16)
        }
    }
}

// 加载模糊背景图
@SuppressLint("CheckResult")
private fun loadTopicBackground(activity: WallPaperListByTagActivity, bean: TopicWallPaperBean) {
    // Loads bgImgUrl through Glide with a blur transformation into the header background. It is
    // called through runOnUiThread, and any exception is ignored.
    try {
        Glide.with(activity).load(bean.bgImgUrl)
            .apply(RequestOptions.bitmapTransform(
                BlurTransformation(
                    activity.applicationContext,
                    25, 3
                )
            ))
            .into(activity.findViewById<ImageView>(R.id.paper_tag_background))
    } catch (e: Exception) {
    }
}
