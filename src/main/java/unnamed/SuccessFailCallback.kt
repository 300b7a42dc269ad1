/*
 * A two-outcome callback; onSuccess may carry a result, which is null when omitted.
 */
package unnamed

interface SuccessFailCallback {
    fun onSuccess(any:Any? = null)

    fun onFailed()
}
