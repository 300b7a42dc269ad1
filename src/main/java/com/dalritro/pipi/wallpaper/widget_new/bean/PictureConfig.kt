/*
 * Builds the settings for single-picture and picture-wall widgets: the selected photo slots, the
 * carousel interval and the border. The companion factory reads a widget code and picks how many
 * photo slots to create. Every branch sets the interval to the ThreeSecond enum's time and uses a
 * new default border. So the branches differ only in their slot lists.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.PicturePollingIntervalDialog
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

@Keep
class PictureConfig(
    /** 照片选择器 */
    val photos: EditConfig.MultiPhotoSelect = EditConfig.MultiPhotoSelect(),
    /** 轮播间隔 */
    val pollingInterval: EditConfig.PicturePollingInterval = EditConfig.PicturePollingInterval(3000L),
    /** 边框 */
    val border: EditConfig.PictureBorder = EditConfig.PictureBorder(PictureBorderBean.createDefault())
) {

    /**
     * Acts as the factory that callers use to get a config for a widget code, instead of calling
     * the constructor directly.
     */
    companion object PictureConfigFactory {

        fun createForCode(
            widgetCode: String,
        ): PictureConfig {
            // Compares the codes as strings. Any one of these carousel, couple, polaroid, film, TV
            // and holiday codes gives the same preset with one slot. To add a widget of this kind,
            // add its code to this chain.
            return if (widgetCode == WidgetType.Picture_Carousel_Normal_22.code ||
                widgetCode == WidgetType.Picture_Carousel_Normal_42.code ||
                widgetCode == WidgetType.Picture_Carousel_Normal_44.code ||   // 轮播
                widgetCode == WidgetType.Picture_Loving_Couple_22.code ||
                widgetCode == WidgetType.Picture_Loving_Couple_44.code ||   // 情侣
                widgetCode == WidgetType.Picture_Polaroid_44.code ||   // 拍立得
                widgetCode == WidgetType.Picture_Film_44.code ||   // 胶卷
                widgetCode == WidgetType.Picture_Simple_Tv_44.code ||   // 简约电视
                widgetCode == WidgetType.Picture_National_Day_44.code ||   // 国庆节
                widgetCode == WidgetType.Picture_MidAutumn_Day_44.code ||   // 中秋节
                widgetCode == WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code ||    widgetCode == WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code ||    // 卡通老头
                widgetCode == WidgetType.Picture_Christmas_Tassel_22.code ||   widgetCode == WidgetType.Picture_Christmas_Tassel_44.code || // 流苏
                widgetCode == WidgetType.Picture_Christmas_Cute_22.code ||   widgetCode == WidgetType.Picture_Christmas_Cute_44.code ||  // 可爱
                widgetCode == WidgetType.Picture_Christmas_Boy_22.code ||   widgetCode == WidgetType.Picture_Christmas_Boy_44.code ||  // 男孩
                widgetCode == WidgetType.Picture_Christmas_Photos_Frame_22.code || widgetCode == WidgetType.Picture_Christmas_Photos_Frame_44.code  // 相框
            ) {
                // Makes one slot with MultiPhotoListBean's own default limits.
                val photoList = arrayListOf(
                    MultiPhotoListBean()
                )
                // Sets the interval from the enum instead of using the constructor's 3000L
                // default. This keeps it tied to the option that the interval dialog offers.
                PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        photos = photoList
                    ),
                    pollingInterval = EditConfig.PicturePollingInterval(interval = PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            } else if (widgetCode == WidgetType.Picture_Wall_Simple_42.code) {
                // Makes three separate slots with default limits for the three-photo wall.
                val photoList = arrayListOf(
                    MultiPhotoListBean(),
                    MultiPhotoListBean(),
                    MultiPhotoListBean()
                )
                PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        photos = photoList
                    ),
                    pollingInterval = EditConfig.PicturePollingInterval(interval = PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            } else {
                // Any other code gets no slots at all. Code that reads the photos must therefore
                // handle an empty list. The explicit return gives the same result as the other
                // branches, which return through the if expression.
                return PictureConfig(
                    photos = EditConfig.MultiPhotoSelect(
                        photos = ArrayList()
                    ),
                    pollingInterval = EditConfig.PicturePollingInterval(interval = PicturePollingIntervalDialog.PollingIntervalEnum.ThreeSecond.time),
                    border = EditConfig.PictureBorder(PictureBorderBean.createDefault())
                )
            }
        }
    }
}
