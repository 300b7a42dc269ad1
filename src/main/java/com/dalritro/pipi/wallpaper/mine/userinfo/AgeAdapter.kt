/*
 * Lists age ranges and highlights one through the row view's selected state.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/**
 * 年龄段列表，选中的一项高亮
 */
class AgeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_age) {

    /**
     * Starts at 0, so the first age is highlighted before any choice.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, item: String) {
        val tvAge = holder.getView<TextView>(R.id.tvAge)
        tvAge.text = item
        tvAge.isSelected = holder.bindingAdapterPosition == selectedPosition
    }

    fun setSelectedPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        // Rebinding only the old and new positions moves the highlight without redrawing the whole
        // list.
        notifyItemChanged(old)
        notifyItemChanged(position)
    }
}
