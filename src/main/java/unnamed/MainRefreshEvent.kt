package unnamed

/** Posted when the app comes back to the main screen: the main screen refreshes its tabs. */
class MainRefreshEvent
