/*
 * Fills the home card's row of magic wallpapers; setMagicList replaces the whole list through
 * setList, and each row loads its preview image with Glide.
 */
package com.dalritro.pipi.wallpaper.magic.interact

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.MagicBean

/** Magic wallpapers in the home card's horizontal row. */
class MagicHeadAdapter : BaseQuickAdapter<MagicBean, BaseViewHolder>(R.layout.item_landing_adapter_list) {

    fun setMagicList(list: List<MagicBean>) = setList(list)

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        Glide.with(context).load(item.previewImage).into(holder.getView<ImageView>(R.id.landingPreviewImage))
    }
}
