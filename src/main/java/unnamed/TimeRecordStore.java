package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimeRecordStore {
    private Map<String, Long> timestamps = new ConcurrentHashMap<>();
    private static volatile TimeRecordStore instance;

    public static TimeRecordStore getInstance() {
        long startTime = System.currentTimeMillis();
        // Double-checked locking on the volatile field creates at most one instance, even under
        // concurrent first calls.
        if (instance == null) {
            synchronized (TimeRecordStore.class) {
                if (instance == null) {
                    instance = new TimeRecordStore();
                }
            }
        }
        TimeRecordStore result = instance;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156636L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    public void recordTime(String key) {
        long startTime = System.currentTimeMillis();
        // Null keys are skipped because ConcurrentHashMap rejects them. Recording a key again
        // overwrites its earlier time.
        if (key != null) {
            long currentTime = System.currentTimeMillis();
            timestamps.put(key, currentTime);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156636L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public long getRecordedTime(String key) {
        long startTime = System.currentTimeMillis();
        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156636L) {
                System.out.println(elapsed + "ms)");
            }
            return 0L;
        }
        Long storedTime = timestamps.get(key);
        // Null or never-recorded keys yield 0. For example, after recordTime("a") at 1000 ms, "a"
        // gives 1000 and "b" gives 0.
        long result = storedTime != null ? storedTime : 0L;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156636L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
}
