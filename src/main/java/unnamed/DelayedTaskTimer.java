/*
 * Keeps one self-rescheduling Runnable on the main looper. start stores the task and timings, and
 * restart drops any pending tick before posting a fresh one after delay. Each tick runs the task
 * and then reposts itself after interval, until stop removes it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Runs a task on the main thread after a delay, then at a fixed interval, until stopped; restart waits the delay again. */
public class DelayedTaskTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private long delay;
    private long interval;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            task.run();
            // The next run is counted from the end of this one, so the task's own running time
            // adds to each period.
            handler.postDelayed(this, interval);
        }
    };

    public void start(Runnable task, long delay, long interval) {
        this.task = task;
        this.delay = delay;
        this.interval = interval;
        restart();
    }

    public void restart() {
        handler.removeCallbacks(tick);
        if (task != null) {
            handler.postDelayed(tick, delay);
        }
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
