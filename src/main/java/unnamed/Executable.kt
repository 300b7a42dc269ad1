package unnamed

/** Marks the popups that run their own init hooks from onCreate/onShow. */
interface Executable
