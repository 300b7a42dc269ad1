/*
 * Adapter that binds each TouchWallpaperBean to a grid cell with a cover image and a VIP tag.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.LoadMoreProvider

/** Grid of touch wallpapers: each shows its preview picture and the VIP tag when it is for members. */
class TouchWallpaperListAdapter :
    BaseQuickAdapter<TouchWallpaperBean, BaseViewHolder>(R.layout.item_touch_wallpaper_list), LoadMoreProvider {

    override fun convert(holder: BaseViewHolder, item: TouchWallpaperBean) {
        // The tag shows only when execVipFeatures is 1; any other value hides it.
        holder.itemView.findViewById<ImageView>(R.id.ivTouchWallpaperVip).visibility =
            if (item.execVipFeatures == 1) View.VISIBLE else View.GONE
        // previewImage is used when it is non-empty; a null or empty value falls back to coverUrl.
        Glide.with(context).load(item.previewImage?.takeIf { it.isNotEmpty() } ?: item.coverUrl)
            .into(holder.itemView.findViewById(R.id.ivTouchWallpaperCover))
    }
}
