package unnamed

/**
 * Immutable pair of two widget ids; equality compares both values.
 */
data class WidgetIdPair(val appWidgetId: Int, val myAppWidgetPoId: Int)
