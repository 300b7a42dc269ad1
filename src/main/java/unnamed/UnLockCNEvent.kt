package unnamed

/** Posted on the event bus when content was unlocked. */
class UnLockCNEvent
