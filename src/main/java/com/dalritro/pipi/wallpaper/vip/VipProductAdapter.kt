/*
 * Binds each VIP product row and styles it by whether its position equals selectedIndex. Name and
 * price are set as text, and the original price is shown struck through only when it is present.
 * The selected row shows its tag text, if any, and uses the select background. Other rows hide the
 * tag and use the unselect background. Each branch sets every view it styles, so a recycled row
 * does not keep a stale look.
 */
package com.dalritro.pipi.wallpaper.vip

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.StringDecoder

class VipProductAdapter :BaseVipProductAdapter(R.layout.item_vip_list) {

    override fun convert(holder: BaseViewHolder, item: VipProductBean) {
        holder.itemView.run {
            // The selected look follows the row's current layout position, not the item itself.
            val position = holder.layoutPosition
            findViewById<TextView>(R.id.tvVipListItemTime).text = "${item.showGoodsName}"
            findViewById<TextView>(R.id.tvVipListItemPrice).text = "${item.showAmount}"
            val tvOriginPrice = findViewById<TextView>(R.id.tvOriginPrice)
            val originAmountDoc = item.originAmountDoc
            if (!TextUtils.isEmpty(originAmountDoc)){
                tvOriginPrice.visibility = View.VISIBLE
                val spanUtils = SpanUtils.with(tvOriginPrice)
                // The isEmpty check above rules out null, so !! cannot throw here.
                spanUtils.append(originAmountDoc!!)
                // create() writes the struck-through span into tvOriginPrice, replacing any
                // earlier text.
                spanUtils
                    .setStrikethrough()
                    .create()
            }else{
                tvOriginPrice.visibility = View.GONE
                // Clearing the text keeps a recycled row from showing a previous product's
                // original price.
                tvOriginPrice.text = ""
            }
            if (selectedIndex == position) {
                val showDoc = item.showDoc
                if (!TextUtils.isEmpty(showDoc)){
                    holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.VISIBLE
                    holder.itemView.findViewById<TextView>(R.id.tvTag).text = showDoc
                }else{
                    holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
                }
                // Color.parseColor throws if the decoded string is not a valid color.
                findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringDecoder.decode("")))
                findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(Color.parseColor(StringDecoder.decode("")))
                findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_vip_product_select)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tvTag).visibility = View.GONE
                findViewById<TextView>(R.id.tvPre1).setTextColor(Color.parseColor(StringDecoder.decode("")))
                findViewById<TextView>(R.id.tvVipListItemPrice).setTextColor(Color.parseColor(StringDecoder.decode("")))
                findViewById<ConstraintLayout>(R.id.root).setBackgroundResource(R.drawable.bg_vip_product_unselect)
            }
        }
    }

}
