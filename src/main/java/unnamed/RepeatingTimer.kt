/*
 * Calls a TickListener again and again on HandlerUtils. start posts a Runnable that calls onTick
 * and then posts itself again after intervalMillis while running stays true; stop clears the flag
 * and removes the pending post.
 */
package unnamed

class RepeatingTimer(private val listener: TickListener) {
    private var running: Boolean = false
    private var tickRunnable: Runnable? = null
    var intervalMillis: Long = 1000L
        set(value) {
            field = value
        }

    fun stop() {
        if (running) {
            running = false
            // If a tick is running at this moment, it sees running false afterwards and does not
            // post itself again.
            HandlerUtils.removeCallbacks(tickRunnable)
        }
    }

    fun start() {
        // Calling start while the timer is already running does nothing; the first tick comes one
        // interval after start, not at once.
        if (!running) {
            running = true
            // 每次执行后重新投递自身，实现周期回调
            val runnable = object : Runnable {
                override fun run() {
                    listener.onTick()
                    // running is checked after onTick, so a listener that calls stop inside onTick
                    // ends the loop.
                    if (running) HandlerUtils.postDelayed(this, intervalMillis)
                }
            }
            tickRunnable = runnable
            HandlerUtils.postDelayed(runnable, intervalMillis)
        }
    }

    interface TickListener {
        fun onTick()
    }
}
