/*
 * Binds wallpaper beans into a multi-type list whose layout is chosen by the bean's item type: 0
 * for a regular item, 4 for a "more" item. Only type 0 rows receive data: the wallpaper name goes
 * into the text view and the cover image is loaded with Glide.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide

class HotItemListAdapter : BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(null) {

    init {
        addItemType(0, R.layout.item_hot_tag_item_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // Type 4 rows and any other type match no branch, so they show their layout exactly as
        // inflated.
        when(holder.itemViewType){
            0 -> {
                val v = holder.itemView
                v.findViewById<TextView>(R.id.tvName).text = item.wallpaperName
                Glide
                    .with(context)
                    .load(item.wallpaperImg)
                    .into(v.findViewById<ImageView>(R.id.imgCover))
            }
        }
    }
}
