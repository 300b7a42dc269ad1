/*
 * Builds the editable settings for a photo album widget: the photo slots, a caption, a border, the
 * text and background colours and an alpha value. Every field has a default, so the plain
 * constructor gives a full config. The companion factory maps a widget code to a preset. Only the
 * photo slots, the caption and the background change between presets.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * 照片册小组件配置
 * @param photos 照片列表
 * @param text 文字
 * @param border 边框
 */
@Keep
class PictureAlbumConfig(
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),

    val text: EditConfig.CustomText = EditConfig.CustomText(
        "",
        "",
        20
    ),
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault()),

    var textColor:ColorBean = ColorBean.fromColor(0xff000000.toInt()),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor( StringDecoder.decodeString("")),

    var alpha: Int = 100
) {

    /**
     * Chooses a preset by comparing the code as a string. Any code that matches neither branch
     * gets the plain defaults.
     */
    companion object PictureAlbumConfigFactory {

        fun createForCode(
            widgetCode: String,
        ): PictureAlbumConfig {
            return if (widgetCode == WidgetType.Picture_Vertail_Album_44.code) {
                // Gives one photo slot that holds at most 4 pictures.
                val photoList = arrayListOf(MultiPhotoListBean(maxNum = 4))
                PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        photos = photoList
                    ),
                    text = EditConfig.CustomText(
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        maximum = 20
                    ),
                    backgroundColor =  BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_vertical_photo_album_44_1)
                )
            } else if (widgetCode == WidgetType.Picture_Scroll_42.code) {
                // Gives two slots of up to 10 pictures each, so at most 20 photos in total.
                val photoList = arrayListOf(
                    MultiPhotoListBean(maxNum = 10),
                    MultiPhotoListBean(maxNum = 10),
                )
                PictureAlbumConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        photos = photoList
                    ),
                    backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decodeString(""))
                )
            } else {
                // Uses the constructor defaults: an empty photo selector, a caption with a limit
                // of 20, the default border, opaque black text (0xff000000) and alpha 100.
                PictureAlbumConfig()
            }
        }
    }
}
