/*
 * schedule posts the timeout on a main-looper handler that belongs to this task alone, so the
 * timeout action and its answer run on the main thread. deliver answers on whatever thread calls
 * it, after it removes everything queued on that handler. This cancels a pending timeout without
 * touching any other task's posts.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** A wait for a yes/no result: answered by whoever finishes first, or with the timeout answer once time is up. */
public class TimeoutTask {

    private final ResultListener<Boolean> callback;
    private final long timeoutMillis;
    private final boolean timeoutResult;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public TimeoutTask(ResultListener<Boolean> callback, int timeoutSeconds, boolean timeoutResult) {
        this.callback = callback;
        // Converts seconds to milliseconds in long arithmetic, so 30 becomes 30000; a value of 0
        // makes the timeout due at once.
        this.timeoutMillis = timeoutSeconds * 1000L;
        this.timeoutResult = timeoutResult;
    }

    /** Starts the clock; when time is up the action runs and the timeout answer is given. */
    public void schedule(Runnable onTimeout) {
        handler.postDelayed(() -> {
            onTimeout.run();
            callback.onResult(timeoutResult);
        }, timeoutMillis);
    }

    public void deliver(boolean result) {
        handler.removeCallbacksAndMessages(null);
        callback.onResult(result);
    }
}
