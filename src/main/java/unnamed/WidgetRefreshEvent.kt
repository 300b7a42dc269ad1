package unnamed

/** A saved widget ([widgetId] is its My-widgets row) changed: placed copies redraw. */
data class WidgetRefreshEvent(val widgetId: Int)
