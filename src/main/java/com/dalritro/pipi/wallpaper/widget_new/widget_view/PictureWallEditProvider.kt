/*
 * Edit preview for the picture-wall widget. Each photo group fills one numbered image slot with
 * its first photo, or with a default image for that slot when the group is empty, and the border
 * named in config is applied to ivBorder through PictureWidgetResolver. The config is parsed
 * lazily from the wallpaper item, or built from the defaults for its code. getEditConfigs hands
 * out the config's own objects, and getConfigJson serializes that same config, so edits end up in
 * the saved JSON.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import unnamed.BaseEditWidget
import unnamed.PictureWidgetResolver
import unnamed.StringDecoder
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper

//照片墙：每组显示第一张照片，没选照片的组显示默认图
class PictureWallEditProvider(widgetBean: WallpaperItem) : BaseEditWidget(widgetBean) {

    private val config: PictureConfig by lazy {
        wallpaperItem.parseConfig(PictureConfig::class.java) ?: PictureConfig.createForCode(wallpaperItem.code)
    }

    override fun getLayoutId(widgetType: String): Int = R.layout.view_widget_picture_wall_1_42_1

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(config.photos, config.pollingInterval, config.border)

    override fun bindWidget(context: Context) {
        config.photos.photos.indices.forEach { refreshPhoto(it) }
        refreshBorder()
    }

    override fun refreshPhoto(index: Int) {
        // An index past the end of the group list returns without touching any view.
        val group = config.photos.photos.getOrNull(index) ?: return
        // Slot views are looked up by name: a decoded prefix plus the 1-based index, so group 0
        // maps to the name ending in 1. If the layout has no such view, the method returns.
        val resId = rootView.resources.getIdentifier(
            StringDecoder.decodeString("") + (index + 1),
            StringDecoder.decodeString(""),
            rootView.context.packageName
        )
        val imageView = rootView.findViewById<ImageView>(resId) ?: return
        val first = group.photos.firstOrNull()
        if (first != null) {
            WidgetIntentHelper.setBitmapFromPath(first.fileUrl, imageView)
        } else {
            // Slots 0 and 1 each have their own default image; every later slot shares the third
            // one.
            imageView.setImageResource(
                when (index) {
                    0 -> R.mipmap.img_widget_picture_wall_simple_default_42_1
                    1 -> R.mipmap.img_widget_picture_wall_simple_default_42_2
                    else -> R.mipmap.img_widget_picture_wall_simple_default_42_3
                }
            )
        }
    }

    override fun refreshBorder() {
        PictureWidgetResolver.applyPictureImage(rootView.findViewById(R.id.ivBorder), wallpaperItem, config.border.borderBean.borderName)
    }
}
