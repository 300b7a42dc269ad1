package unnamed

/** Posted when the text-lock cells change: the detail pages refresh their lock views. */
class RefreshEvent
