/*
 * Mutable holder for an optional UnlockableItem, which is null until it is set.
 */
package unnamed

data class PayloadHolder(var data : UnlockableItem? = null)
