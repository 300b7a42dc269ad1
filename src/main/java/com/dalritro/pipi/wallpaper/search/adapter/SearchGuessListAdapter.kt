/*
 * Binds each SearchGuessItem to a row of item_search_guess_list, showing its guessName and a
 * 1-based rank number taken from the row's layout position. The first three ranks get their own
 * rank text colour through setRankColor. The name colour is picked by the item's type, with type 2
 * taking its own branch and every other type the else branch.
 */
package com.dalritro.pipi.wallpaper.search.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.search.bean.SearchGuessItem
import unnamed.StringDecoder

class SearchGuessListAdapter :
    BaseQuickAdapter<SearchGuessItem, BaseViewHolder>(R.layout.item_search_guess_list) {


    /**
     * Only positions 0, 1 and 2 are recoloured here; any other position leaves the rank text
     * colour as it is.
     */
    private fun setRankColor(rank: TextView, position: Int) {
        when (position) {
            0, 1, 2 -> {
                rank.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: SearchGuessItem) {
        holder.itemView.findViewById<TextView>(R.id.tvTagName).text = item.guessName
        // layoutPosition is 0-based, so the first row shows "1" and position 4 shows "5".
        holder.itemView.findViewById<TextView>(R.id.imgRankNum).text =
            (holder.layoutPosition + 1).toString()
        setRankColor(holder.itemView.findViewById(R.id.imgRankNum), holder.layoutPosition)

        when (item.type) {
            2 -> {
                holder.itemView.findViewById<TextView>(R.id.tvTagName)
                    .setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

            else -> {
                holder.itemView.findViewById<TextView>(R.id.tvTagName)
                    .setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        }


    }
}
