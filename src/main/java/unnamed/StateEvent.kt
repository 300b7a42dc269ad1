package unnamed

/** Posted when the charging overlay is dismissed, so screens refresh their state. */
class StateEvent
