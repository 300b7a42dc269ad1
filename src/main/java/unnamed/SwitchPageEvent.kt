package unnamed

/** Asks the theme set screen to move from page [from] to page [to]. */
class SwitchPageEvent(val from: Int = 0, val to: Int = 0, val data: Any? = null)
