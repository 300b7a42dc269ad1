/*
 * Renders the photo strips of a scrolling picture widget, along with its border, background and
 * alpha, for either an in-app View or a home-screen RemoteViews. Both photo entry points share
 * renderPhotoBitmap. It falls back to createDefaultPictureBitmap when type has no entry in
 * config.photos.photos or that entry has no photos. Each strip is built by inflating a detached
 * layout, filling its numbered ImageViews and drawing it to a bitmap at a fixed size. The
 * RemoteViews variants only ever receive finished bitmaps, never the inflated views.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimenPixelSize
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundApplier
import unnamed.ViewAlphaHelper
import unnamed.PictureWidgetResolver
import unnamed.StringDecoder
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper

class PictureScrollViewLogic {

    fun updateRemotePhoto(
        remoteViews: RemoteViews,
        context: Context,
        config: PictureAlbumConfig,
        type: Int
    ) {
        // Type 0 targets the top slot and any other type, including negative ones, targets the
        // bottom slot. The same type also selects which photo group is rendered.
        val slot = if (type == 0) R.id.ivTop else R.id.ivBottom
        val bitmap = renderPhotoBitmap(context, config, type)
        remoteViews.setImageViewBitmap(slot, bitmap)
    }

    fun updatePhoto(view: View, config: PictureAlbumConfig, type: Int) {
        val slot = if (type == 0) R.id.ivTop else R.id.ivBottom
        val bitmap = renderPhotoBitmap(view.context, config, type)
        view.findViewById<ImageView>(slot).setImageBitmap(bitmap)
    }

    // 边框更新逻辑
    fun updateBorder(view: View, widget: WallpaperItem, config: PictureAlbumConfig) {
        val ivBorder = view.findViewById<ImageView>(R.id.ivBorder)
        // 跟据边框名称获取对应的边框
        PictureWidgetResolver.applyPictureImage(ivBorder, widget, config.border.borderBean.borderName)
    }

    fun updateRemoteBorder(
        remoteViews: RemoteViews,
        context: Context,
        widget: WallpaperItem,
        config: PictureAlbumConfig
    ) {
        val borderName = config.border.borderBean.borderName
        val borderRes = PictureWidgetResolver.resolvePictureResId(widget, borderName)

        // The border is built off-screen: a template layout is inflated, its ivTemple gets the
        // resolved drawable, and captureWidgetView turns it into the bitmap sent to the remote
        // ivBorder slot.
        val borderView = LayoutInflater.from(context).inflate(
            R.layout.layout_widget_custom_remote_temple_42,
            null
        )
        val ivTemple = borderView.findViewById<ImageView>(R.id.ivTemple)
        // -1 is the value treated here as no matching border, and in that case ivTemple keeps
        // whatever the template layout declares.
        if (borderRes != -1) {
            ivTemple.setImageResource(borderRes)
        }

        val borderBitmap = WidgetIntentHelper.captureWidgetView(borderView, widget)
        remoteViews.setImageViewBitmap(R.id.ivBorder, borderBitmap)
    }

    // 背景色更新逻辑
    fun updateBackgroundColor(view: View, widget: WallpaperItem, colorChoose: BackgroundColorChoose) {
        val ivTemple = view.findViewById<ImageView>(R.id.ivTemple)
        view.context.let {
            // If BackgroundApplier invokes the trailing lambda, it applies the backgroundColor
            // from PictureAlbumConfig.createForCode(widget.code) instead. That inner call passes
            // an empty lambda, so the second attempt has nothing further to fall back to.
            BackgroundApplier.applyBackground(it, ivTemple, colorChoose) {
                BackgroundApplier.applyBackground(it, ivTemple, PictureAlbumConfig.createForCode(widget.code).backgroundColor) {}
            }
        }
    }

    // 圆角渲染更新逻辑
    fun updateCornerRadius(view: View, alpha: Int) {
        val ivTemple = view.findViewById<ImageView>(R.id.ivTemple)

        // The only effect here is the alpha percentage applied to ivTemple through
        // ViewAlphaHelper; no radius is set in this method.
        ViewAlphaHelper.setAlphaPercent(ivTemple, alpha)

    }

    private fun renderPhotoBitmap(context: Context, config: PictureAlbumConfig, type: Int): Bitmap {
        // This checks the index before photos[type] is read. For example, type 1 with only one
        // group yields the default artwork instead of an IndexOutOfBoundsException.
        if (type !in 0 until config.photos.photos.size) {
            return createDefaultPictureBitmap(context, type)
        }

        val item = config.photos.photos[type]
        val photoList = item.photos
        if (photoList.isEmpty()) {
            return createDefaultPictureBitmap(context, type)
        }

        val picAreaView = LayoutInflater.from(context).inflate(
            R.layout.view_widget_picture_scroll_42_image,
            null
        )

        // 图片不足时从头循环使用
        var photoIndex = 0
        // Visits maxNum numbered slots, and photoIndex wraps to 0 once it reaches the list size,
        // so 3 photos over 5 slots give photos 0,1,2,0,1. A slot whose id finds no ImageView is
        // skipped without using up a photo.
        for (picNum in 1..item.maxNum) {
            val picImgViewId = context.resources.getIdentifier(
                StringDecoder.decodeString("") + picNum,
                StringDecoder.decodeString(""),
                context.packageName
            )
            val iv = picAreaView.findViewById<ImageView>(picImgViewId)
            iv?.let {
                if (photoIndex >= photoList.size) photoIndex = 0
                WidgetIntentHelper.setBitmapFromPath(photoList[photoIndex++].fileUrl, it)
            }
        }

        // The strip is drawn at width dp2px(883) and height pipi_dp_62, the same size
        // createDefaultPictureBitmap uses, so real and default strips fill the slot identically.
        return WidgetIntentHelper.drawViewToBitmap(
            picAreaView,
            SizeUtils.dp2px(883f),
            context.getDimenPixelSize(R.dimen.pipi_dp_62)
        )
    }

    private fun createDefaultPictureBitmap(context: Context, type: Int): Bitmap {
        val picAreaView = LayoutInflater.from(context).inflate(
            R.layout.view_widget_picture_scroll_42_image,
            null
        )

        // Type 0 cycles five default images, and any other type cycles six.
        val defaultPicRes = if (type == 0) {
            listOf(
                R.mipmap.img_widget_picture_scroll_42_default_1,
                R.mipmap.img_widget_picture_scroll_42_default_2,
                R.mipmap.img_widget_picture_scroll_42_default_3,
                R.mipmap.img_widget_picture_scroll_42_default_4,
                R.mipmap.img_widget_picture_scroll_42_default_5
            )
        } else {
            listOf(
                R.mipmap.img_widget_picture_scroll_42_default_6,
                R.mipmap.img_widget_picture_scroll_42_default_7,
                R.mipmap.img_widget_picture_scroll_42_default_8,
                R.mipmap.img_widget_picture_scroll_42_default_9,
                R.mipmap.img_widget_picture_scroll_42_default_10,
                R.mipmap.img_widget_picture_scroll_42_default_11
            )
        }

        var photoIndex = 0
        // The slot count here is fixed at 10 rather than taken from maxNum. With five images,
        // slots 6 to 10 repeat images 1 to 5; with six, slots 7 to 10 reuse images 1 to 4.
        for (picNum in 1..10) {
            val picImgViewId = context.resources.getIdentifier(
                StringDecoder.decodeString("") + picNum,
                StringDecoder.decodeString(""),
                context.packageName
            )
            val iv = picAreaView.findViewById<ImageView>(picImgViewId)
            iv?.let {
                if (photoIndex >= defaultPicRes.size) photoIndex = 0
                it.setImageResource(defaultPicRes[photoIndex++])
            }
        }

        return WidgetIntentHelper.drawViewToBitmap(
            picAreaView,
            SizeUtils.dp2px(883f),
            context.getDimenPixelSize(R.dimen.pipi_dp_62)
        )
    }

}
