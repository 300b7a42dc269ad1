/*
 * Mutable holder for an integer belong type and a has-data flag.
 */
package unnamed

data class BelongState(var belongType: Int = 0,
                       var hasData: Boolean = false)
