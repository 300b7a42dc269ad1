package unnamed

/** The application's own listener on [AppEventBus]. */
class AppEventListener
