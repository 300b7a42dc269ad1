/*
 * Chains a listener ahead of the existing default uncaught-exception handler.
 */
package unnamed

/** Hands uncaught exceptions to a listener before the default handler sees them. */
object CrashReporter {
    interface Listener {
        fun onCrash(thread: Thread, throwable: Throwable)
    }

    fun setListener(listener: Listener) {
        // Captured at call time, so calling setListener twice runs both listeners, newest first,
        // and then the original handler.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            listener.onCrash(thread, throwable)
            previous?.uncaughtException(thread, throwable)
        }
    }
}
