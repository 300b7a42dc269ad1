/*
 * Edits a picture-carousel widget backed by a PictureConfig, parsed lazily from the item or
 * created from its widget code. The config holds groups of photos, a polling interval and a
 * border; the edit list exposes these three, and getConfigJson serialises the same object the
 * edits change. The layout and aspect size are chosen from the item's category, while default
 * images are chosen from its widget code. Only group 0 is drawn, by loadPhoto or loadPhotoItem
 * into the single image view, and bindWidget draws the border before it. onSave calls the base
 * save, then reports per-group photo counts and sources, the frame name and the interval.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BaseEditWidget
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.PictureWidgetResolver
import unnamed.StringDecoder
import unnamed.WallpaperItem

class PictureCarouselEditProvider(item: WallpaperItem) : BaseEditWidget(item) {
    /**
     * Parsed on first use; a null parse falls back to createForCode, so later reads always find a
     * config.
     */
    private val configLazy = lazy { item.parseConfig(PictureConfig::class.java) ?: PictureConfig.createForCode(item.code) }

    private val config by configLazy

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    /**
     * Three entries in fixed order: photo groups, polling interval, border.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.photos, config.pollingInterval, config.border
    )

    /**
     * The size argument is not read; the layout depends only on the category, and any category
     * that matches neither branch gets the 22 layout.
     */
    override fun getLayoutId(size: String): Int {
        val categoryName = wallpaperItem.category
        return when (categoryName) {
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_42_1
            StringDecoder.decode("") -> R.layout.view_widget_picture_carousel_44_1
            else -> R.layout.view_widget_picture_carousel_22_1
        }
    }

    /**
     * One aspect size per category: a match on the first branch gives 16:9, anything else 1:1.
     */
    override fun getSizes(): List<Size> {
        val categoryName = wallpaperItem.category
        return when (categoryName) {
            StringDecoder.decode("") -> listOf(Size(16, 9))
            else -> listOf(Size(1, 1))
        }
    }

    /**
     * position indexes config.photos.photos, where each entry is a group with its own photos list;
     * out-of-range indexes return with nothing drawn.
     */
    override fun loadPhoto(position: Int) {
        if (position < 0 || position >= config.photos.photos.size) {
            return
        }
        // Only group 0 is tied to the image view; any other in-range position does nothing.
        when (position) {
            0 -> {
                // Returns without drawing when the layout has no view with this id.
                val iv = rootView.findViewById<ImageView>(R.id.image) ?: return
                val photoBean = config.photos.photos[position]
                // An empty group shows a bundled default chosen by widget code; paired 22 and 44
                // codes share one image, and codes not listed get the normal 22 default.
                if (photoBean.photos.isEmpty()) {
                    when (wallpaperItem.code) {
                        WidgetType.Picture_Carousel_Normal_42.code -> iv.setImageResource(R.mipmap.img_picture_carousel_normal_default_42)
                        WidgetType.Picture_Carousel_Normal_44.code -> iv.setImageResource(R.mipmap.img_picture_carousel_normal_default_44)
                        WidgetType.Picture_Loving_Couple_22.code ,
                        WidgetType.Picture_Loving_Couple_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_loving_couple_default_44)
                        WidgetType.Picture_Polaroid_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_polaroid_default_44)
                        WidgetType.Picture_Film_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_film_default_44)
                        WidgetType.Picture_Simple_Tv_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_simple_tv_default_44)
                        WidgetType.Picture_National_Day_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_national_default_44)
                        WidgetType.Picture_MidAutumn_Day_44.code -> iv.setImageResource(R.mipmap.img_widget_picture_mid_autumn_default_44)
                        WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code ,
                        WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code ->
                            iv.setImageResource(R.mipmap.img_widget_picture_christmas_cartoon_old_man_default)
                        WidgetType.Picture_Christmas_Tassel_22.code ,
                        WidgetType.Picture_Christmas_Tassel_44.code ->
                            iv.setImageResource(R.mipmap.img_widget_picture_christmas_tassel_default)
                        WidgetType.Picture_Christmas_Cute_22.code ,
                        WidgetType.Picture_Christmas_Cute_44.code ->
                            iv.setImageResource(R.mipmap.img_widget_picture_christmas_cute_default)
                        WidgetType.Picture_Christmas_Boy_22.code ,
                        WidgetType.Picture_Christmas_Boy_44.code ->
                            iv.setImageResource(R.mipmap.img_widget_picture_christmas_boy_default)
                        WidgetType.Picture_Christmas_Photos_Frame_22.code,
                        WidgetType.Picture_Christmas_Photos_Frame_44.code ->
                            iv.setImageResource(R.mipmap.img_widget_picture_christmas_photos_frame_default)
                        else -> iv.setImageResource(R.mipmap.img_picture_carousel_normal_default_22)
                    }
                } else {
                    // A non-empty group shows only its first photo here, whatever its size; later
                    // photos are shown through loadPhotoItem.
                    Glide.with(rootView.context)
                        .load(photoBean.photos[0].fileUrl)
                        .into(iv)

                }
            }
        }
    }

    /**
     * Shows one photo of group 0: with three photos, positionSub 2 loads the third, while 3 or -1
     * returns early; other groups are ignored even when in range.
     */
    override fun loadPhotoItem(position: Int, positionSub: Int) {
        if (position < 0 || position >= config.photos.photos.size) {
            return
        }
        when (position) {
            0 -> {
                if (positionSub < 0 || positionSub >= config.photos.photos[position].photos.size) {
                    return
                }
                val iv = rootView.findViewById<ImageView>(R.id.image)
                Glide.with(rootView.context)
                    .load(config.photos.photos[position].photos[positionSub].fileUrl)
                    .into(iv)
            }
        }
    }

    /**
     * Border first, then the first photo of group 0, which may be the bundled default when that
     * group is empty.
     */
    override fun bindWidget(context: Context) {
        refreshBorder()
        loadPhoto(0)
    }

    /**
     * Background colour edits change nothing for this widget.
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
    }

    /**
     * The border image is resolved from the item and the border's name; the recordName of the same
     * bean is what onSave reports.
     */
    override fun refreshBorder() {
        val ivBorder = rootView.findViewById<ImageView>(R.id.ivBorder)
        PictureWidgetResolver.applyPictureImage(ivBorder, wallpaperItem, config.border.borderBean.borderName)
    }

    override fun onSave() {
        super.onSave()
        // One entry per group, joined with a decoded separator: groups holding 2, 0 and 5 photos
        // give the counts 2, 0 and 5 in that order.
        val sizeList = config.photos.photos.joinToString(StringDecoder.decode("")) {
            it.photos.size.toString()
        }
        // Runs parallel to sizeList: empty groups are labelled 系统默认 (system default) and others
        // 自定义 (custom).
        val categoryList = config.photos.photos.joinToString(StringDecoder.decode("")) {
            if (it.photos.isEmpty()) "系统默认" else "自定义"
        }
        // The interval is cut to a whole number by toInt() before it is reported.
        val interval = config.pollingInterval.interval
        val frameStyle = config.border.borderBean.recordName
        // In this event the unlock way goes in cominghur7 and the widget code in cominghur8, with
        // an empty string when there is no current state.
        EventTracker.trackEvent(StringDecoder.decode(""),
            EventTracker.buildEventJson(cominghur = StringDecoder.decode(""), cominghur1 = StringDecoder.decode(""),
                cominghur2 = sizeList, cominghur3 = categoryList, cominghur4 = frameStyle, cominghur5 = interval.toInt().toString(),
                cominghur7 = WidgetDetailAct.getCurrentState()?.unlockWay ?: "",
                cominghur8 = wallpaperItem.code))
    }

}
