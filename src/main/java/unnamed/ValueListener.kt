/*
 * A single-method generic callback; the type argument sets what call receives.
 */
package unnamed

/** Hands one result back to the caller. */
interface ValueListener<T> {
    fun call(t: T)
}
