/*
 * Holds one mutable integer count; as a data class it gets value-based equals, hashCode and copy.
 */
package unnamed

data class CountHolder(var count: Int)
