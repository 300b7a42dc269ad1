/*
 * Edit-screen provider for the wooden fish widget, with four layouts chosen by code. A lazily
 * parsed WoodenFishConfig holds the user's choices. A second config, built fresh from the same
 * code, supplies the defaults passed to WoodenFishPreview alongside each choice. The root view is
 * always cast to WoodenFishPreview, so every layout from getLayoutId must have one as its root.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview
import unnamed.BaseEditWidget
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem

//木鱼
class CreativityWoodenFishEditProvider(widgetBean: WallpaperItem) : BaseEditWidget(widgetBean) {

    private val config: WoodenFishConfig by lazy {
        widgetBean.parseConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createForWidget(widgetBean.code)
    }

    /**
     * Built eagerly and never edited here, so it remains the untouched baseline for this code.
     */
    private val defaultConfig = WoodenFishConfig.createForWidget(widgetBean.code)

    private val preview: WoodenFishPreview get() = rootView as WoodenFishPreview

    /**
     * Any code not listed below falls back to the 2x2 layout.
     */
    override fun getLayoutId(widgetType: String): Int {
        return when (widgetType) {
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.layout_widget_woodenfish42_edit
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.layout_widget_woodenfish2_22_edit
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.layout_widget_woodenfish2_42_edit
            else -> R.layout.layout_widget_woodenfish22_edit
        }
    }

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    /**
     * The text, sound, auto-click and effect entries are passed as stored objects, while colours
     * and alpha are wrapped in new EditConfig values built from the current config.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        config.clickText,
        config.sound,
        config.autoClick,
        config.specialEffects,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    /**
     * bindWidget does not call updateTextColor or updateBackgroundColor. applyConfig receives the
     * whole config plus its defaults, then the text and alpha are set.
     */
    override fun bindWidget(context: Context) {
        preview.applyConfig(config, defaultConfig)
        preview.setText(config.clickText.text)
        updateAlpha(config.alpha)
    }

    override fun updateTextColor(colorBean: ColorBean) {
        config.textColor = colorBean
        // The default text colour goes along with the chosen one, so the preview has the code's
        // baseline colour as well.
        preview.setTextColors(colorBean, defaultConfig.textColor)
    }

    override fun updateBackgroundColor(colorBean: BackgroundColorChoose) {
        config.backgroundColor = colorBean
        preview.setBackgroundColors(colorBean, defaultConfig.backgroundColor)
    }

    /**
     * If the cached ivBg view is missing or is not an ImageView, only the stored alpha changes.
     */
    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        (preview.getCachedView(R.id.ivBg) as? ImageView)?.let { ViewAlphaHelper.setAlphaPercent(it, alpha) }
    }
}
