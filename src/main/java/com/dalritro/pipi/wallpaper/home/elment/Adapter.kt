/*
 * Marks one cell as current by comparing each cell's layout position with the stored position.
 * That position starts at 0, so the first cell is marked.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean

/** Cells of the category panels: the category's name, the current one marked. */
class Adapter(data: ArrayList<CategoryBean>) :
    BaseQuickAdapter<CategoryBean, BaseViewHolder>(R.layout.layout_mine_tab_item, data) {

    private var position = 0

    /**
     * Only stores the index; cells change only when rebound, so the caller must notify the
     * adapter.
     */
    fun updatePosition(i: Int) {
        position = i
    }

    override fun convert(holder: BaseViewHolder, item: CategoryBean) {
        holder.getView<TextView>(R.id.tvTabItem).text = item.name
        holder.getView<TextView>(R.id.tvTabItem).isSelected = holder.layoutPosition == position
        holder.getView<TextView>(R.id.tvSelectView).visibility =
            if (holder.layoutPosition == position) View.VISIBLE else View.INVISIBLE
    }
}
