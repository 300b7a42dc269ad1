/*
 * Binds a mixed list in which type 0 shows a widget card with a thumbnail and a name, and types 1
 * and 2 each host an ad slot. The two ad types share one layout and differ only in the AdTag they
 * load.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import unnamed.AdSlotPresenter
import com.bumptech.glide.Glide
import unnamed.WidgetCardRegistry

class SuperWidgetListAdapter: BaseMultiItemQuickAdapter<WidgetInfoBean, BaseViewHolder>(null) {

    init {
        addItemType(0, R.layout.item_super_widget_list)
        addItemType(1, R.layout.item_super_widget_list_for_ad)
        addItemType(2, R.layout.item_super_widget_list_for_ad)
    }

    override fun convert(holder: BaseViewHolder, item: WidgetInfoBean) {
        when (item.itemType) {
            1, 2 -> {
                // 广告。
                val adContainer = holder.getView<FrameLayout>(R.id.frameAdArea)
                // Recycled holders may still contain a previous ad, so the container is emptied
                // before any new load.
                adContainer.removeAllViews()
                val ctx = holder.itemView.context
                // Ads are loaded only with an Activity context, and any other context leaves the
                // slot empty.
                if (ctx !is Activity) return
                // Type 1 loads AD_33029, and type 2 loads AD_33022.
                val adTag = if (item.itemType == 1) AdTag.AD_33029 else AdTag.AD_33022
                // The presenter is tagged with the holder's current position, and the ad is shown
                // as soon as it loads.
                val presenter = AdSlotPresenter.Builder(adTag)
                    .withTag(holder.layoutPosition)
                    .withAdView(WidgetCardRegistry.createDefaultAdapter(adContainer))
                    .enableShowWhenLoaded()
                    .build()
                presenter.load(ctx)
            }
            else -> {
                // 组件
                val ivPreview = holder.getView<ImageView>(R.id.ivPreview)
                // A null thumbnail URL is passed to Glide as an empty string.
                Glide.with(context)
                    .load(item.widgetThumbUrl ?: "")
                    .into(ivPreview)

                val tvName = holder.getView<TextView>(R.id.tvName)
                tvName.text = item.widgetName ?: ""
            }
        }
    }
}
