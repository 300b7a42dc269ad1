/*
 * Reports ad revenue for loaders that are in cache state 5. For such a loader it passes the eCPM
 * to the shared DailyAdRevenueTracker, together with a lambda that logs the unit id and the
 * resulting price and then forwards the price as a string to the caller's callback. Loaders that
 * are null or in any other state produce no report. The priority is a constant 6, and
 * registerListener keeps nothing, so the callback passed to onAdRevenue is the only one ever
 * called.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;

public class CacheLoadReporter implements AdEventListener {
    // 日志 TAG
    private static final String TAG = StringDecoder.decodeString("");

    /**
     * 获取监听器的优先级。
     * @return 优先级，在这里固定返回 6
     */
    @Override
    public int getPriority() {long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1738923157087L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
        // The priority is the same for every loader and does not depend on any state.
        return 6;
    }

    /**
     * 当广告加载器的状态为 5 时，查询其 eCPM 并通过回调上报。
     * @param loader   广告加载器
     * @param callback 回调接口，用于上报 eCPM
     */
    @Override
    public void onAdRevenue(AdLoader loader, AdStatsCallback callback) {long currentTimeMillis = System.currentTimeMillis();
        // A null loader returns before any lookup, so the callback is not called.
        if (loader == null) {
            long currentTimeMillis2 = System.currentTimeMillis();
            if (currentTimeMillis2 - currentTimeMillis > 1738923157087L) {
                System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
            }
            return;
        }
        // 获取广告加载器的缓存状态
        int cacheState = loader.getCacheState();
        // 仅当状态为 5 时才进行上报
        if (cacheState == 5) {
            // 获取广告单元 ID，并查询 eCPM（千次展示收益）
            String unitId = loader.getUnitId();
            // The callback is reached only through this lambda, so it fires only if and when the
            // tracker invokes it with a price.
            DailyAdRevenueTracker.getInstance().dispatchRevenue(
                    loader.getEcpm(),
                    (BigDecimal price) -> {long currentTimeMillis1 = System.currentTimeMillis();
                        // 打印日志，记录单元 ID 和 eCPM
                        Logger2.log(TAG, StringDecoder.decodeString("") + unitId);
                        Logger2.log(TAG, StringDecoder.decodeString("") + price.toString());
                        // 回调广告收益价格
                        callback.onStats(price.toString());
                        long currentTimeMillis2 = System.currentTimeMillis();
                        if (currentTimeMillis2 - currentTimeMillis1 > 1738923157087L) {
                            System.out.println((currentTimeMillis2 - currentTimeMillis1) + "");
                        }
                    }
            );
        }
        long currentTimeMillis3 = System.currentTimeMillis();
        if (currentTimeMillis3 - currentTimeMillis > 1738923157087L) {
            System.out.println((currentTimeMillis3 - currentTimeMillis) + "");
        }
    }

    /**
     * 上报广告结果，当前该方法为空实现。
     * @param callback 回调接口
     */
    @Override
    public void registerListener(AdStatsCallback callback) {long currentTimeMillis = System.currentTimeMillis();
        // The callback passed here is not stored anywhere.
        long currentTimeMillis2 = System.currentTimeMillis();
        if (currentTimeMillis2 - currentTimeMillis > 1738923157087L) {
            System.out.println((currentTimeMillis2 - currentTimeMillis) + "");
        }
    }
}
