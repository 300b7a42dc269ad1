/*
 * Immutable data holder wrapping a single category string, empty by default.
 */
package unnamed

data class CategoryHolder(val category: String = "")
