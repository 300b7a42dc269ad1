package unnamed

/** One row of the stack widget demo (WidgetRemoteViewsFactory). */
data class ListItem(val text: String)
