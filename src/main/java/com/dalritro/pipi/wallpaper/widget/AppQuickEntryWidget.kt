/*
 * Declares the quick-entry widget at 2 rows by 4 columns and defines the numeric codes that
 * identify which of its buttons was clicked.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** Quick-entry widget (QuickEntryRemoteViews); [EventType] codes go with the clicks of its buttons. */
class AppQuickEntryWidget : BaseAppWidget() {

    /**
     * Codes run from 1 to 6 in declaration order, one per button; a new button needs a code not
     * already used here.
     */
    enum class EventType(val code: Int) {
        CLICK_SUBJECT(1),
        CLICK_RECORDING(2),
        CLICK_SEARCH(3),
        CLICK_COLLECTION(4),
        CLICK_CHANGE(5),
        CLICK_IMG_LAYOUT(6),
    }

    override fun getWidgetBean(widgetId: Int): WidgetBean {
        return WidgetBean(widgetId).apply {
            rowNum = 2
            colNum = 4
        }
    }
}
