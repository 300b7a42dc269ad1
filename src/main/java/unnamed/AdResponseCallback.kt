/*
 * A fun interface, so Kotlin callers can pass a lambda for onResult.
 */
package unnamed

/** Given the ad engine's answer of the type it was registered for ([AppCore.registerListener]). */
fun interface AdResponseCallback {
    fun onResult(response: AdResponse)
}
