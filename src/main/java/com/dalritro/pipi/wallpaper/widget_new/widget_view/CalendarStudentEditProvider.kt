/*
 * Draws the edit preview of the student calendar widget in its 22 or 42 layout and keeps the
 * user's edits in a config that is later saved as JSON. The config is read lazily from the
 * wallpaper item, or a default if none can be parsed. bindWidget redraws through
 * CalendarStudentViewLogic and ends by applying the text color. The gender and text color setters
 * write into that same config, so getConfigJson returns the edited state.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import unnamed.WallpaperItem
import unnamed.BaseEditWidget

/**
 * 学生日历 22 / 42 预览 provider
 */
class CalendarStudentEditProvider(h: WallpaperItem) : BaseEditWidget(h) {

    /**
     * Its text color is passed to the view logic as the fallback used alongside the chosen color.
     */
    private var defaultConfig = StudentCalendarConfig.createDefault()
    /**
     * Lazy, so parsing happens on first use. This one instance is changed by every setter and
     * serialized by getConfigJson.
     */
    private val config by lazy { wallpaperItem.parseConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.createDefault() }

    private val viewLogic = CalendarStudentViewLogic()

    override fun getLayoutId(widgetCode: String): Int {
        // The choice depends on the item's own code, not the widgetCode argument. Any code other
        // than the 42 one gets the 22 layout.
        return if (wallpaperItem.code == WidgetType.Calender_Student_42.code)
            R.layout.layout_widget_student_calendar_42_preview
        else
            R.layout.layout_widget_student_calendar_22_preview
    }

    override fun bindWidget(context: Context) {
        viewLogic.clearTextViews(rootView)
        viewLogic.updateBackground(context, rootView, config, wallpaperItem)
        viewLogic.updateTexts(rootView, wallpaperItem)
        // Runs last, after the texts are filled in, and also writes the color back into config.
        updateTextColor(config.textColor)
    }

    override fun onGenderChanged(gender: Int) {
        super.onGenderChanged(gender)
        // Stored before the redraw because updateBackground receives config and draws from it.
        config.gender = gender
        viewLogic.updateBackground(rootView.context, rootView, config, wallpaperItem)
    }

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(rootView, bean, defaultConfig.textColor)
    }

    /**
     * Does nothing: this widget offers no background color option in getEditConfigs.
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {}

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.StudentGender(config.gender),
            EditConfig.TextColor(config.textColor)
        )
    }

    /**
     * Serializes the config together with any changes made by the setters.
     */
    override fun getConfigJson(): String = GsonUtils.toJson(config)
}
