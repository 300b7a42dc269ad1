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
import unnamed.WidgetEditProvider

/**
 * 学生日历 22 / 42 预览 provider
 */
class CalendarStudentEditProvider(h: WallpaperItem) : WidgetEditProvider(h) {

    private var defaultConfig = StudentCalendarConfig.createDefault()
    private val config by lazy { appWidgetPo.parseConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.createDefault() }

    private val viewLogic = CalendarStudentViewLogic()

    override fun getLayoutResId(widgetCode: String): Int {
        return if (appWidgetPo.code == WidgetType.Calender_Student_42.code)
            R.layout.layout_widget_student_calendar_42_preview
        else
            R.layout.layout_widget_student_calendar_22_preview
    }

    override fun bindWidget(context: Context) {
        viewLogic.clearTextViews(view)
        viewLogic.updateBackground(context, view, config, appWidgetPo)
        viewLogic.updateTexts(view, appWidgetPo)
        updateTextColor(config.textColor)
    }

    override fun onGenderChanged(gender: Int) {
        super.onGenderChanged(gender)
        config.gender = gender
        viewLogic.updateBackground(view.context, view, config, appWidgetPo)
    }

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(view, bean, defaultConfig.textColor)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {}

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.StudentGender(config.gender),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun getConfigJson(): String = GsonUtils.toJson(config)
}
