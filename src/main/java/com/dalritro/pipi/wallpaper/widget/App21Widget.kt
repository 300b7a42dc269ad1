/*
 * Gives BaseAppWidget the WidgetBean for a placed widget id, sized 1 row by 2 columns; everything
 * else comes from the base class.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** Home-screen widget of 1 row(s) by 2 columns; shows the content picked in the app (WidgetManager.requestPinWidget). */
class App21Widget : BaseAppWidget() {
    override fun getWidgetBean(widgetId: Int): WidgetBean {
        return WidgetBean(widgetId).apply {
            rowNum = 1
            colNum = 2
        }
    }
}
