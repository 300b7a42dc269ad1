/*
 * Binds a mixed list of BaseBean items into one grid and routes taps by item class. convert picks
 * the cover URL by item class. handleItemClick, which the hosting page calls with a position,
 * builds the list the detail viewer pages through.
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
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import unnamed.WallPaperListPosition

/**
 * 互动精选列表：壁纸与触动壁纸混排，排到广告位（[BaseBean.coverAdType]）的一格不显示封面、不可点
 */
class InteractSelectionListAdapter(private val activity: Activity) :
    BaseQuickAdapter<BaseBean, BaseViewHolder>(R.layout.nature_item_home_tab_list_c2), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: BaseBean) {
        val image = holder.getView<ImageView>(R.id.imgHomeTabListItem)
        val isAd = item.coverAdType != null
        if (isAd) {
            // Clearing matters because cells are recycled: an ad slot would otherwise keep the
            // previous item's cover.
            image.setImageDrawable(null)
        } else {
            // Touch wallpapers fall back to coverUrl when previewImage is null; any other BaseBean
            // loads an empty URL.
            val url = when (item) {
                is WallPaperBean -> item.reSizeImg
                is TouchWallpaperBean -> item.previewImage ?: item.coverUrl
                else -> ""
            }
            Glide.with(context).load(url).into(image)
        }
        holder.getView<ImageView>(R.id.imgWallpaperType).visibility =
            if (!isAd && item.getExecVipFeatures() == 1) View.VISIBLE else View.GONE
    }

    /** 点开一格：壁纸进详情页（在本页的壁纸里翻看），触动壁纸进它的详情页 */
    fun handleItemClick(position: Int) {
        val item = data.getOrNull(position) ?: return
        if (item.coverAdType != null) return
        when (item) {
            is WallPaperBean -> {
                // Only non-ad WallPaperBean items go to the detail screen, so the index is within
                // that filtered list. For data [wallpaper A, touch T, ad, wallpaper B], tapping B
                // at position 3 opens the list [A, B] at index 1.
                val wallpapers = ArrayList(data.filterIsInstance<WallPaperBean>().filter { it.coverAdType == null })
                DetailPresenter.startDetail(
                    activity, WallPaperListPosition(wallpapers, wallpapers.indexOf(item)), pageTag = PageTag.MAIN
                )
                WallPaperModuleHelper.reportWallpaperAction(4, item.id)
            }
            is TouchWallpaperBean -> TouchWallpaperDetailAct.start(activity, item, true, PageTag.TOUCH_WALLPAPER_TAB)
        }
    }
}
