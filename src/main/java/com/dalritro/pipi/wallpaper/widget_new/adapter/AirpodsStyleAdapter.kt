/*
 * Lists the AirPods popup styles and keeps track of one selected position. Any change of selection
 * rebinds the whole list, and convert draws the selected row at full opacity and the others at
 * 0.6.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.AirpodsWidgetParams

/** AirPods 弹窗样式列表：缩略图与名称，选中项高亮 */
class AirpodsStyleAdapter : BaseQuickAdapter<AirpodsWidgetParams, BaseViewHolder>(R.layout.item_airpods_style) {

    /**
     * -1 means nothing is selected; getSelectedItem then returns null through getOrNull, as it
     * also does for any index past the end.
     */
    private var selectedPosition = -1

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun getSelectedItem(): AirpodsWidgetParams? = data.getOrNull(selectedPosition)

    fun replaceItems(items: List<AirpodsWidgetParams>) {
        // Reset before the new data arrives, so an old index cannot point into the new list.
        selectedPosition = -1
        setList(items)
    }

    fun selectByWidgetCode(code: String) {
        val index = data.indexOfFirst { it.widgetInfo.widgetCode == code }
        // A code that is not in the list leaves the current selection unchanged.
        if (index >= 0) setSelectedPosition(index)
    }

    override fun convert(holder: BaseViewHolder, item: AirpodsWidgetParams) {
        holder.setText(R.id.tvName, item.widgetInfo.widgetName ?: "")
        Glide.with(context).load(item.widgetInfo.widgetThumbUrl ?: "").into(holder.getView(R.id.ivThumb))
        holder.itemView.isSelected = holder.layoutPosition == selectedPosition
        holder.itemView.alpha = if (holder.layoutPosition == selectedPosition) 1f else 0.6f
    }
}
