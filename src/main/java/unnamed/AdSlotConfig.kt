/*
 * Holds an unlockable item, a text label and a count.
 */
package unnamed

data class AdSlotConfig(
    var payload: UnlockableItem? = null,
    var label: String ="",
    var count: Int = 0,
)
