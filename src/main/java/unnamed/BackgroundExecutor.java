/*
 * Two static executors: an unbounded cached thread pool for background work and a Handler on the
 * main looper for UI work. All the execute aliases end in the same pool.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the engine's work off the main thread, and hands results back to the main thread. */
public class BackgroundExecutor {
    /**
     * The cached pool reuses idle threads and starts a new thread whenever all of them are busy,
     * with no upper limit.
     */
    private static final ExecutorService worker = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable r) {
        worker.execute(r);
    }

    public static void runOnBackground(Runnable r) { execute(r); }
    public static void runInBackground(Runnable r) { execute(r); }
    public static void runAsync(Runnable r) { execute(r); }
    public static void executeAsync(Runnable r) { execute(r); }

    /** Runs on the main thread. */
    public static void post(Runnable r) {
        mainHandler.post(r);
    }

    /** Runs on the main thread when onMain, else off it. */
    public static void runOnWorker(Runnable r, boolean onMain) {
        if (onMain) {
            post(r);
        } else {
            execute(r);
        }
    }

    public static void executeFlagged(Runnable r, boolean onMain) {
        runOnWorker(r, onMain);
    }

    /** Runs off the main thread once delayMs have passed. */
    public static void schedule(Runnable r, long delayMs) {
        // The delay is timed on the main looper, and only then is the task handed to the pool. A
        // busy main thread therefore delays the task further.
        mainHandler.postDelayed(() -> execute(r), delayMs);
    }
}
