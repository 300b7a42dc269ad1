/*
 * Updates the in-app preview of a vertical photo album widget: background, alpha of the template
 * image, up to four photo slots, border, text color and title. Each method acts only on the View
 * it is given and looks children up by id. Photo slots are found by a resource name built from a
 * decoded prefix plus a 1-based number. Any of the four slots not covered by a user photo gets a
 * fixed default picture.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundApplier
import unnamed.ViewAlphaHelper
import unnamed.PictureWidgetResolver
import unnamed.StringDecoder
import unnamed.TextColorApplier
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper

class PictureVerticalAlbumViewLogic {

    // 竖向图片相册：背景板更新逻辑
    fun updateBackgroundColor(
        view: View,
        widget: WallpaperItem,
        colorChoose: BackgroundColorChoose
    ) {
        // 获取当前组件配置信息
        val config = PictureAlbumConfig.createForCode(widget.code)

        val verticalAlbum = view.findViewById<ImageView>(R.id.ivTemple)

        // 应用背景颜色到组件
        view.context.let {
            // If BackgroundApplier invokes the lambda, it applies the backgroundColor of the
            // config reloaded from widget.code above. The inner call passes an empty lambda, so
            // there is no further fallback.
            BackgroundApplier.applyBackground(it, verticalAlbum, colorChoose) {
                BackgroundApplier.applyBackground(it, verticalAlbum, config.backgroundColor) {}
            }
        }
    }

    // 竖向图片相册：圆角渲染更新逻辑
    fun updateCornerRadius(view: View, alpha: Int) {
        val ivTemple = view.findViewById<ImageView>(R.id.ivTemple)

        // Only the alpha percentage of ivTemple changes here; no radius is set.
        ViewAlphaHelper.setAlphaPercent(ivTemple, alpha)
    }

    // 竖向图片相册：图片更新逻辑
    fun updatePhotos(view: View, config: PictureAlbumConfig, type: Int) {
        // 仅处理有效的类型索引
        if (type in 0 until config.photos.photos.size) {
            val item = config.photos.photos[type]
            val photoList = item.photos

            // 按顺序填充已选图片
            for ((ivIndex, photoItem) in photoList.withIndex()) {
                view.findViewById<ImageView>(
                    view.context.resources.getIdentifier(
                        StringDecoder.decodeString("") + (ivIndex + 1), // ID从1开始
                        StringDecoder.decodeString(""),
                        view.context.packageName
                    )
                ).run {
                    WidgetIntentHelper.setBitmapFromPath(photoItem.fileUrl, this)
                }
            }

            // 图片不足4张时，剩余位置填充默认图片
            if (photoList.size in 0..3) {
                for (ivIndex in 3 downTo photoList.size) {
                    view.findViewById<ImageView>(
                        view.context.resources.getIdentifier(
                            StringDecoder.decodeString("") + (ivIndex + 1), // ID从1开始
                            StringDecoder.decodeString(""),
                            view.context.packageName
                        )
                    ).run {
                        // 根据索引设置对应的默认图片
                        val defaultDrawable = when (ivIndex) {
                            0 -> R.mipmap.img_widget_vertical_photo_album_44_1
                            1 -> R.mipmap.img_widget_vertical_photo_album_44_2
                            2 -> R.mipmap.img_widget_vertical_photo_album_44_3
                            3 -> R.mipmap.img_widget_vertical_photo_album_44_4
                            else -> R.mipmap.img_widget_vertical_photo_album_44_4 // 默认使用第4张
                        }
                        setImageResource(defaultDrawable)
                    }
                }
            }
        }
    }

    // 竖向图片相册：边框更新逻辑
    fun updateBorder(view: View, widget: WallpaperItem, config: PictureAlbumConfig) {
        val ivBorder = view.findViewById<ImageView>(R.id.ivBorder)

        // 根据边框名称获取对应的边框
        PictureWidgetResolver.applyPictureImage(ivBorder, widget, config.border.borderBean.borderName)
    }

    // 竖向图片相册：文本颜色更新逻辑
    fun updateTextColor(view: View, widget: WallpaperItem, colorBean: ColorBean) {
        // 获取当前组件配置信息
        val config = PictureAlbumConfig.createForCode(widget.code)

        // 获取所有TextView元素
        val textViewList = mutableListOf<TextView>()
        // collectTextViews fills textViewList in place, and every TextView it adds then receives
        // the same color, including the title.
        WidgetIntentHelper.collectTextViews(view, textViewList)

        // 对每个TextView应用颜色设置
        for (textView in textViewList) {
            // If TextColorApplier invokes the lambda, the text takes textColor from the config
            // reloaded from widget.code instead of colorBean.
            TextColorApplier.applyColor(textView, colorBean) {
                textView.setTextColor(config.textColor.color)
            }
        }
    }

    // 竖向图片相册：标题更新逻辑
    fun updateTitle(view: View, config: PictureAlbumConfig) {
        // The title id comes from the utils module's R class, not the app's R, so the inflated
        // layout must contain a TextView with that id.
        view.findViewById<TextView>(com.dalritro.pipi.wallpaper.utils.R.id.tvTitle).text = config.text.text
    }
}
