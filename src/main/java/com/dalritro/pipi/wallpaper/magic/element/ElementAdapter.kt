/*
 * Shows element thumbnails with Glide and frames the row at selectedPosition.
 */
package com.dalritro.pipi.wallpaper.magic.element

import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/** The magic wallpaper's materials in a row; the selected one is framed. */
class ElementAdapter : BaseQuickAdapter<ElementBean, BaseViewHolder>(R.layout.item_element_list) {

    /**
     * Setting it redraws every row, because both the old framed row and the new one must change; 0
     * frames the first row.
     */
    var selectedPosition: Int = 0
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(holder: BaseViewHolder, item: ElementBean) {
        // Compared with the layout position, so an index outside the list frames nothing.
        holder.itemView.setBackgroundColor(
            if (holder.layoutPosition == selectedPosition) Color.WHITE else Color.TRANSPARENT
        )
        Glide.with(context).load(item.imgUrl).into(holder.itemView.findViewById<ImageView>(R.id.ivElement))
    }
}
