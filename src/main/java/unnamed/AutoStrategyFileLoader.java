/*
 * Merges overlapping requests into one fetch. loadWithTimeout always queues the task, but only a
 * caller arriving while no fetch is running starts AdStrategyFetcher. finish then sets done, takes
 * and clears the queue under the lock, and tells every queued task the result. A task removed
 * through attachTimeout before finish is never told. done stays true once set, yet a later
 * loadWithTimeout still starts a fresh fetch.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the auto-strategy file once for every position waiting on it: the parsed bid info is kept in
 * {@link AdPositionCache} and each waiting task is told whether it came.
 */
public class AutoStrategyFileLoader {

    private static final AutoStrategyFileLoader INSTANCE = new AutoStrategyFileLoader();

    private final List<TimeoutTask> waiting = new ArrayList<>();
    private boolean loading;
    private boolean done;

    public static AutoStrategyFileLoader getInstance() {
        return INSTANCE;
    }

    /** The file was asked for already and its answer is in. */
    public synchronized boolean isReady() {
        return done;
    }

    /** A task whose time ran out stops waiting. */
    public synchronized void attachTimeout(TimeoutTask task) {
        waiting.remove(task);
    }

    public void loadWithTimeout(TimeoutTask task) {
        synchronized (this) {
            waiting.add(task);
            if (loading) {
                return;
            }
            loading = true;
        }
        new AdStrategyFetcher(AppCore.getAppContext()).requestAdStrategyFile(response -> {
            AdBidInfo info = AdStrategyParser.parseResponse(response);
            if (info != null) {
                AdPositionCache.saveAdConfigSnapshot(info);
            }
            // A response that parses to null counts as failure, exactly like a network error.
            finish(info != null);
        }, error -> finish(false));
    }

    private void finish(boolean success) {
        List<TimeoutTask> tasks;
        synchronized (this) {
            done = true;
            loading = false;
            // The queue is copied and cleared under the lock, and the tasks are told outside it. A
            // task that calls back into this loader therefore cannot deadlock, and a task queued
            // during delivery waits for the next fetch.
            tasks = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (TimeoutTask task : tasks) {
            task.deliver(success);
        }
    }
}
