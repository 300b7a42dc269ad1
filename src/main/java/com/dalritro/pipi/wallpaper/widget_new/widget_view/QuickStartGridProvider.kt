/*
 * Edit preview for the quick-start grid widget: a RecyclerView grid of the apps stored in config,
 * drawn over an ivBg background with adjustable color and alpha. The config is parsed lazily or
 * built from the defaults for the code. getConfigJson serializes that same object, so every update
 * method writes into it before it touches any view. Apps added in this session are also kept in
 * pickedApps, and persistApps must run on save so that their icons exist as files for the
 * home-screen widget.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.BackgroundApplier
import unnamed.BaseEditWidget
import unnamed.ViewAlphaHelper
import unnamed.WallpaperItem
import unnamed.WidgetIntentHelper

//快速启动网格
class QuickStartGridProvider(widgetBean: WallpaperItem) : BaseEditWidget(widgetBean) {

    private val config: QuickStartGridConfig by lazy {
        wallpaperItem.parseConfig(QuickStartGridConfig::class.java)
            ?: QuickStartGridConfig.createForWidgetType(wallpaperItem.code)
    }

    // 本次编辑选中的应用（带图标）
    private val pickedApps = ArrayList<QuickStartAppBean>()

    /**
     * Any code other than the 42 and 44 codes falls back to the 22 layout.
     */
    override fun getLayoutId(widgetType: String): Int {
        return when (widgetType) {
            WidgetType.Quick_Start_Grid_42.code -> R.layout.view_widget_quick_start_grid_42_layer1
            WidgetType.Quick_Start_Grid_44.code -> R.layout.view_widget_quick_start_grid_44_layer1
            else -> R.layout.view_widget_quick_start_grid_22_layer1
        }
    }

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    /**
     * Most entries wrap config values in new EditConfig objects, but iconCorner is passed as the
     * config's own object. AppSelect starts with null.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
        EditConfig.AppSelect(null),
        EditConfig.IconColumnNum(config.iconColumnNum),
        config.iconCorner,
        EditConfig.BackgroundColor(config.backgroundColor),
        EditConfig.Alpha(config.alpha),
        EditConfig.TextColor(config.textColor)
    )

    override fun getAllAppBeans(): ArrayList<QuickStartAppBean> =
        config.appList.mapTo(ArrayList()) { it.toBean() }

    override fun bindAppBean(bean: QuickStartAppBean) {
        // Apps are deduplicated by package name, so adding a package that is already stored
        // changes nothing, not even pickedApps. A new app goes into both lists, and the grid is
        // rebuilt at once.
        if (config.appList.none { it.appPackName == bean.appPackName }) {
            config.appList.add(bean.toDbBean())
            pickedApps.add(bean)
            bindGrid(rootView.context)
        }
    }

    override fun bindWidget(context: Context) {
        bindGrid(context)
        // The background is applied before alpha, and the background callback applies the stored
        // alpha again.
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    private fun bindGrid(context: Context) {
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView) ?: return
        // The layout manager and adapter are recreated on every call, so a new column count or app
        // list takes effect. A layout without recyclerView makes the call do nothing.
        recyclerView.layoutManager = GridLayoutManager(context, config.iconColumnNum.curNum)
        recyclerView.adapter = QuickStartGridListAdapter(context, wallpaperItem).apply {
            setColumnNum(config.iconColumnNum.curNum)
            setCorner(config.iconCorner.corner)
            setItems(config.appList.map { it.toBean() })
        }
    }

    override fun updateBackgroundColor(colorBean: BackgroundColorChoose) {
        config.backgroundColor = colorBean
        val ivBg = rootView.findViewById<ImageView>(R.id.ivBg)
        // Once the background is applied, this block sets the stored alpha on ivBg again.
        BackgroundApplier.applyBackground(rootView.context, ivBg, colorBean) {
            ViewAlphaHelper.setAlphaPercent(ivBg, config.alpha)
        }
    }

    override fun updateAlpha(alpha: Int) {
        config.alpha = alpha
        ViewAlphaHelper.setAlphaPercent(rootView.findViewById<ImageView>(R.id.ivBg), alpha)
    }

    /** 保存时把选中应用的图标存成文件，桌面小组件从文件读图标 */
    fun persistApps() {
        pickedApps.forEach { WidgetIntentHelper.saveAppIconToFile(rootView.context, it) }
    }
}
