/*
 * SelectionState calls this with the new mode on every assignment, repeats included.
 */
package unnamed

/** Told when the avatar shape switch changes (0 rounded corners, 1 round). */
interface SelectionListener {
    fun updateSelected(position: Int)
}
