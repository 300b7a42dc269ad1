/*
 * Stores student calendar settings, with gender as an int and a text color, defaulting to gender 0
 * and black text.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

/**
 * 描述：学生日历小组件配置
 */
@Keep
data class StudentCalendarConfig(
    var gender: Int, // 0 为男生
    var textColor : ColorBean
){
    /**
     * Only 0 counts as a boy; any other value makes this false.
     */
    fun isBoy(): Boolean = gender == 0
    // 单例类
    companion object {
        /**
         * 创建默认配置
         */
        fun createDefault(): StudentCalendarConfig {
            return StudentCalendarConfig(0,ColorBean(Color.BLACK, true))
        }
    }
}
