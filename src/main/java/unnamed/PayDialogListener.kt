package unnamed

/** A pay dialog's two answers: closed, or pay. */
interface PayDialogListener {
    fun close()
    fun onPay()
}
