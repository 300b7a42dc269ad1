/*
 * Activity with a two-column grid of video thumbnails, loaded in pages of 20 through load-more. A
 * tap opens VideoCommunityDetailAct with the tapped position and a copy of the loaded list, so
 * later appends do not change the list that was handed over.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import unnamed.LoadMoreProvider

/**
 * 视频社区：视频列表，点开后上下滑动观看
 */
class VideoCommunityListAct : BaseActivity() {

    class ListAdapter : BaseQuickAdapter<VideoCommunityBean, BaseViewHolder>(R.layout.item_video_community_list),
        LoadMoreProvider {
        override fun convert(holder: BaseViewHolder, item: VideoCommunityBean) {
            Glide.with(context).load(item.thumbUrl).into(holder.itemView as ImageView)
        }
    }

    val adapter = ListAdapter()
    private var page = 1
    private val pageSize = 20

    override fun getLayoutId(): Int = R.layout.activity_video_community_list

    override fun initView() {
        super.initView()
        val list = findViewById<RecyclerView>(R.id.rcvVideoCommunity)
        list.layoutManager = GridLayoutManager(this, 2)
        list.adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { finish() }
        adapter.setOnItemClickListener { _, _, position ->
            VideoCommunityDetailAct.start(this, VideoCommunityDetailAct.DataBean(position, ArrayList(adapter.data)))
        }
        adapter.loadMoreModule.setOnLoadMoreListener { loadData() }
    }

    override fun loadData() {
        super.loadData()
        // The presenter answers through a callback, and runOnUiThread moves the adapter updates
        // onto the main thread.
        VideoCommunityPresenter.loadVideos(page, pageSize) { list ->
            runOnUiThread { showVideos(list) }
        }
    }

    private fun showVideos(list: ArrayList<VideoCommunityBean>?) {
        // A null list means the request failed: load-more shows its failure state and page keeps
        // its value.
        if (list == null) {
            adapter.loadMoreModule.loadMoreFail()
            return
        }
        if (page == 1) adapter.setList(list) else adapter.addData(list)
        // A full page means more may follow: with 20 items, page goes up and load-more waits for
        // the next scroll, while 13 items end loading.
        if (list.size >= pageSize) {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }
}
