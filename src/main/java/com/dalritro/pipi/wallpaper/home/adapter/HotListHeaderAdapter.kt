/*
 * Shows each tag group's name in a single-layout list and gives every row one of three tag
 * backgrounds picked at random. The pick runs inside convert, so a row can get a different
 * background each time it is rebound, for example after scrolling away and back.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean

class HotListHeaderAdapter : BaseQuickAdapter<TagGroupBean, BaseViewHolder>(
    R.layout.item_header_wallpaper_list_for_hot_list
){
    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        holder.itemView.findViewById<TextView>(R.id.tvTag).text = item.name
        val tv = holder.itemView.findViewById<TextView>(R.id.tvTag)
        setRandomTagBackground(tv)
    }

    private fun setRandomTagBackground(tv: TextView) {
        // Math.random() returns a value in [0,1), so times 3 truncated is 0, 1 or 2, and the else
        // branch is never taken by these values.
        when ((Math.random() * 3).toInt()) {
            0 -> {tv.setBackgroundResource(R.drawable.bg_hot_tag1_c16)}
            1 -> {tv.setBackgroundResource(R.drawable.bg_hot_tag2_c16)}
            2 -> {tv.setBackgroundResource(R.drawable.bg_hot_tag3_c16)}
            else -> {tv.setBackgroundResource(R.drawable.bg_hot_tag1_c16)}
        }
    }
}
