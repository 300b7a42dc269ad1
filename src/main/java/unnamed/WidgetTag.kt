/*
 * Mutable single-string tag, compared by value as a data class.
 */
package unnamed

data class WidgetTag(var tag: String = "")
