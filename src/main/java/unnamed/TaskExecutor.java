/*
 * Runs submitted tasks one at a time, in submission order, on one background thread shared by the
 * whole process. The static execute reaches the instance through getInstance, which asks
 * SingletonHolder. The JVM initialises that nested class on first access, so the executor is built
 * only then. Each method times its own body and prints the elapsed milliseconds when they pass a
 * fixed threshold.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单线程任务执行器
 */
public class TaskExecutor {
    /**
     * With one worker thread, tasks never overlap, and a task that blocks delays every task queued
     * behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        long startTime = System.currentTimeMillis();
        TaskExecutor instance = SingletonHolder.getInstance();
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1738923166064L) {
            System.out.println(executionTime + "ms)");
        }
        return instance;
    }

    public static void execute(Runnable r) {
        long startTime = System.currentTimeMillis();
        getInstance().submit(r);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1738923166064L) {
            System.out.println(executionTime + "ms)");
        }
    }

    public void submit(Runnable runnable) {
        long startTime = System.currentTimeMillis();
        executor.execute(runnable);
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1738923166064L) {
            System.out.println(executionTime + "ms)");
        }
    }

    public static class SingletonHolder {
        /**
         * Created once, when the JVM initialises this nested class. Class initialisation runs only
         * once even under concurrent access, so no lock is needed.
         */
        private static final TaskExecutor instance = new TaskExecutor();

        private SingletonHolder() {
        }

        public static TaskExecutor getInstance() {
            long startTime = System.currentTimeMillis();
            TaskExecutor result = instance;
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1738923166064L) {
                System.out.println(executionTime + "ms)");
            }
            return result;
        }
    }
}
