/*
 * Multi-type wallpaper list adapter: each WallPaperBean's item type picks a layout registered in
 * init. convert binds only type 0 rows, loading the bean's wallpaperImg into imgCover with Glide.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide

/**
 * 已设置壁纸列表的多类型适配器
 */
class HasSetListAdapter() :
    BaseMultiItemQuickAdapter<WallPaperBean, BaseViewHolder>(null) {

    init {
        addItemType(0, R.layout.item_has_set_wallpaper_mine_list)
        addItemType(4, R.layout.item_hot_tag_item_list_more)
    }

    /**
     * Type 4 rows get no binding here, so they show their layout as inflated.
     */
    override fun convert(helper: BaseViewHolder, item: WallPaperBean) {
        when (helper.itemViewType) {
            0 -> {
                Glide.with(context)
                    .load(item.wallpaperImg)
                    .into(helper.itemView.findViewById<ImageView>(R.id.imgCover))
            }
        }
    }
}
