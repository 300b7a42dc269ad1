/*
 * Binds each catalogue widget to a card showing its name and a Glide-loaded thumbnail; a null name
 * or thumbnail URL is passed on as an empty string.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean

/** 小组件分类页的卡片：预览图与名称（卡片宽度由分类页按尺寸分配） */
class WidgetCategoryListAdapter : BaseQuickAdapter<WidgetInfoBean, BaseViewHolder>(R.layout.item_widget_list) {

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        holder.setText(R.id.tvWidgetName, item.widgetName ?: "")
        Glide.with(context).load(item.widgetThumbUrl ?: "").into(holder.getView(R.id.imgWidgetPre))
    }
}
