/*
 * Gives BaseAppWidget the WidgetBean for a placed widget id, sized 2 rows by 4 columns; everything
 * else comes from the base class.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** Home-screen widget of 2 row(s) by 4 columns; shows the content picked in the app (WidgetManager.requestPinWidget). */
class App42Widget : BaseAppWidget() {
    override fun getWidgetBean(widgetId: Int): WidgetBean {
        return WidgetBean(widgetId).apply {
            rowNum = 2
            colNum = 4
        }
    }
}
