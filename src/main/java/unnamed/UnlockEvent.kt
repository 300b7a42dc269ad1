package unnamed

/** A widget style was unlocked on the detail screen (the tip shown and the widget code). */
data class UnlockEvent(val tip: String, val widgetCode: String)
