/*
 * Draws the edit preview of the office-worker calendar widget in its 22 or 42 layout, with text
 * color as its only editable setting. bindWidget has CalendarWorkerViewLogic collect the text
 * views first and then build either the title part or the week part, depending on the item's code.
 * It ends by applying the saved color. The config is read lazily, or a default if none can be
 * parsed, and getConfigJson serializes it after edits.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import unnamed.WallpaperItem
import unnamed.BaseEditWidget

/**
 * 上班族日历 22 / 42 预览 provider
 */
class CalendarWorkerEditProvider(h: WallpaperItem) : BaseEditWidget(h) {

    private var defaultConfig = WorkerCalendarConfig.createDefault()
    private val config by lazy { wallpaperItem.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault() }

    private val viewLogic = CalendarWorkerViewLogic()

    override fun getLayoutId(widgetCode: String): Int {
        // The 42 code uses a different layout family than the 22 preview. Every other code falls
        // through to the 22 layout.
        if (wallpaperItem.code == WidgetType.Calendar_Worker_42.code) return R.layout.view_widget_worker_calendar_42

        return R.layout.layout_widget_worker_calendar_22_preview
    }
    override fun bindWidget(context: Context) {
        // Collected first so that the later updateTextColor call has views to color.
        viewLogic.collectTextViews(rootView)
        // The 22 layout gets the title part and the 42 layout gets the week part. Any other code
        // gets neither but is still colored.
        if (wallpaperItem.code == WidgetType.Calendar_Worker_22.code) {
            viewLogic.updateTitleLayout(context, rootView)
        } else if (wallpaperItem.code == WidgetType.Calendar_Worker_42.code) {
            viewLogic.bindWeekLayout(context, rootView)
        }
        updateTextColor(config.textColor)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {}

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        // The wallpaper item is passed along so the view logic can take the layout variant into
        // account, with the default color as a fallback.
        viewLogic.updateTextColor(rootView, wallpaperItem, config.textColor, defaultConfig.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Only text color is offered, which is why updateBackgroundColor is left empty.
        return listOf(EditConfig.TextColor(config.textColor))
    }

    override fun getConfigJson(): String = GsonUtils.toJson(config)
}
