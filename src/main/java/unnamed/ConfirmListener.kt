/*
 * Single-method callback with no data passed on confirm.
 */
package unnamed

/** Told when the user confirms a dialog. */
interface ConfirmListener {
    fun onConfirm()
}
