/*
 * Drives the edit-screen preview of a scrolling picture widget. The widget's settings come from a
 * single lazily built config object, and each edit writes into that object before
 * PictureScrollViewLogic redraws the root view. bindWidget applies the border layout first, then
 * every photo slot by index, then the background color and alpha. getConfigJson serializes that
 * same mutated config. onSave reports each slot's capacity, the photos chosen per slot and the
 * border style to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.util.Size
import android.widget.LinearLayout
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureScrollViewLogic
import unnamed.BaseEditWidget
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WallpaperItem

internal class PictureScrollEditProvider(widget: WallpaperItem) : BaseEditWidget(widget) {

    private val viewLogic = PictureScrollViewLogic()
    /**
     * The first access parses the stored config, and a null result falls back to a default built
     * from the item's code. Every later update method then mutates this one instance, which
     * getConfigJson serializes.
     */
    private val config by lazy {
        wallpaperItem.parseConfig(PictureAlbumConfig::class.java)
            ?: PictureAlbumConfig.createForCode(wallpaperItem.code)
    }

    override fun getLayoutId(style: String): Int {
        return R.layout.layout_widget_picture_scroll_42_1
    }

    override fun refreshPhoto(index: Int) {
        viewLogic.updatePhoto(rootView, config, index)
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * config.photos and config.border are passed as they are, while the background and alpha
     * entries are wrapped in new EditConfig values holding their current settings.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.photos,
        config.border,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    override fun bindWidget(context: Context) {
        updateLayout()
        // Refreshes one slot per entry in config.photos.photos. An empty list refreshes nothing,
        // and the background and alpha are still applied afterwards.
        for ((index, _) in config.photos.photos.withIndex()) {
            refreshPhoto(index)
        }
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        viewLogic.updateCornerRadius(rootView, alpha)
    }

    override fun updateBackgroundColor(backgroundColor: BackgroundColorChoose) {
        config.backgroundColor = backgroundColor
        viewLogic.updateBackgroundColor(rootView, wallpaperItem, backgroundColor)
    }

    override fun updateLayout() {
        viewLogic.updateBorder(rootView, wallpaperItem, config)
    }

    override fun playLayoutAnimation() {
        super.playLayoutAnimation()
        // The safe calls skip the animation when the inflated layout has no view with that id.
        val llTop = rootView.findViewById<LinearLayout>(R.id.llTop)
        llTop?.scheduleLayoutAnimation()

        val llBottom = rootView.findViewById<LinearLayout>(R.id.llBottom)
        llBottom?.scheduleLayoutAnimation()
    }

    override fun getPreviewSizes(): List<Size> = listOf(Size(1, 1))

    override fun onSave() {
        super.onSave()

        // Joins each slot's maxNum in list order. For example, slots with maxNum 3 and 5 give "3",
        // then the decoded separator, then "5".
        val maxCanSelectPictureSize = config.photos.photos.joinToString(
            separator = StringDecoder.decode("")
        ) {
            it.maxNum.toString()
        }
        // Uses the same slot order as the capacity string, so both strings line up position by
        // position. A slot with no chosen photos contributes "0".
        val selectPictureSize = config.photos.photos.joinToString(
            separator = StringDecoder.decode("")
        ) {
            it.photos.size.toString()
        }
        val borderStyle = config.border.borderBean.recordName

        // The event name and the first two fields are decoded strings and the third field is null.
        // They are followed by the three strings built above and the widget code.
        EventTracker.trackEvent(
            eventName = StringDecoder.decode(""),
            EventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                null,
                maxCanSelectPictureSize,
                selectPictureSize,
                borderStyle,
                // name from the detail screen, if it is still alive
                cominghur7 = WidgetDetailAct.getCurrentState()?.weakAct?.get()?.getTipText() ?: "",
                cominghur8 = wallpaperItem.code,
            )
        )
    }
}
