/*
 * Edit-screen provider for the record-player widget. Its only editable parts are the background
 * image's colour and alpha. Settings live in a lazily parsed CreativityConfig, with a default
 * built from the widget code as fallback. Each update writes to the config before touching the
 * ivBg view, so getConfigJson reflects the latest edit.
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

//唱片机
class CreativityRecordEditProvider(widgetBean: WallpaperItem) : BaseEditWidget(widgetBean) {

    private val config by lazy {
        widgetBean.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.createConfig(widgetBean.code)
    }

    override fun getLayoutId(widgetType: String): Int = R.layout.layout_widget_creativity_record_22_preview

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha)
    )

    /**
     * Binding is just replaying the stored colour and alpha through the same update methods the
     * editor calls.
     */
    override fun bindWidget(context: Context) {
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun updateBackgroundColor(colorBean: BackgroundColorChoose) {
        config.backgroundColor = colorBean
        val ivBg = rootView.findViewById<ImageView>(R.id.ivBg)
        // Alpha is set again inside the callback, reading config.alpha at the moment the callback
        // runs. This way a background change keeps the current transparency instead of the value
        // from when the call started.
        BackgroundApplier.applyBackground(rootView.context, ivBg, colorBean) {
            ViewAlphaHelper.setAlphaPercent(ivBg, config.alpha)
        }
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        ViewAlphaHelper.setAlphaPercent(rootView.findViewById<ImageView>(R.id.ivBg), alpha)
    }
}
