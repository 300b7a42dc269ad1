/*
 * Adapter that loads each ImageItem URL as a bitmap into a custom target, which receives the row
 * holder and this adapter.
 */
package com.dalritro.pipi.wallpaper.theme

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import unnamed.ImageItem

/**
 * 主题下载页的壁纸、组件预览图：按列表宽度等比缩放
 */
class ThemeDownloadWidgetAdapter : BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.item_theme_download_widget) {

    /**
     * Screen width less 32dp, computed once. On a 1080px screen at density 3 that is 1080 - 96 =
     * 984px.
     */
    val imageWidth: Int = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(32f)

    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        Glide.with(context).asBitmap().load(item.url).into(ThemeDownloadWidgetAdapterTarget(holder, this))
    }
}
