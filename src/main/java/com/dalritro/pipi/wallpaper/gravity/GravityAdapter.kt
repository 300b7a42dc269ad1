/*
 * Binds gravity wallpaper items for the grid, using a layout chosen by the item's type. Type 0
 * shows the preview image, a tag badge and debug info. Types 1 and 2 show the same content and
 * also load an ad into the item's ad container, with the ad tag picked from the type. Ads are
 * loaded against the top activity, which is resolved lazily on first use.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import unnamed.AdSlotPresenter
import unnamed.AdFilter
import unnamed.DebugInfoBinder
import com.bumptech.glide.Glide
import unnamed.LoadMoreProvider

class GravityAdapter : BaseMultiItemQuickAdapter<GravityBean, BaseViewHolder>(), LoadMoreProvider {

    /**
     * Resolved on the first ad binding and reused after that, so it stays the activity that was on
     * top at that moment.
     */
    private val activity by lazy { ActivityUtils.getTopActivity() }

    /**
     * Types 1 and 2 share one layout and differ only in the ad tag passed to AdSlotPresenter.
     */
    init {
        addItemType(0, R.layout.item_gravity_list)
        addItemType(1, R.layout.item_gravity_list_for_ad)
        addItemType(2, R.layout.item_gravity_list_for_ad)
    }

    /**
     * Items whose type is not 0, 1 or 2 are left unbound.
     */
    override fun convert(holder: BaseViewHolder, item: GravityBean) {
        when(item.type) {
            0 -> bindPreview(holder, item)
            1 -> bindAdItem(1, holder, item)
            2 -> bindAdItem(2, holder, item)
        }
    }

    private fun bindPreview(holder: BaseViewHolder, item: GravityBean) {
        Glide.with(context)
            .load(item.previewImage)
            .into(holder.itemView.findViewById<ImageView>(R.id.gravityPreviewImage))
        // The badge shows the VIP tag when vipFeatures is 1 and the 3D background for any other
        // value.
        Glide.with(context)
            .load(
                when (item.vipFeatures) {
                    1 -> {
                        R.mipmap.ic_list_item_vip_tag
                    }
                    else -> {
                        R.mipmap.bg_3d
                    }
                }
            )
            .into(holder.itemView.findViewById<ImageView>(R.id.imgTag))
        DebugInfoBinder.bindDebugInfo(
            holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot),
            item
        )
    }

    private fun bindAdItem(type: Int, holder: BaseViewHolder, item: GravityBean) {
        bindPreview(holder, item)
        // Clears the container first so a recycled holder does not keep the ad view of the item it
        // showed before.
        holder.itemView.findViewById<FrameLayout>(R.id.flAd).removeAllViews()
        // Maps the type to an ad tag; the null branch skips ad loading.
        when (type) {
            1-> AdTag.AD_33028
            2-> AdTag.AD_33021
            else -> null
        }?.let { adTag ->
            AdSlotPresenter.Builder(adTag)
                .withTag(holder.layoutPosition)
                .withAdView(
                    AdFilter.createAlternateAdapter(holder.itemView.findViewById<FrameLayout>(R.id.flAd))
                )
                .enableShowWhenLoaded()
                .build()
                .load(activity)
        }
    }
}
