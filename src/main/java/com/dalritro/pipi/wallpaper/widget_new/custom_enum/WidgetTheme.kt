/*
 * Names the two theme styles a widget can take.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/**
 * 小组件的两种主题样式（主题选择里的第一、第二项）
 */
enum class WidgetTheme {
    THEME1,
    THEME2
}
