/*
 * Shows the wallpapers for one search keyword in a two-column grid with pull-to-refresh and
 * load-more. Callers open it through start, which records a tracking event and passes the keyword
 * both in the intent and in a companion field. Refresh and load-more both call loadData, which
 * asks HomePresenter for wallpapers by the keyword's id. The presenter answers through
 * onDataLoaded and onError, but only after initData has registered the activity as its listener.
 * Tapping a tile opens the detail screen.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import kotlinx.android.synthetic.main.activity_keywords.*
import unnamed.EventTracker
import unnamed.LoadMoreFooter
import unnamed.PictureListView
import unnamed.StringDecoder
import unnamed.WallPaperListPosition

class KeywordsActivity : BaseActivity(), PictureListView {

    companion object {
        /**
         * Shared by every instance and overwritten by each start call, so it only serves as a
         * fallback when the intent has no usable keyword extra.
         */
        private var currentKeyWords: KeyWordsBean? = null
        private const val EXTRA_KEYWORDS = "keywords"


        private fun trackSearch(bean: KeyWordsBean) {
            EventTracker.trackEvent(
                eventName = StringDecoder.decodeString(""),
                EventTracker.buildEventJson(
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    bean.wd
                )
            )
        }

        /**
         * Tracking runs before the launch, and the intent extra is what lets each stacked page
         * keep its own keyword.
         */
        fun start(context: Context, keywords: KeyWordsBean) {
            trackSearch(keywords)
            currentKeyWords = keywords

            val intent = Intent(context, KeywordsActivity::class.java).putExtra(EXTRA_KEYWORDS, keywords)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_keywords
    }

    val homePresenter: HomePresenter by lazy { HomePresenter(this) }

    // 每个页面用自己启动时的关键词
    private val keyWords: KeyWordsBean? by lazy { intent.getSerializableExtra(EXTRA_KEYWORDS) as? KeyWordsBean ?: currentKeyWords }

    private val historyAdapter = MakeHistoryAdapter()

    override fun initView() {

        tvTitle.text = keyWords?.wd

        keywordsRecyclerView.layoutManager = GridLayoutManager(this, 2)
        keywordsRecyclerView.adapter = historyAdapter

        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))


    }

    override fun initListeners() {
        super.initListeners()

        historyAdapter.setOnItemClickListener { adapter, view, position ->
            val data = adapter.data as ArrayList<WallPaperBean>?
            if (data != null) {
                // Passes the whole list and the tapped index so the detail screen can move through
                // the other results.
                DetailPresenter.startDetail(
                    context = this,
                    wallPaperListPosition = WallPaperListPosition(dataList = data, position = position),
                    pageTag = PageTag.KEYWORDS_VIEW,
                    wallPaperType = 0
                )
            }
        }

        srlWallPaperList.setOnRefreshListener {
            loadData()
        }
    }

    override fun loadData() {
        // With no keyword or no id, no request is sent.
        keyWords?.id?.let { homePresenter.loadWallPaperPaged(it) }
    }

    override fun onDataLoaded(data: ArrayList<WallPaperBean>) {
        finishRefresh()
        // Each response replaces the list rather than appending to it, and load-more is then
        // marked as ended.
        historyAdapter.setNewData(data)
        historyAdapter.loadMoreModule.loadMoreEnd()
    }

    override fun onError(rowsPerPage: Int) {
        finishRefresh()
    }

    override fun initData() {
        homePresenter.setWallPaperListener(this)
        historyAdapter.loadMoreModule.setOnLoadMoreListener {
            loadData()
        }

        val loadMoreFooter = LoadMoreFooter(this, getSourceTag())
        historyAdapter.loadMoreModule.loadMoreView = loadMoreFooter
        // Load-more fires when the grid scrolls to within two items of its end.
        historyAdapter.loadMoreModule.preLoadNumber = 2
    }
    private fun getSourceTag():String{
        return StringDecoder.decodeString("")
    }

    private fun finishRefresh() {
        // Any exception from the refresh layout is swallowed so this callback cannot crash the
        // page.
        try {
            srlWallPaperList.finishRefresh()
        } catch (ex: Exception) {
            //no op
        }
    }

}
