/*
 * Gives the process one shared manager and one shared ThreadPool, each built lazily with
 * double-checked locking on a volatile field. The pool creates its ThreadPoolExecutor only on the
 * first execute call. It is sized from the CPU count and uses a queue of 128 that drops the oldest
 * task when full. Threads are named from a decoded prefix plus a counter.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {
    /**
     * Zero-length array used only as the monitor for creating threadPool, separate from the class
     * lock that guards instance.
     */
    private final Byte[] lock = new Byte[0];
    private volatile ThreadPool threadPool;
    private volatile static ThreadPoolManager instance;
    public static class ThreadPool {
        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveTime;
        private volatile ThreadPoolExecutor executor;
        public ThreadPool(int corePoolSize, int maxPoolSize, long keepAliveTime) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveTime = keepAliveTime;
        }
        /**
         * Only a task still waiting in the queue can be taken out; this does nothing if the
         * executor was never built or has been shut down.
         */
        public synchronized void remove(Runnable r) {
            long startTime = System.currentTimeMillis();
            if (r != null) {
                if (executor != null && !executor.isShutdown() && !executor.isTerminated()) {
                    executor.remove(r);
                }
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923166065L) {
                System.out.println((endTime - startTime) + "");
            }
        }
        /**
         * Synchronized on the pool, so two first calls cannot build two executors, and remove
         * never sees one half-built.
         */
        public synchronized void execute(Runnable runnable) {
            long startTime = System.currentTimeMillis();
            if (null == executor) {
                // keepAliveTime is in milliseconds. Threads beyond the core count start only once
                // the 128-slot queue is full. After that, DiscardOldestPolicy drops the oldest
                // queued task so the new one fits, and callers get no rejection exception.
                executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(128), ThreadPoolManager.getThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
            }
            executor.execute(runnable);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923166065L) {
                System.out.println((endTime - startTime) + "");
            }
        }
    }
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // The atomic counter gives threads created at the same time distinct numbers, starting
        // from 1.
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        @Override
        public Thread newThread(@NonNull Runnable r) {
            long startTime = System.currentTimeMillis();
            Thread result = new Thread(r, StringDecoder.decodeString("") + threadNumber.getAndIncrement());
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923166065L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        }
    };
    public static ThreadFactory getThreadFactory() {
        long startTime = System.currentTimeMillis();
        ThreadFactory result = threadFactory;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166066L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }
    private ThreadPoolManager() {
    }
    public static ThreadPoolManager getInstance() {
        long startTime = System.currentTimeMillis();
        // The second null check inside the lock stops two racing callers from each creating a
        // manager; volatile makes the finished object visible to other threads.
        if (null == instance) {
            synchronized (ThreadPoolManager.class) {
                if (null == instance) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        ThreadPoolManager result = instance;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166066L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }
    public ThreadPool getThreadPool() {
        long startTime = System.currentTimeMillis();
        if (null == threadPool) {
            synchronized (lock) {
                if (null == threadPool) {
                    int numcore = DeviceUtils.getCpuCount();
                    // With 4 CPUs this gives a core size of 5 and a maximum of 9, and idle threads
                    // above the core count are reclaimed after 30000 ms.
                    threadPool = new ThreadPool(numcore + 1, numcore * 2 + 1, 30 * 1000);
                }
            }
        }
        ThreadPool result = threadPool;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166066L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }
}
