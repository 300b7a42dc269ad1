package unnamed

/**
 * Holds one mutable on/off flag, off unless set at construction.
 */
data class FlagState(var isEnabled: Boolean = false)
