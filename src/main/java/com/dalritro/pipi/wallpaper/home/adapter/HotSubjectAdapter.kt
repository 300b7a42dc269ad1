/*
 * Renders a vertical list of tag groups: type 0 rows hold a title, a horizontal nested list of
 * wallpapers and a "more" link, and type 1 rows host an ad slot. Each tag row creates its own
 * HotItemListAdapter, and clicks on its items go to onTagItemClick. A wallpaper click opens the
 * detail screen with a list built by buildDetailParams, while a type 4 item or the "more" link
 * opens the tag listing screen through openTagList. The constructor's activity is used only for
 * loading ads; screens are started from the adapter's context.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdSlotPresenter
import unnamed.AdSlotState
import unnamed.EventTracker
import unnamed.LoadMoreProvider
import unnamed.StringDecoder
import unnamed.WallPaperListPosition

class HotSubjectAdapter(activity: Activity) : BaseMultiItemQuickAdapter<TagGroupBean, BaseViewHolder>(null), LoadMoreProvider {

    companion object{
        /**
         * Companion functions have no instance, so the owning adapter is passed in to reach
         * buildDetailParams and openTagList.
         */
        private fun onTagItemClick(
            adapter: HotSubjectAdapter,
            bean: TagGroupBean,
            mAdapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            // The cast holds because bindTagGroup attaches a HotItemListAdapter to every nested
            // list; position is the clicked index in that list.
            val list = mAdapter.data as MutableList<WallPaperBean>
            val wallPaperBean = list[position]
            // Type 0 is tracked and then opened in detail. Type 4 is tracked with the group name
            // and then opens the group's tag list, as the More link does. Other types do nothing.
            when (wallPaperBean.itemType) {
                0 -> {
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString("")
                        )
                    )
                    val detailList = adapter.buildDetailParams(
                        list,
                        position
                    )
                    DetailPresenter.startDetail(
                        adapter.context,
                        detailList,
                        pageTag = PageTag.SUBJECT
                    )
                }
                4 -> {
                    EventTracker.trackEvent(
                        StringDecoder.decodeString(""),
                        EventTracker.buildEventJson(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            bean.name.toString()
                        )
                    )
                    adapter.openTagList(bean)
                }
            }
        }

        private fun onMoreClick(adapter: HotSubjectAdapter, bean: TagGroupBean, view: View) {
            adapter.openTagList(bean)
        }
    }

    /**
     * Read only by bindAdItem; reassigning it changes which activity later ad loads use.
     */
    var activity : Activity = activity

    /**
     * The item's itemType picks the layout: 0 for a tag group, 1 for an ad row.
     */
    init {
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)
    }

    /**
     * Any other itemType binds nothing.
     */
    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        when(item.itemType){
            0 -> {
                bindTagGroup(holder, item)
            }
            1 -> {
                bindAdItem(holder, item)
            }
        }
    }

    private fun bindAdItem(holder: BaseViewHolder, item: TagGroupBean) {
        val flAd = holder.itemView.findViewById<FrameLayout>(R.id.flAd)
        // Emptied first so a recycled holder does not keep views left from an earlier bind.
        flAd.removeAllViews()

        // A new loader is built and loaded on every bind of an ad row, using the flAd container of
        // this holder.
        val adLoaderBuilder = AdSlotPresenter.Builder(AdTag.AD_33017).enableShowWhenLoaded()
        val adBean =
            AdSlotState().also {
                    it.container = holder.itemView.findViewById<FrameLayout>(R.id.flAd)
            }

        val adLoader = adLoaderBuilder
            .withAdView(adBean)
            .build()

        adLoader
            .load(activity)
    }

    /**
     *  筛选出壁纸（type=0），并定位点击项在其中的位置（未找到时为0）
     * */
    private fun buildDetailParams(list: List<WallPaperBean>, position: Int): WallPaperListPosition {
        val bean = list[position]
        val filterList = ArrayList<WallPaperBean>()
        for (i in list.indices) {
            val item = list[i]
            if ((item.type == 0)) {
                filterList.add(item)
            }
        }
        // Example: list [A type 0, M type 1, B type 0] with a click on B at position 2 gives
        // filterList [A, B] and index 1. The loop does not stop at a match, so with duplicate ids
        // the last match wins.
        var index = 0
        for (i in filterList.indices) {
            if (filterList[i].id == bean.id) {
                index = i
            }
        }
        return WallPaperListPosition(filterList, index)
    }

    /**
     *  绑定壁纸专题列表组
     * */
    private fun bindTagGroup(holder: BaseViewHolder, item: TagGroupBean) {
        val rootView = holder.itemView.rootView
        // The background cycles by layoutPosition; see setItemBackground.
        setItemBackground(rootView, holder.layoutPosition)
        holder.itemView.findViewById<TextView>(R.id.tvTagTitle).text = item.name
        val list = item.list
        val rcvTagList = holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList)
        // A new layout manager and adapter are created on every bind, so the nested list's scroll
        // position is not kept across rebinds.
        rcvTagList
            .layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = HotItemListAdapter()
        rcvTagList
            .adapter = adapter
        adapter.setList(list)
        // This outer adapter and the group are passed along so the handler can build detail params
        // or open this group's tag list.
        adapter.setOnItemClickListener { mAdapter, view, position ->
            onTagItemClick(this, item, mAdapter, view, position)
        }
        holder.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener { view ->
            onMoreClick(this, item, view)
        }
    }

    private fun openTagList(value: TagGroupBean?) {
        // A null group does nothing. Otherwise the intent carries the group's id and name as
        // extras, under keys that are decoded at runtime.
        if (value != null) {
            val intent = Intent(context, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringDecoder.decodeString(""), value.id)
            intent.putExtra(StringDecoder.decodeString(""), value.name)
            context.startActivity(intent)
        }
    }

    private fun setItemBackground(rootView: View, position: Int) {
        // Example: layoutPosition 0, 3 or 6 gives the first background, 1 or 4 gives _1, and 2 or
        // 5 gives _2. A negative position such as -1 leaves a remainder of -1 and falls to else.
        when (position % 3) {
            0 -> {
                rootView.setBackgroundResource(R.drawable.bg_item_hot_subject_list)
            }
            1 -> {
                rootView.setBackgroundResource(R.drawable.bg_item_hot_subject_list_1)
            }
            else -> {
                rootView.setBackgroundResource(R.drawable.bg_item_hot_subject_list_2)
            }
        }
    }
}
