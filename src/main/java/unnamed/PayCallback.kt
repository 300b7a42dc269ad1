package unnamed

/** Result of a payment or download: [onSuccess] or [onFailure]. */
interface PayCallback<S, F> {
    fun onSuccess(s: S)
    fun onFailure(f: F)
}
