/*
 * Shows a two-column, paged grid of wallpapers from one source kind (collected, downloaded or
 * history), picked by an int code in the launching intent. Refresh resets to page 1, and load-more
 * requests the current page. WallPaperFetcher answers through showWallPapers or onLoadFailed,
 * which end the refresh and set the load-more state. Tapping an item opens MultiWallpaperDetailAct
 * with that item as JSON and the same source code.
 */
package com.dalritro.pipi.wallpaper.detail.activity

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_act_wall_paper_list.*
import unnamed.StringDecoder
import unnamed.WallPaperFetcher
import unnamed.WallPaperByTypeView

/**
 * 多类壁纸：从收藏、下载或设置历史里挑壁纸，点开预览后加入列表
 */
class MulticlassWallpaperListAct : BaseActivity(), WallPaperByTypeView {

    /** 列表来源，[code] 随 intent 传给预览页 */
    enum class PostType(val code: Int) {
        /**
         * The code is what travels in the intent extra; an unknown code maps back to COL here and
         * in getPostTypeValue.
         */
        COL(1), DOWNLOAD(2), HISTORY(3)
    }

    companion object {
        private const val KEY_POST_TYPE = "multiclass_post_type"
        private const val PAGE_SIZE = 10

        fun getPostTypeKey(): String = KEY_POST_TYPE

        /** 事件里记录的来源名 */
        fun getPostTypeValue(code: Int): String =
            (PostType.values().firstOrNull { it.code == code } ?: PostType.COL).name.lowercase()
    }

    private var postType = PostType.COL
    /**
     * Next page to request, 1-based; it advances only when a full page arrives.
     */
    private var page = 1
    private val adapter by lazy { WallPaperListAdapter(this, ArrayList()) }
    private val fetcher = WallPaperFetcher(this)

    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list

    override fun initData() {
        super.initData()
        val code = intent.getIntExtra(KEY_POST_TYPE, PostType.COL.code)
        // A missing extra falls back to COL's code, and a code with no matching PostType also
        // falls back to COL, e.g. 7 gives COL.
        postType = PostType.values().firstOrNull { it.code == code } ?: PostType.COL
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tvTitle).text = StringDecoder.decodeString("")
        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = adapter
        srlWallPaperList.setOnRefreshListener {
            // Reset before loading, so that showWallPapers replaces the list instead of appending
            // to it.
            page = 1
            loadData()
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, MultiWallpaperDetailAct::class.java)
            // The tapped item is serialized with GsonUtils and sent under the key
            // MultiWallpaperDetailAct.title.
            intent.putExtra(MultiWallpaperDetailAct.title, GsonUtils.toJson(adapter.data[position]))
            intent.putExtra(KEY_POST_TYPE, postType.code)
            startActivity(intent)
        }
    }

    override fun loadData() {
        super.loadData()
        // The source goes to the fetcher as the lower-case enum name, e.g. DOWNLOAD becomes
        // "download", with PAGE_SIZE items per page.
        fetcher.fetchWallPapersByType(0, postType.name.lowercase(), PAGE_SIZE, page)
    }

    override fun showWallPapers(list: ArrayList<WallPaperBean>) {
        srlWallPaperList.finishRefresh()
        if (page == 1) adapter.setList(list) else adapter.addData(list)
        // A full page (10 or more) may have more after it, so page moves on and load-more stays
        // open. A short or empty page ends load-more, e.g. page 2 returning 4 items ends the list
        // with page still 2.
        if (list.size >= PAGE_SIZE) {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadFailed(code: Int) {
        srlWallPaperList.finishRefresh()
        // page is left unchanged, so a retried load-more requests the same page again.
        adapter.loadMoreModule.loadMoreFail()
    }
}
