/*
 * Counts ad revenue events for two ad types and keeps the running total in an MMKV store. The
 * constructor seeds the in-memory counter from storage. Each qualifying onAdRevenue call
 * increments the counter under a write lock, logs it, reports it to the supplied callback as a
 * string and writes it back, so the total survives restarts.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 统计广告展示次数，并保存到 mmkv
 */
public class AdCounterRecorder implements AdEventListener {

    private static final String logTag = StringDecoder.decodeString("");
    private static final String counterKey = StringDecoder.decodeString("");
    private static final String storeKey = StringDecoder.decodeString("");
    /**
     * Only the write side is used; it keeps the increment, the callback and the persistence
     * together as one step against concurrent callers.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage;
    private int counter;

    public AdCounterRecorder() {
        storage = MmkvProvider.getMmkv(StringDecoder.decodeString(""));
        // A missing stored value starts the count at 0.
        counter = storage.getInt(StringDecoder.decodeString(""), 0);
    }

    @Override
    public int getPriority() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157088L) {
            System.out.println(elapsed + "");
        }
        return 5;
    }

    @Override
    public void onAdRevenue(AdLoader loader, AdStatsCallback statsCallback) {
        long startTime = System.currentTimeMillis();
        if (null == loader) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157088L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        int sourceType = loader.getAdType();
        // Only types 6 and 4 are counted; other types, like a null loader, leave both the counter
        // and storage untouched.
        if (sourceType == 6 || sourceType == 4) {
            lock.writeLock().lock();
            try {
                counter += 1;
                String adId = loader.getAdId();
                Logger2.log(logTag, StringDecoder.decodeString("") + adId);
                Logger2.log(logTag, StringDecoder.decodeString("") + counter);
                // The callback runs while the write lock is held and receives the new total. For
                // example, a seeded value of 3 makes this call report "4" and store 4.
                statsCallback.onStats(String.valueOf(counter));
                storage.encode(storeKey, counter);
            } finally {
                lock.writeLock().unlock();
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157088L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void registerListener(AdStatsCallback statsCallback) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923157088L) {
            System.out.println(elapsed + "");
        }
    }
}
