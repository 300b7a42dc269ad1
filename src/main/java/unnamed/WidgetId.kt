package unnamed

/**
 * 这个数据类可以用于存储小部件的 ID 信息
 */
data class WidgetId(val widgetId: Int)
