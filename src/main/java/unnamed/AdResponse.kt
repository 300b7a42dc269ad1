package unnamed

/** The ad engine's answer to the app's start request: whether this is the install's first run, its token and channel. */
class AdResponse(val code: Int, val firstRun: Boolean, val token: String, val channel: String)
