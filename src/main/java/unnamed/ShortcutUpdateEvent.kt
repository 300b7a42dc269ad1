package unnamed

/** Posted on the EventBus when the queue of shortcuts to pin has run out. */
class ShortcutUpdateEvent
