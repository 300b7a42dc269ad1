/*
 * Groups catalogue widgets under their category code; both the outer list and each category's
 * widget list may be null.
 */
package com.dalritro.pipi.wallpaper.widget.bean

/** The widget catalogue by category, as the server sends it. */
data class WidgetListDto(val widgetInfoList: List<Category>? = null) {
    data class Category(val categoryCode: String? = null, val widgetList: List<WidgetInfoBean>? = null)
}
