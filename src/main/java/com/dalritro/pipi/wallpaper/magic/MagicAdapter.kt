/*
 * Binds magic wallpapers into a grid whose rows are either wallpapers (type 0) or ad slots (types
 * 1 and 2, each tied to its own AdTag). A wallpaper row prefers a cached file in the video cache
 * directory and falls back to the preview URL. It also shows a VIP or plain label, a background
 * colour that cycles every four rows, and debug info.
 */
package com.dalritro.pipi.wallpaper.magic

import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import java.io.File
import unnamed.AdFilter
import unnamed.AdSlotPresenter
import unnamed.DebugInfoBinder
import unnamed.LoadMoreProvider
import unnamed.StringDecoder

/** Magic wallpaper grid (the landing list's item look); item types 1 and 2 are the list's ad slots. */
class MagicAdapter : BaseMultiItemQuickAdapter<MagicBean, BaseViewHolder>(), LoadMoreProvider {

    /**
     * Read once when the adapter is built; every cache path starts with it.
     */
    private val cachePath = WallPaperModuleHelper.getCacheVideoDir()

    init {
        addItemType(0, R.layout.item_landing_adapter_list)
        addItemType(1, R.layout.item_landing_adapter_list_for_ad)
        addItemType(2, R.layout.item_landing_adapter_list_for_ad)
    }

    /**
     * Resolved on the first ad load and then kept for the adapter's lifetime.
     */
    private val hostActivity by lazy { ActivityUtils.getTopActivity() }

    override fun convert(holder: BaseViewHolder, item: MagicBean) {
        // Types other than 0, 1 and 2 bind nothing.
        when (item.type) {
            0 -> bindCommonItem(holder, item)
            1 -> showItemAd(AdTag.AD_33027, holder)
            2 -> showItemAd(AdTag.AD_33020, holder)
        }
    }

    private fun showItemAd(adId: AdTag, holder: BaseViewHolder) {
        val container = holder.itemView.findViewById<FrameLayout>(R.id.flAd)
        // A recycled row may still hold an earlier ad view, so the container is cleared before
        // loading.
        container.removeAllViews()
        AdSlotPresenter.Builder(adId)
            .withTag(holder.layoutPosition)
            .withAdView(AdFilter.createAlternateAdapter(container))
            .enableShowWhenLoaded()
            .build()
            .load(hostActivity)
    }

    private fun bindCommonItem(holder: BaseViewHolder, item: MagicBean) {
        val preview = holder.itemView.findViewById<ImageView>(R.id.landingPreviewImage)
        preview.setBackgroundColor(pickBackgroundColor(holder.layoutPosition))
        // The path is built from the cache directory, the id, an extra decoded part only for made
        // wallpapers, and then a decoded ending.
        val path = StringBuffer(cachePath).append(item.id)
        if (item.make) {
            path.append(StringDecoder.decode(""))
        }
        path.append(StringDecoder.decode(""))
        val file = File(path.toString())
        // When the cached file exists it is shown instead of downloading the preview image.
        Glide.with(context).load(if (file.exists()) file else item.previewImage).into(preview)
        // A vipFeatures value of 1 selects the VIP tag; any other value selects the plain label.
        Glide.with(context).load(if (item.vipFeatures == 1) R.mipmap.ic_list_item_vip_tag2 else R.mipmap.bg_landing)
            .into(holder.itemView.findViewById(R.id.landingTypeLabel))
        DebugInfoBinder.bindDebugInfo(holder.itemView.findViewById<LinearLayout>(R.id.llDebugRoot), item)
    }

    private fun pickBackgroundColor(position: Int): Int {
        // Colours repeat every four rows: position 6 gives 6 % 4 = 2. The else branch covers a
        // negative position such as -1, whose remainder is -1.
        return when (position % 4) {
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }
    }
}
