/*
 * Edit preview for the astronaut status panel. It is bound to the 44, 42 or 22 layout chosen by
 * code, shows the device model, and lets the user change text color, background and background
 * alpha. Each update first stores the value in the lazily parsed config, which getConfigJson
 * serializes on save, and then applies it to the views. defaultConfig supplies the fallback text
 * color and background.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundApplier
import unnamed.BaseEditWidget
import unnamed.TextColorApplier
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper

/**
 * 宇航员状态面板编辑：与桌面同一布局，改文字颜色、背景、透明度
 */
class XPanelAstronautEditProvider(widgetConfig: WallpaperItem) : BaseEditWidget(widgetConfig) {

    /**
     * Built eagerly from the code and never edited, unlike config, so fallbacks always use the
     * style's own defaults.
     */
    private val defaultConfig = XPanelConfig.fromCode(widgetConfig.code)
    private val config: XPanelConfig by lazy {
        wallpaperItem.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.fromCode(wallpaperItem.code)
    }

    override fun getLayoutId(widgetType: String): Int {
        return when (widgetType) {
            WidgetType.XPanel_Astronaut_44.code -> R.layout.view_xpanel_astronaut_44_1_layer1
            WidgetType.XPanel_Astronaut_42.code -> R.layout.view_xpanel_astronaut_42_1_layer1
            else -> R.layout.view_xpanel_astronaut_22_1_layer1
        }
    }

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    override fun bindWidget(context: Context) {
        // The model text is set before the color pass, so updateTextColor recolors tvDeviceType
        // too. A layout without tvDeviceType is skipped.
        rootView.findViewById<TextView>(R.id.tvDeviceType)?.text = DeviceUtils.getModel()
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
        updateTextColor(config.textColor)
    }

    override fun updateTextColor(colorBean: ColorBean) {
        config.textColor = colorBean
        val textViews = mutableListOf<TextView>()
        // TextViews are collected afresh on every call, so any TextView under rootView is
        // recolored. The block given to the applier sets the default color.
        WidgetIntentHelper.collectTextViews(rootView, textViews)
        textViews.forEach { TextColorApplier.applyColor(it, colorBean) { it.setTextColor(defaultConfig.textColor.color) } }
    }

    override fun updateBackgroundColor(colorBean: BackgroundColorChoose) {
        config.backgroundColor = colorBean
        val ivBg = rootView.findViewById<ImageView>(R.id.ivBg)
        // The block given to the applier draws defaultConfig's background onto the same ivBg.
        BackgroundApplier.applyBackground(rootView.context, ivBg, colorBean) {
            BackgroundApplier.applyBackground(rootView.context, ivBg, defaultConfig.backgroundColor) {}
        }
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        rootView.findViewById<ImageView>(R.id.ivBg)?.let { ViewAlphaHelper.setAlphaPercent(it, alpha) }
    }
}
