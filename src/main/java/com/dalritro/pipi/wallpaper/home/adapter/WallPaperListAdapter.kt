/*
 * Binds WallPaperBean items to grid cells through Glide. The constructor flags and adapterMode are
 * public state for the hosting page, while the ad tags can only be changed through their setters.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/**
 * Two-column wallpaper list with load-more. Items of type 9 and 10 are the ad rows
 * ListDataHelper puts in; [adTag] and [secondAdTag] name their ad slots.
 */
class WallPaperListAdapter(
    var activity: Activity,
    wallPaperList: ArrayList<WallPaperBean>,
    var checkDetailEnable: Boolean = false,
    var type: Int = 0,
    var clickActiveBg: Boolean = false
) : BaseQuickAdapter<WallPaperBean, BaseViewHolder>(R.layout.nature_item_home_tab_list_c2, wallPaperList),
    LoadMoreModule {
    /** The page told of the category chosen in this list (the cp page sets itself). */
    private var categoryListener: Any? = null

    fun setCategoryListener(listener: Any?) {
        categoryListener = listener
    }


    var adTag: AdTag? = null
        private set
    var secondAdTag: AdTag? = null
        private set

    /** Which list the adapter fills: the plain list, or the text-lock screen's list of lock wallpapers. */
    enum class AdapterMode { COMMON, TEXT_LOCK }

    var adapterMode = AdapterMode.COMMON

    fun setAdTag(tag: AdTag) {
        adTag = tag
    }

    fun setSecondAdTag(tag: AdTag) {
        secondAdTag = tag
    }

    override fun convert(holder: BaseViewHolder, item: WallPaperBean) {
        val image = holder.getView<ImageView>(R.id.imgHomeTabListItem)
        val isAd = item.type == 9 || item.type == 10
        // The selected state is set only when clickActiveBg is on and the item was clicked;
        // otherwise it is cleared, so recycled cells never keep it.
        image.isSelected = clickActiveBg && item.isClick
        if (isAd) {
            // Ad rows are cleared so a recycled cell shows no leftover image.
            image.setImageDrawable(null)
        } else {
            // 没有缩略图时使用第一张原图
            val url = item.reSizeImg.ifEmpty { item.imgUrls?.firstOrNull() ?: "" }
            Glide.with(context).load(url).into(image)
        }
        // The VIP badge needs vipFeatures equal to 1 and is hidden on ad rows.
        holder.getView<ImageView>(R.id.imgWallpaperType).visibility =
            if (!isAd && item.vipFeatures == 1) View.VISIBLE else View.GONE
    }
}
