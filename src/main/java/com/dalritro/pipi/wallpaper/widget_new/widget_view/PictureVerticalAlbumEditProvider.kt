/*
 * Edit-screen provider for the vertical album widget. View work is handed to
 * PictureVerticalAlbumViewLogic, and this class keeps the PictureAlbumConfig in step. The config
 * is parsed lazily from the saved item or created for the code, and every update writes its value
 * before calling the logic. The refresh hooks redraw one part (a photo, the border or the title)
 * without rebinding the rest.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic
import unnamed.BaseEditWidget
import unnamed.WallpaperItem

//竖向相册
class PictureVerticalAlbumEditProvider(widgetBean: WallpaperItem) : BaseEditWidget(widgetBean) {

    /**
     * A stateless-looking helper created per provider. Every call passes in rootView and the
     * config, so the data it draws comes from those arguments.
     */
    private val logic = PictureVerticalAlbumViewLogic()
    private val config: PictureAlbumConfig by lazy {
        wallpaperItem.parseConfig(PictureAlbumConfig::class.java) ?: PictureAlbumConfig.createForCode(wallpaperItem.code)
    }

    override fun getLayoutId(widgetType: String): Int = R.layout.layout_widget_picture_vertical_album_44_preview

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.photos,
        config.text,
        config.border,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    override fun bindWidget(context: Context) {
        // The initial bind starts the photo display at index 0.
        logic.updatePhotos(rootView, config, 0)
        logic.updateBorder(rootView, wallpaperItem, config)
        logic.updateTitle(rootView, config)
        // Colour, alpha and text colour are replayed through this class's own update methods, so
        // the config is written again with the same values.
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
        updateTextColor(config.textColor)
    }

    /**
     * index selects which photo the logic shows; bindWidget passes 0.
     */
    override fun refreshPhoto(index: Int) {
        logic.updatePhotos(rootView, config, index)
    }

    override fun refreshBorder() {
        logic.updateBorder(rootView, wallpaperItem, config)
    }

    override fun refreshText() {
        logic.updateTitle(rootView, config)
    }

    override fun updateTextColor(colorBean: ColorBean) {
        config.textColor = colorBean
        logic.updateTextColor(rootView, wallpaperItem, colorBean)
    }

    override fun updateBackgroundColor(colorBean: BackgroundColorChoose) {
        config.backgroundColor = colorBean
        logic.updateBackgroundColor(rootView, wallpaperItem, colorBean)
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        logic.updateCornerRadius(rootView, alpha)
    }
}
