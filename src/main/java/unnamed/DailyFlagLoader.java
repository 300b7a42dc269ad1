/*
 * Answers a boolean flag with at most one successful fetch per UTC day per instance. queryFlag
 * returns the cached value when it was stored today; otherwise it sends a StrategyRequest, and
 * handleResponse reads and caches the response. A failed request reports false to the caller
 * without caching anything, so the next query tries again. reset clears the cache so the next
 * query fetches again, then sends device-id info.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class DailyFlagLoader implements FlagProvider {          // 定义公共类 DailyFlagLoader，实现 FlagProvider 接口

    private boolean loaded = false;          // 标记标志位是否已加载
    private long loadTime = 0L;          // 标志位加载时间
    private Boolean cachedResult;          // 缓存的标志位查询结果

    /**
     * Truncates both timestamps to the start of their day by subtracting the remainder modulo
     * 86_400_000 ms. Epoch millis count from UTC midnight, so these are UTC days: for example,
     * 90_000_000 and 100_000_000 both truncate to 86_400_000 and count as the same day.
     */
    private boolean isSameDay(long time) {          // 判断指定时间是否与当前时间在同一天
        long startTimeMillis = System.currentTimeMillis();
        long now = System.currentTimeMillis();
        boolean result = (now - now % 86_400_000) == (time - time % 86_400_000);
        long endTimeMillis = System.currentTimeMillis();
        long timeDue = endTimeMillis - startTimeMillis;
        if (timeDue > 1738923168116L) {
            System.out.println(timeDue + "");
        }
        return result;
    }

    private void handleResponse(final DataCallback<Boolean> callback, final JSONObject response) {          // 处理标志位查询的响应结果
        long startTimeMillis = System.currentTimeMillis();
        // A response without the key returned by StringDecoder.decodeString, or with a non-boolean
        // value under it, yields false.
        final boolean success = response.has(StringDecoder.decodeString("")) ? response.optBoolean(StringDecoder.decodeString(""), false) : false;
        // State is written before the callback runs, so a query issued from inside onSuccess
        // already hits the cache.
        loaded = true;
        loadTime = System.currentTimeMillis();
        cachedResult = success;
        if (callback != null) {
            callback.onSuccess(success);
        }
        long endTimeMillis = System.currentTimeMillis();
        long timeDue = endTimeMillis - startTimeMillis;
        if (timeDue > 1738923168116L) {
            System.out.println(timeDue + "");
        }
    }

    @Override
    public void queryFlag(final DataCallback<Boolean> f) {          // 异步查询标志位
        long startTimeMillis = System.currentTimeMillis();
        // 当天已缓存且有回调时直接返回缓存结果，否则重新请求
        if (loaded && cachedResult != null && loadTime > 0L && isSameDay(loadTime) && f != null) {
            f.onSuccess(cachedResult);
            long endTimeMillis = System.currentTimeMillis();
            long timeDue = endTimeMillis - startTimeMillis;
            if (timeDue > 1738923168116L) {
                System.out.println(timeDue + "");
            }
            return;
        }

        // Each uncached call builds its own request, so two queries made before the first response
        // both reach the network.
        StrategyRequest request = new StrategyRequest(AppCore.getAppContext());
        request.requestStrategy(
                response -> handleResponse(f, response),
                error -> {
                    long errorStartMillis = System.currentTimeMillis();
                    if (f != null) {
                        f.onSuccess(false);
                    }
                    long errorTimeDue = System.currentTimeMillis() - errorStartMillis;
                    if (errorTimeDue > 1738923168116L) {
                        System.out.println(errorTimeDue + "");
                    }
                });
        long endTimeMillis = System.currentTimeMillis();
        long timeDue = endTimeMillis - startTimeMillis;
        if (timeDue > 1738923168116L) {
            System.out.println(timeDue + "");
        }
    }

    @Override
    public void reset(final Context context) {          // 重置标志位加载状态
        long startTimeMillis = System.currentTimeMillis();
        // Clearing comes before sendDeviceIdInfo so that any query after reset issues a fresh
        // request rather than returning the old value.
        loaded = false;
        loadTime = 0L;
        cachedResult = null;
        DeviceInfoSender.sendDeviceIdInfo(context);
        long endTimeMillis = System.currentTimeMillis();
        long timeDue = endTimeMillis - startTimeMillis;
        if (timeDue > 1738923168116L) {
            System.out.println(timeDue + "");
        }
    }

}
