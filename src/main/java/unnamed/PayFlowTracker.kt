package unnamed

/** Counts the steps the pay flow has passed. */
class PayFlowTracker {
    var step = 0
        private set

    fun markStep() {
        step++
    }

    companion object {
        val shared = PayFlowTracker()
    }
}
