/*
 * Binds each wallpaper in the make history list to a preview image. It paints a rotating
 * placeholder background behind the image that Glide loads from bean.reSizeImg.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import unnamed.LoadMoreProvider
import unnamed.StringDecoder

class MakeHistoryAdapter :
    BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_make_history_adapter_list), LoadMoreProvider {

    override fun convert(holder: BaseViewHolder, bean: WallPaperBean) {
        holder.itemView.findViewById<ImageView>(R.id.makeHistoryPreviewImage).setBackgroundColor(pickBackgroundColor(holder.layoutPosition))
        Glide.with(context).load(bean.reSizeImg).into(holder.itemView.findViewById(R.id.makeHistoryPreviewImage))
    }

    /**
     * Cycles four colors by position, so position 5 gets the second color because 5 % 4 = 1. The
     * else branch is reached only for negative positions such as -1, since Kotlin's remainder
     * keeps the sign.
     */
    private fun pickBackgroundColor(position: Int) = when (position % 4) {
        0 -> Color.parseColor(StringDecoder.decode(""))
        1 -> Color.parseColor(StringDecoder.decode(""))
        2 -> Color.parseColor(StringDecoder.decode(""))
        3 -> Color.parseColor(StringDecoder.decode(""))
        else -> Color.parseColor(StringDecoder.decode(""))
    }

}
