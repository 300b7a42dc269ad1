package unnamed

/** What DailyStampStore keeps as JSON for a key: the day (formatted date) and whether it was stamped that day. */
data class DailyStamp(val date: String, val stamped: Boolean)
