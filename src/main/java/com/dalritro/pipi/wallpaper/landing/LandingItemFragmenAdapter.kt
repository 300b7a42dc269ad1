/*
 * Binds landing list rows. Type 0 rows get a preview image, a type label, a show effect and debug
 * info; types 1 and 2 use the ad layout and also load an ad slot into flAd. convert dispatches on
 * item.type. Previews come from a cached file when one exists, otherwise from the item's remote
 * preview URL.
 */
package com.dalritro.pipi.wallpaper.landing

import android.graphics.Color
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ListShowEffectHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.File
import kotlinx.android.synthetic.main.item_landing_adapter_list.view.landingPreviewImage
import kotlinx.android.synthetic.main.item_landing_adapter_list.view.landingTypeLabel
import kotlinx.android.synthetic.main.item_landing_adapter_list.view.llDebugRoot
import kotlinx.android.synthetic.main.item_landing_adapter_list.view.lottieAnimView
import kotlinx.android.synthetic.main.item_landing_adapter_list_for_ad.view.flAd
import unnamed.AdFilter
import unnamed.AdSlotPresenter
import unnamed.DebugInfoBinder
import com.bumptech.glide.Glide
import unnamed.LoadMoreProvider
import unnamed.StringDecoder

class LandingItemFragmenAdapter : BaseMultiItemQuickAdapter<LandingBean, BaseViewHolder>(), LoadMoreProvider {

    /**
     * Read once when the adapter is built, and used as the prefix of every cached file path.
     */
    private var cachePath = WallPaperModuleHelper.getWallpaperCacheDir()

    init {
        addItemType(0, R.layout.item_landing_adapter_list)
        addItemType(1, R.layout.item_landing_adapter_list_for_ad)
        addItemType(2, R.layout.item_landing_adapter_list_for_ad)
    }

    /**
     * Lazy, so it holds whichever activity was on top at the first ad load and keeps it for the
     * adapter's lifetime.
     */
    private val hostActivity by lazy { ActivityUtils.getTopActivity() }

    private fun playItemAdImp(position: Int, holder: BaseViewHolder, item: LandingBean) {
        bindCommonItem(holder, item)
        // Holders are recycled, so the container is emptied before another ad is loaded into it.
        holder.itemView.flAd.removeAllViews()

        val inService = AdFilter
        // Only positions 1 and 2 map to an ad id; any other value gives null, and the let block
        // below then skips loading.
        val adId = when (position) {
            1 -> AdTag.AD_33027
            2 -> AdTag.AD_33020
            else -> {
                null
            }
        }


        adId?.let {
            // Tagged with the holder's layoutPosition and set to show as soon as loading finishes,
            // with the ad view wrapping flAd.
            val adPresenter = AdSlotPresenter
            .Builder(it)
            .withTag(holder.layoutPosition)
            .withAdView(
                inService.createAlternateAdapter(
                    holder.itemView.flAd
                )
            )
            .enableShowWhenLoaded()
            .build()

            adPresenter.load(hostActivity)
        }


    }

    override fun convert(holder: BaseViewHolder, item: LandingBean) {

        // Any type other than 0, 1 or 2 reaches the empty else and binds nothing, leaving recycled
        // views as they were.
        when (item.type) {
            0 -> {
                bindCommonItem(holder, item)
            }
            1 -> {
                playItemAdImp(1, holder, item)
            }
            2 -> {
                playItemAdImp(2, holder, item)
            }

            else -> {

            }
        }


    }

    private fun bindCommonItem(
        helper: BaseViewHolder,
        item: LandingBean
    ) {
        val commonAnimSetter = ListShowEffectHelper
        val lottieAnimView = helper.itemView.lottieAnimView
        commonAnimSetter.applyShowEffect(
            viewParent = lottieAnimView,
            item = item
        )

        helper.itemView.landingPreviewImage
            .setBackgroundColor(
                pickBackgroundColor(helper.layoutPosition)
            )
        // The path is cachePath plus id, then an extra suffix only when item.make is true, then a
        // final suffix.
        val path = StringBuffer(cachePath).append(
            item.id
        )

        if (item.make) {
            path.append(StringDecoder.decode(""))
        }
        path.append(StringDecoder.decode(""))

        val file = File(path.toString())
        if (file.exists()) {
            Glide.with(context)
                .load(file)
                .into(helper.itemView.landingPreviewImage)
        } else {
            Glide.with(context)
                .load(item.previewImage)
                .into(helper.itemView.landingPreviewImage)
        }
        // Only vipFeatures == 1 gets the VIP tag; every other value shows bg_landing.
        if (item.vipFeatures == 1) {
            Glide.with(context).load(R.mipmap.ic_list_item_vip_tag2)
                .into(helper.itemView.landingTypeLabel)
        } else {
            Glide.with(context).load(R.mipmap.bg_landing)
                .into(helper.itemView.landingTypeLabel)
        }
        DebugInfoBinder.bindDebugInfo(
            helper.itemView.llDebugRoot,
            item
        )
    }

    private fun pickBackgroundColor(position: Int): Int {
        // Cycles four colours by position: 5 % 4 = 1 picks the second. Kotlin keeps the sign of
        // the dividend, so only a negative position such as -1 reaches else.
        return when (position % 4) {
            0 -> Color.parseColor(StringDecoder.decode(""))
            1 -> Color.parseColor(StringDecoder.decode(""))
            2 -> Color.parseColor(StringDecoder.decode(""))
            3 -> Color.parseColor(StringDecoder.decode(""))
            else -> Color.parseColor(StringDecoder.decode(""))
        }
    }
}
