/*
 * Binds wallpaper items to the preview cells of a list layout. Each cell's preview image gets a
 * background colour chosen by its position, cycling over four choices. Glide then loads the item's
 * resized image into that same view.
 */
package com.dalritro.pipi.wallpaper.author

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.item_make_history_adapter_list.view.*
import com.bumptech.glide.Glide
import unnamed.LoadMoreProvider
import unnamed.StringDecoder

class AuthorAdapter :  BaseQuickAdapter<WallPaperBean,BaseViewHolder>(R.layout.item_make_history_adapter_list), LoadMoreProvider{

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        val cvView = holder.itemView.makeHistoryPreviewImage

        //根据不同的索引设置不同的色值
        cvView.setBackgroundColor(pickBackgroundColor(holder.layoutPosition))

        Glide.with(context).load(item.reSizeImg).into(holder.itemView.makeHistoryPreviewImage)
    }

    /**
     * 根据索引取色值
     */
    private fun pickBackgroundColor(position:Int):Int{
        // For any non-negative position the remainder is 0 to 3, for example position 6 gives 2.
        // The else branch is reached only for a negative position.
        return when(position % 4){
            0 -> Color.parseColor(StringDecoder.decodeString(""))
            1 -> Color.parseColor(StringDecoder.decodeString(""))
            2 -> Color.parseColor(StringDecoder.decodeString(""))
            3 -> Color.parseColor(StringDecoder.decodeString(""))
            else -> Color.parseColor(StringDecoder.decodeString(""))
        }
    }
}
