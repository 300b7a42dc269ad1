/*
 * Binds a list of tag names with one item_detail_tag row per string, setting the string as the
 * text of tvTag.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/**
 * 详情页的标签列表：每个标签名一个文字块
 */
class TagAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_detail_tag) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvTag, item)
    }
}
