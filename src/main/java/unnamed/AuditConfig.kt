/*
 * isEnabled reads a private flag that starts false, and no code in this object changes it.
 */
package unnamed

/** Whether the store-audit configuration is switched on; nothing switches it on. */
object AuditConfig {
    private var enabled = false

    fun isEnabled(): Boolean = enabled
}
