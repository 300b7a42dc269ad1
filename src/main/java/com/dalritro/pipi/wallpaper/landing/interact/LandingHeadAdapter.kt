/*
 * Loads each landing wallpaper's preview image into its row with Glide and keeps no state beyond
 * the base adapter's list.
 */
package com.dalritro.pipi.wallpaper.landing.interact

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.LandingBean

/** Landing wallpapers in the home card's horizontal row. */
class LandingHeadAdapter : BaseQuickAdapter<LandingBean, BaseViewHolder>(R.layout.item_landing_adapter_list) {

    override fun convert(holder: BaseViewHolder, item: LandingBean) {
        // A recycled row starts a new Glide load into the same ImageView, which replaces the image
        // the row showed before.
        Glide.with(context).load(item.previewImage).into(holder.getView<ImageView>(R.id.landingPreviewImage))
    }
}
