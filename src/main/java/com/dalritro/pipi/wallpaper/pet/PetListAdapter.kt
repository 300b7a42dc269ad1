/*
 * Binds each pet's name and preview in the paged pet picker; LoadMoreModule gives the adapter its
 * loadMoreModule.
 */
package com.dalritro.pipi.wallpaper.pet

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

/** The pets to pick from, a page at a time: preview and name. */
class PetListAdapter : BaseQuickAdapter<PetBean, BaseViewHolder>(R.layout.item_pet_list), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: PetBean) {
        // A null name becomes empty text, so a recycled row never keeps the previous pet's name.
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.wallpaperName ?: ""
        Glide.with(context).load(item.previewImage).into(holder.itemView.findViewById<ImageView>(R.id.imgPreView))
    }
}
