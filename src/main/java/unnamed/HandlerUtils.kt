/*
 * Wraps one main-looper Handler, so posted and delayed work runs on the main thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
object HandlerUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    fun removeCallbacks(runnable: Runnable?) {
        // A null runnable is ignored rather than passed to the handler.
        runnable?.let { mainHandler.removeCallbacks(it) }
    }
}
