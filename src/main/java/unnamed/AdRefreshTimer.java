/*
 * Keeps one timestamp in a PrefsStore and caches it in memory. saveLastUpdateTime writes the value
 * to the store and the cache together, while getLastUpdateTime returns the cached copy and rereads
 * the store only once the cache is older than the interval.
 */
package unnamed;

/**
 * 持久化保存的时间戳，按固定间隔重新读取
 */
public class AdRefreshTimer {

    private final PrefsStore store;

    /**
     * 默认间隔（毫秒），超过后重新从存储读取时间戳
     */
    private static final int defaultInterval = 30000;

    /**
     * Starting at 0 forces the first getLastUpdateTime call to reread the store, because now minus
     * 0 always exceeds 30000.
     */
    private long lastUpdateTime = 0;

    {
        store = new PrefsStore(AppCore.getAppContext(), StringDecoder.decodeString(""));
    }

    public void saveLastUpdateTime(long time) {
        long startTime = System.currentTimeMillis();
        store.putLong(StringDecoder.decodeString(""), time);
        this.lastUpdateTime = time;

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157284L) {
            System.out.println(executionTime + "");
        }

    }

    public long getDefaultInterval() {
        long startTime = System.currentTimeMillis();
        long result = defaultInterval;

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157284L) {
            System.out.println(executionTime + "");
        }

        return result;
    }

    public long getLastUpdateTime() {
        long startTime = System.currentTimeMillis();
        // Staleness is measured against the stored timestamp itself, so a value saved 40000 ms ago
        // is older than 30000 and triggers a store read on every call.
        if (System.currentTimeMillis() - lastUpdateTime > defaultInterval) {
            this.lastUpdateTime = store.getLong(StringDecoder.decodeString(""), 0L);
        }

        long result = lastUpdateTime;

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157284L) {
            System.out.println(executionTime + "");
        }

        return result;
    }
}
