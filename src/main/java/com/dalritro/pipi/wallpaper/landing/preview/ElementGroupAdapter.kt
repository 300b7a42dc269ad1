/*
 * Shows each element group's thumbnail with Glide and paints the row at the selected index white,
 * leaving the others transparent.
 */
package com.dalritro.pipi.wallpaper.landing.preview

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean

/** The landing wallpaper's element groups in a row; the selected group is framed. */
class ElementGroupAdapter : BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder>(R.layout.item_element_list) {

    /**
     * Index of the framed row; it starts at the first group and is not clamped to the list size.
     */
    private var selected = 0

    fun setSelectedPosition(position: Int) {
        selected = position
        // Every row is redrawn, because both the old framed row and the new one must change.
        notifyDataSetChanged()
    }

    fun getSelectedPosition(): Int = selected

    override fun convert(holder: BaseViewHolder, item: LandingElementGroupBean) {
        // Compared with the row's layout position, so a selected index past the end of the list
        // frames nothing.
        holder.itemView.setBackgroundColor(if (holder.layoutPosition == selected) Color.WHITE else Color.TRANSPARENT)
        Glide.with(context).load(item.imgUrl).into(holder.itemView.findViewById<ImageView>(R.id.ivElement))
    }
}
