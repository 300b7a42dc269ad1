/*
 * Mutable holder for a single change flag, which defaults to true.
 */
package unnamed

data class BooleanState(var isChange: Boolean = true)
