/*
 * Mutable data class wrapping one Int tag that defaults to 0.
 */
package unnamed

data class ValueHolder(var tag: Int = 0)
