/*
 * Shows each recently set 3D wallpaper's preview in the mine tab's strip. It loads previewImage
 * into imgCover with Glide on every bind, so a recycled row always gets the current item's image.
 */
package com.dalritro.pipi.wallpaper.mine

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** The mine tab's strip of 3D wallpapers set last: their previews. */
class HasSet3DListAdapter : BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_has_set_wallpaper_mine_list) {

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        Glide.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.imgCover))
    }
}
