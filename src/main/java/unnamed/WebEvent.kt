package unnamed

/** A web page's message for the app ([scene] says what it is about), posted on the EventBus. */
data class WebEvent(val scene: Int, val data: String)
