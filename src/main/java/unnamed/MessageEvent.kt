package unnamed

/** Posted on the EventBus when a wallpaper screen closes; screens listening may show an interstitial then. */
class MessageEvent
