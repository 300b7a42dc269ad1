package unnamed

/** The answer of one payment: paid, or not paid with a code and a message. */
interface PayCallback2 {
    fun onSuccess()
    fun onError(code: Int, msg: String)
}
