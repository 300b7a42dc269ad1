/*
 * Single-method callback that delivers a code and its possibly null value.
 */
package unnamed

/** Hands back the AB value of one configuration code. */
interface AbCallback {
    fun onResult(code: Int, value: String?)
}
