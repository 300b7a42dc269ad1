/*
 * Builds the editable preview for a flying-spaceman widget, with one fixed layout. Background
 * color and alpha live in one lazily parsed settings object, which falls back to defaults for the
 * widget code. The update methods change that object and the bgImage view together. bindWidget
 * replays both stored values, and getConfigJson serializes the object.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundApplier
import unnamed.BaseEditWidget
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem

//飞行宇航员
class CreativityFlyingSpacemanEditProvider(widgetBean: WallpaperItem) :
    BaseEditWidget(widgetBean) {
    /**
     * Resolved on first use. A null from parseConfig falls back to defaults from the widget code,
     * and this instance holds every later edit.
     */
    private val configLazy by lazy {
        widgetBean.parseConfig(CreativityConfig::class.java)
            ?: CreativityConfig.createConfig(widgetBean.code)
    }
    private val config =
        CreativityConfig.createConfig(widgetBean.code)

    override fun getLayoutId(widgetCode: String): Int {
        // The code is not consulted, so every variant uses the same layout.
        return R.layout.layout_widget_creativity_flying_spaceman_22_1
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(configLazy)
    }

    override fun getEditConfigs(): List<EditConfig> {
        val list = listOf(
            EditConfig.BackgroundColor(configLazy.backgroundColor),
            EditConfig.Alpha(configLazy.alpha),
        )
        return list
    }

    override fun bindWidget(context: Context) {
        // Pushes the saved values back into the freshly inflated view, background first, then
        // alpha.
        updateBackgroundColor(configLazy.backgroundColor)
        updateAlpha(configLazy.alpha)
    }

    override fun updateBackgroundColor(backgroundColorChoose: BackgroundColorChoose) {
        configLazy.backgroundColor = backgroundColorChoose
        val ivBg = rootView.findViewById<ImageView>(R.id.bgImage)
        // The callback sets configLazy's alpha on bgImage again once applyBackground runs it, so
        // the new background keeps the chosen transparency.
        BackgroundApplier.applyBackground(rootView.context,
            ivBg,
            backgroundColorChoose,
            { ViewAlphaHelper.setAlphaPercent(ivBg, configLazy.alpha) })
    }

    override fun updateAlpha(alpha: Int) {
        // Stored first so getConfigJson reflects it, and only the background view is faded.
        configLazy.alpha = alpha
        val ivBg = rootView.findViewById<ImageView>(R.id.bgImage)
        ViewAlphaHelper.setAlphaPercent(ivBg, alpha)
    }

}
