/*
 * Keeps running ad revenue figures for a user and saves them with MMKV as fastjson text. The
 * constructor loads the saved count and totals; each loaded ad then goes from onAdLoaded through
 * recordRevenue into DailyAdRevenueTracker, whose callback hands an amount to applyRevenue.
 * applyRevenue updates the count and running total under a write lock, derives a new eCPM from the
 * total, and saves all three. It tells the listener of a changed eCPM only during the first 24
 * hours after registration. Users registered longer ago have nothing recorded.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRevenueTracker  implements AdRevenueCallback {

    private final static String logTag = StringDecoder.decodeString("");
    private final static String storageKey = StringDecoder.decodeString("");
    private final ReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final MMKV mmkvStore = MmkvProvider.getMmkv(StringDecoder.decodeString(""));

    /**
     * Running total of every amount passed to applyRevenue; starts at zero when nothing is stored.
     */
    private BigDecimal arpu;
    /**
     * Last value derived from arpu in applyRevenue, kept so the next call can tell whether it
     * changed.
     */
    private BigDecimal ecpm;
    /**
     * Counts applyRevenue calls, not shows, since onAdShown leaves it untouched.
     */
    private int showCount = 0;


    public AdRevenueTracker () {

        String storedJson = mmkvStore.decodeString(StringDecoder.decodeString(""), null);
        if (!TextUtils.isEmpty(storedJson)) {
            AdStatsRecord record = JSON.parseObject(storedJson, AdStatsRecord.class);
            if (record != null) {
                showCount = record.showCount;
                // The record's ecpm string feeds arpu and its arpu string feeds ecpm. toJson swaps
                // them the same way, so a saved pair loads back into the same fields; change both
                // places together or the totals will load crosswise.
                arpu = new BigDecimal(record.ecpm);
                ecpm = new BigDecimal(record.arpu);
            }

        }

        // Still null when nothing is stored or parsing yields null, so both totals start at zero.
        if (arpu == null) {
            arpu = new BigDecimal(0);
        }
        if (ecpm == null) {
            ecpm = new BigDecimal(0);
        }
    }

    /**
     * 处理广告收益并更新收益统计
     */
    private void recordRevenue(String placementId, double revenue, AdRevenueListener revenueListener) {
        long startTime = System.currentTimeMillis();

        UserService userLogic = ModuleRegistry.getModule(UserService.class);
        if (userLogic != null) {
            long registerTime = userLogic.getRegisterTime();
            long registerDuration = System.currentTimeMillis() - registerTime;
            // Users registered more than 24 hours ago (86,400,000 ms) get nothing counted, summed
            // or saved.
            if (registerDuration > 24 * 60 * 60 * 1000L) {
                Logger.debug(logTag, StringDecoder.decodeString(""));
                if (System.currentTimeMillis() - startTime > 1738923157083L) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
                return;
            }
        }

        // DailyAdRevenueTracker turns the raw double into a BigDecimal amount and hands it back
        // through this callback. All state changes happen in applyRevenue.
        DailyAdRevenueTracker.getInstance().dispatchRevenue(revenue, (adRevenue)-> {
            applyRevenue(placementId, userLogic, revenueListener, adRevenue);
        });
        if (System.currentTimeMillis() - startTime > 1738923157083L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    private void applyRevenue(String placementId, UserService userLogic, AdRevenueListener revenueListener, BigDecimal adRevenue) {
        long startTime = System.currentTimeMillis();

        // The lock keeps the increment, the sum, the comparison with the old eCPM and the save
        // together as one step, so two callbacks cannot interleave them.
        rwLock.writeLock().lock();
        try {
            Logger.debug(logTag, StringDecoder.decodeString("") + placementId);
            Logger.debug(logTag, StringDecoder.decodeString("") + adRevenue);
            Logger.debug(logTag, StringDecoder.decodeString("") + showCount);
            Logger.debug(logTag, StringDecoder.decodeString("") + arpu.toString());
            Logger.debug(logTag, StringDecoder.decodeString("") + ecpm.toString());
            showCount++;
            arpu = arpu.add(adRevenue);
            Logger.debug(logTag, StringDecoder.decodeString("") + showCount);
            Logger.debug(logTag, StringDecoder.decodeString("") + arpu.toString());
            BigDecimal hundred = BigDecimal.valueOf(100);
            BigDecimal thousand = BigDecimal.valueOf(1000);
            // The new value is a tenth of the running total, rounded up at three decimals. For
            // example, a total of 12.3456 gives 1234.56 / 1000 = 1.23456, which becomes 1.235.
            BigDecimal newEcpm = arpu.multiply(hundred).divide(thousand, 3, RoundingMode.UP);
            Logger.debug(logTag, StringDecoder.decodeString("") + newEcpm.toString());
            if (userLogic != null) {
                long registerTime = userLogic.getRegisterTime();
                long registerDuration = System.currentTimeMillis() - registerTime;
                // The listener hears only when the value moved, and only within 24 hours of
                // registration. compareTo ignores scale, so 1.2 and 1.200 count as equal. With no
                // UserService the listener is never called, but the totals are still updated and
                // saved.
                if (registerDuration <= 24 * 60 * 60 * 1000) {
                    if (newEcpm.compareTo(ecpm) != 0) {
                        Logger.debug(logTag, StringDecoder.decodeString(""));
                        if (revenueListener != null) {
                            revenueListener.onRevenueChanged(newEcpm.toString());
                        }
                    }
                }else  {
                    Logger.debug(logTag, StringDecoder.decodeString(""));
                }
            }
            Logger.debug(logTag, StringDecoder.decodeString(""));
            // Updated and saved even when no listener was told, so the next comparison is made
            // against this value.
            ecpm = newEcpm;
            String json = AdStatsRecord.toJson(showCount, arpu.toString(), ecpm.toString());
            mmkvStore.encode(storageKey, json);
        } finally {
            rwLock.writeLock().unlock();
            if (System.currentTimeMillis() - startTime > 1738923157083L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
        }
    }

    @Override
    public int getPlacementId() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - startTime > 1738923157083L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        // Fixed identifier reported to whoever registers this callback.
        return 10029;
    }

    @Override
    public void onAdLoaded(AdLoader loader, AdRevenueListener revenueListener) {
        long startTime = System.currentTimeMillis();
        // Revenue is recorded once per load, using the loader's position id and eCPM.
        recordRevenue(loader.getPositionId(), loader.getEcpm(), revenueListener);
        if (System.currentTimeMillis() - startTime > 1738923157083L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    @Override
    public void onAdShown(AdRevenueListener revenueListener) {
        // Shows leave the stats unchanged.
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - startTime > 1738923157083L) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }


    /**
     * 广告统计数据实体类
     */
    public static class AdStatsRecord {
        /**
         * These JSON key names fix the stored format, so renaming them makes saved data
         * unreadable.
         */
        @JSONField(name = "currentAdShowCount")
        public int showCount;

        @JSONField(name = "accumulativeARPU")
        public String arpu;

        @JSONField(name = "accumulativeEcpm")
        public String ecpm;

        private AdStatsRecord() {

        }

        /**
         * 生成广告统计数据的JSON字符串
         */
        public static String toJson(int count, String arpu, String ecpm) {
            long startTime = System.currentTimeMillis();
            AdStatsRecord record = new AdStatsRecord();
            record.showCount = count;
            // The arpu argument goes into the ecpm field and the ecpm argument into arpu, matching
            // the reversed read in the constructor.
            record.ecpm = arpu;
            record.arpu = ecpm;
            String json = JSON.toJSONString(record);
            if (System.currentTimeMillis() - startTime > 1738923157082L) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return json;
        }
    }
}
