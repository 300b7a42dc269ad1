/*
 * Shows one cover per recommended wallpaper in the home list's row, loading reSizeImg with Glide.
 * setData replaces the whole list rather than appending to it.
 */
package com.dalritro.pipi.wallpaper.recommend.day.interact

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The home list's row of the day's recommended wallpapers: one cover each. */
class DayRecommendHeadAdapter : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.item_day_recommend_head) {

    fun setData(list: ArrayList<WallPaperBean>) = setList(list)

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        // Loaded on every bind, so recycled covers switch to the new item.
        Glide.with(context).load(item.reSizeImg).into(holder.getView<ImageView>(R.id.imgDayRecommend))
    }
}
