/*
 * Binds each GravityBean to a cell: Glide loads the preview image, and the corner tag is always
 * shown, switching between the two badges.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean

/** Two-column list of 3D (gravity) wallpapers with load-more: the preview, and the VIP tag where the wallpaper is VIP. */
class GravityWallpaperListAdapter :
    BaseQuickAdapter<GravityBean, BaseViewHolder>(R.layout.item_gravity_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        Glide.with(context).load(item.previewImage).into(holder.getView<ImageView>(R.id.gravityPreviewImage))
        // Only vipFeatures equal to 1 shows the VIP badge; 0 or any other value shows the 3D
        // badge.
        holder.getView<ImageView>(R.id.imgTag)
            .setImageResource(if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag else R.mipmap.bg_3d)
    }
}
