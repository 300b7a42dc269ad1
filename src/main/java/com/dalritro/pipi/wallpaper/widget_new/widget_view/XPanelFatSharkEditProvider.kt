/*
 * Edit preview for the fat-shark status panel, with one preview layout for every size code. It
 * keeps a lazily parsed XPanelConfig that getConfigJson serializes, and it forwards each change to
 * XPanelFatSharkLogic after storing it.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import unnamed.BaseEditWidget
import unnamed.WallpaperItem

/**
 * 胖鲨鱼状态面板编辑
 */
class XPanelFatSharkEditProvider(widgetConfig: WallpaperItem) : BaseEditWidget(widgetConfig) {

    private val logic = XPanelFatSharkLogic()
    private val config: XPanelConfig by lazy {
        wallpaperItem.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(wallpaperItem.code)
    }

    override fun getLayoutId(widgetType: String): Int = R.layout.layout_widget_xpanel_fat_shark_preview

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    override fun bindWidget(context: Context) {
        logic.collectTextViews(rootView)
        // The logic collects text views and fills all content first; the stored background, alpha
        // and text color are then applied in that order.
        logic.updateAll(rootView, wallpaperItem)
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
        updateTextColor(config.textColor)
    }

    override fun updateTextColor(colorBean: ColorBean) {
        config.textColor = colorBean
        logic.updateTextColor(colorBean, wallpaperItem)
    }

    override fun updateBackgroundColor(colorBean: BackgroundColorChoose) {
        config.backgroundColor = colorBean
        logic.updateBackgroundColor(rootView, colorBean, wallpaperItem)
    }

    override fun updateAlpha(alpha: Int) {
        // The alpha is stored for saving and then handed to the logic's setIconLevel.
        config.alpha = alpha
        logic.setIconLevel(rootView, alpha)
    }
}
