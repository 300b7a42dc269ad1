/*
 * Keeps a per-day running total of ad revenue and a rate derived from it, stored in MMKV as JSON.
 * onAdRevenue takes the eCPM from an AdLoader and passes it through trackRevenue and
 * dispatchRevenue as a BigDecimal to accumulateRevenue. accumulateRevenue holds the write lock
 * while it resets the figures on a new day, adds the value, recomputes the rate, tells the
 * callback when the rate changed and saves the record. The single instance is built on first use
 * through SingletonHolder, and its constructor restores the last saved record. count, total, rate
 * and lastDate are shared state that only accumulateRevenue changes after construction.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DailyAdRevenueTracker implements AdEventListener {
    private static final String LOG_TAG = StringDecoder.decodeString("");
    private static final String PREFIX_KEY = StringDecoder.decodeString("");
    private static final String DATE_KEY = StringDecoder.decodeString("");
    private static final String STORAGE_KEY = StringDecoder.decodeString("");
    /**
     * Taken as the write lock for all of accumulateRevenue, so each change to the counters and the
     * stored JSON completes before the next one starts.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * SimpleDateFormat keeps mutable state; in the paths shown it is used only while the write
     * lock is held.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
        StringDecoder.decodeString(""),
        Locale.getDefault()
    );
    private final MMKV store = MmkvProvider.getMmkv(StringDecoder.decodeString(""));
    /**
     * showCount, totalRevenue and cachedEcpm describe the day named by lastDate and are zeroed
     * when a record arrives on any other day.
     */
    private int showCount = 0;
    private BigDecimal totalRevenue;
    /**
     * Holds the derived rate, total × 100 / 1000 to three places, not a value taken straight from
     * an ad.
     */
    private BigDecimal cachedEcpm;
    private String lastDate;

    public interface RevenueListener {
        void onRevenue(BigDecimal revenue);
    }

    /**
     * The saved JSON shape: accumulativeEcpm carries totalRevenue, accumulativeARPU carries the
     * rate (cachedEcpm) and cacheDayARPU carries the formatted date, as both toJson's callers and
     * the constructor map them.
     */
    public static class RevenueRecord {
        @JSONField(name = "currentAdShowCount") public int adShowCount;
        @JSONField(name = "accumulativeEcpm") public String accumulativeEcpm;
        @JSONField(name = "accumulativeARPU") public String accumulativeArpu;
        @JSONField(name = "cacheDayARPU") public String cacheDayArpu;
        
        private RevenueRecord() {}
        
        public static String toJson(int count, String ecpm, String arpu, String day) {
            long start = System.currentTimeMillis();
            RevenueRecord record = new RevenueRecord();
            record.adShowCount = count;
            record.accumulativeEcpm = ecpm;
            record.accumulativeArpu = arpu;
            record.cacheDayArpu = day;
            String json = JSON.toJSONString(record);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1738923157078L) {
                System.out.println(elapsed + "");
            }
            return json;
        }
    }

    /**
     * Restores count, total, rate and date from the stored record; with no record, or none
     * readable, the two amounts fall back to zero below and lastDate stays null.
     */
    private DailyAdRevenueTracker() {
        String jsonData = store.getString(StringDecoder.decodeString(""), null);
        if (!TextUtils.isEmpty(jsonData)) {
            RevenueRecord record = JSON.parseObject(jsonData, RevenueRecord.class);
            if (record != null) {
                showCount = record.adShowCount;
                totalRevenue = new BigDecimal(record.accumulativeEcpm);
                cachedEcpm = new BigDecimal(record.accumulativeArpu);
                lastDate = record.cacheDayArpu;
            }
        }
        
        if (totalRevenue == null) totalRevenue = BigDecimal.ZERO;
        if (cachedEcpm == null) cachedEcpm = BigDecimal.ZERO;
    }

    public static DailyAdRevenueTracker getInstance() {
        long start = System.currentTimeMillis();
        DailyAdRevenueTracker result = SingletonHolder.getInstance();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157079L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    // 单例持有类
    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialised, which the JVM does once, so building
         * the tracker and reading the store happen on the first getInstance call.
         */
        private static final DailyAdRevenueTracker INSTANCE = new DailyAdRevenueTracker();

        private SingletonHolder() {}

        public static DailyAdRevenueTracker getInstance() {
            long start = System.currentTimeMillis();
            DailyAdRevenueTracker result = INSTANCE;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1738923157078L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * The listener passed to dispatchRevenue runs synchronously, so accumulateRevenue has finished
     * before trackRevenue returns.
     */
    private void trackRevenue(String adId, double ecpm, AdEventListener.AdStatsCallback callback) {
        long start = System.currentTimeMillis();
        dispatchRevenue(ecpm, (BigDecimal newRevenue) -> {
            this.accumulateRevenue(adId, callback, newRevenue);
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157079L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns true when DATE_KEY is empty, storing today's date there first, or when the stored
     * date equals today's formatted date.
     */
    private boolean isRecordedToday() {
        long start = System.currentTimeMillis();
        String last = store.getString(DATE_KEY, null);
        if (TextUtils.isEmpty(last)) {
            store.putString(DATE_KEY, dateFormat.format(System.currentTimeMillis()));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1738923157079L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        boolean result = last.equals(dateFormat.format(System.currentTimeMillis()));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157079L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    private void accumulateRevenue(String adId, AdEventListener.AdStatsCallback callback, BigDecimal newRevenue) {
        long start = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            Logger2.log(LOG_TAG, StringDecoder.decodeString("") + adId);
            Logger2.log(LOG_TAG, StringDecoder.decodeString("") + newRevenue);

            // 日期变更时重置统计数据
            if (!isDateToday(lastDate)) {
                // An empty lastDate, as on the first record, also counts as another day, so the
                // figures start from zero.
                showCount = 0;
                totalRevenue = BigDecimal.valueOf(0);
                cachedEcpm = BigDecimal.valueOf(0);
            }

            Logger2.log(LOG_TAG, StringDecoder.decodeString("") + showCount);
            Logger2.log(LOG_TAG, StringDecoder.decodeString("") + totalRevenue.toString());
            Logger2.log(LOG_TAG, StringDecoder.decodeString("") + cachedEcpm.toString());

            showCount++;
            totalRevenue = totalRevenue.add(newRevenue);
            
            Logger2.log(LOG_TAG, StringDecoder.decodeString("") + showCount);
            Logger2.log(LOG_TAG, StringDecoder.decodeString("") + totalRevenue.toString());

            // Dividing by 1000 at scale 3 rounding up makes this total/10. For example, a total of
            // 12.3456 becomes 1234.56, then 1.23456, then 1.235.
            BigDecimal newRate = totalRevenue.multiply(BigDecimal.valueOf(100))
                .divide(BigDecimal.valueOf(1000), 3, RoundingMode.UP);
            
            Logger2.log(LOG_TAG, StringDecoder.decodeString("") + newRate.toString());

            // The callback fires only when isRecordedToday holds and the rate moved. For example,
            // a total of 0.5 plus a new 0.3 gives 0.8 and a rate of 0.080; against a cached 0.050
            // that sends "0.080".
            if (isRecordedToday()) {
                Logger2.log(LOG_TAG, StringDecoder.decodeString(""));
                // compareTo ignores scale, so a zero rate such as 0.000 equals the initial
                // BigDecimal.ZERO and sends nothing.
                if (newRate.compareTo(cachedEcpm) != 0) {
                    Logger2.log(LOG_TAG, StringDecoder.decodeString(""));
                    if (callback != null) callback.onStats(newRate.toString());
                }
            } else {
                Logger2.log(LOG_TAG, StringDecoder.decodeString(""));
            }

            Logger2.log(LOG_TAG, StringDecoder.decodeString(""));
            // The rate and today's date are kept whether or not the callback fired, so the next
            // change is measured from this value.
            this.cachedEcpm = newRate;
            this.lastDate = dateFormat.format(System.currentTimeMillis());

            // Written after every record, so a restart resumes from the latest count, total, rate
            // and date.
            String jsonData = RevenueRecord.toJson(showCount, totalRevenue.toString(), cachedEcpm.toString(), lastDate);
            this.store.putString(STORAGE_KEY, jsonData);
        } finally {
            lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1738923157079L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * An empty or null date is never today, which forces the reset in accumulateRevenue.
     */
    private boolean isDateToday(String date) {
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(date)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1738923157079L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        boolean result = date.equals(dateFormat.format(System.currentTimeMillis()));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157079L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public int getPriority() {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157079L) {
            System.out.println(elapsed + "");
        }
        return 10;
    }

    @Override
    public void onAdRevenue(AdLoader adLoader, AdEventListener.AdStatsCallback callback) {
        long start = System.currentTimeMillis();
        // A null loader is ignored, and nothing is counted.
        if (adLoader == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1738923157079L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        trackRevenue(adLoader.getAdId(), adLoader.getEcpm(), callback);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157079L) {
            System.out.println(elapsed + "");
        }
    }

    public void dispatchRevenue(double ecpm, RevenueListener listener) {
        long start = System.currentTimeMillis();
        // BigDecimal.valueOf(double) goes through Double.toString, so an eCPM of 1.1 becomes
        // exactly 1.1 rather than its longer binary expansion.
        listener.onRevenue(BigDecimal.valueOf(ecpm));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157079L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void registerListener(AdEventListener.AdStatsCallback callback) {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157079L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns the last computed rate, or the restored or zero value before any record; it reads
     * the field without taking the lock.
     */
    public BigDecimal getCachedEcpm() {
        long start = System.currentTimeMillis();
        BigDecimal result = cachedEcpm;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157079L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
}
