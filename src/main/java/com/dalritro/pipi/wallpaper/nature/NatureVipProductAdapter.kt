/*
 * Binds rows of the VIP product list. Only items of type 0 are styled: name, price and an optional
 * per-day price text. The row matching the inherited selectedIndex gets the "select" backgrounds
 * and all other rows get "unselect" ones. A tag is shown only when that selected row is the first
 * one.
 */
package com.dalritro.pipi.wallpaper.nature

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.BaseVipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlinx.android.synthetic.main.item_vip_list_nature.view.*

class NatureVipProductAdapter : BaseVipProductAdapter(R.layout.item_vip_list_nature) {

    // Items whose type is not 0 receive no binding from this method.
    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        when (item.type) {
            0 -> {
                itemNormalStyle(holder, item)
            }
        }
    }

    private fun itemNormalStyle(holder: BaseViewHolder, item: VipProductBean) {
        val layoutPosition = holder.layoutPosition
        with(holder) {
            itemView.tvVipListItemTime.text = item.showGoodsName.toString()
            itemView.tvVipListItemPrice.text = item.showAmount.toString()
            // Hidden when showDayAmountStr is null or empty. In that case toString() below yields
            // "null" or "", which stays invisible.
            itemView.tvDiscountDes.visibility =
                if (TextUtils.isEmpty(item.showDayAmountStr)) View.GONE else View.VISIBLE
            itemView.tvDiscountDes.text = item.showDayAmountStr.toString()
            // Reset on every bind because holders are recycled; only the selected first row turns
            // it back on.
            itemView.tvTag.visibility = View.GONE
        }
        when {
            // With selectedIndex 0, row 0 shows the tag with select backgrounds and row 2 gets
            // unselect backgrounds. With selectedIndex 2, row 2 is highlighted but no tag appears.
            selectedIndex == layoutPosition -> {
                if (selectedIndex == 0) {
                    holder.itemView.tvTag.visibility = View.VISIBLE
                }
                holder.itemView.root.setBackgroundResource(R.drawable.bg_item_vip_product_select_nature)
                holder.itemView.tvDiscountDes.setBackgroundResource(R.drawable.bg_item_vip_product_select_ext_nature)
            }
            selectedIndex != layoutPosition -> {
                holder.itemView.root.setBackgroundResource(R.drawable.bg_item_vip_product_unselect_nature)
                holder.itemView.tvDiscountDes.setBackgroundResource(R.drawable.bg_item_vip_product_unselect_ext_nature)
            }
        }
    }
}
