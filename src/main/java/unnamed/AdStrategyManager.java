/*
 * Keeps the ad strategy configuration in static maps and the time each loader started loading.
 * updateConfig rebuilds the two-level table of strategy name to item name to item, and getAdWeight
 * resolves a loader against it through its strategy id and unit id. canShow and isWithinValidity
 * both build on getAdWeight, and isWithinValidity also needs the start time that recordLoadStart
 * saved under the same loader key. If recordLoadStart has not run for that key, the loader is
 * never treated as valid.
 */
package unnamed;

import android.os.SystemClock;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdStrategyManager {
    private static final String logTag =StringDecoder.decodeString("");
    /**
     * Maps a loader key to SystemClock.elapsedRealtime() at load start, in milliseconds; recording
     * the same key again overwrites the older time.
     */
    private static final Map<String, Long> loadStartTimes = new HashMap<>();
    /**
     * The outer key is a strategy name from the config and the inner key is an item name, which
     * getAdWeight matches against a loader's unit id.
     */
    private static final Map<String, Map<String, GlobalAdConfig.StrategyItem>> strategyMap = new HashMap<>();

    private static boolean isStrategyEmpty() {
        long startTime = System.currentTimeMillis();

        boolean result = strategyMap.size() == 0;

        long time = System.currentTimeMillis() - startTime;
        if (time > 1738923156944L) {
            System.out.println(time + "");
        }
        return result;
    }

    public static void recordLoadStart(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        String key = loader.getLoaderKey();
        // elapsedRealtime is monotonic and does not change when the user adjusts the wall clock,
        // so the age computed later in isWithinValidity stays correct.
        loadStartTimes.put(key, SystemClock.elapsedRealtime());

        long time = System.currentTimeMillis() - startTime;
        if (time > 1738923156944L) {
            System.out.println(time + "");
        }
    }

    public static void updateConfig(GlobalAdConfig config) {
        long startTime = System.currentTimeMillis();

        Logger2.log(logTag, StringDecoder.decodeString(""));
        // Clearing first means that a null config or a null strategy list leaves the table empty,
        // and then every lookup in getAdWeight returns null.
        strategyMap.clear();
        if (config != null) {
            List<GlobalAdConfig.Strategy> strategies = config.strategies;
            if (strategies != null) {
                for (GlobalAdConfig.Strategy strategy : strategies) {
                    Map<String, GlobalAdConfig.StrategyItem> strategyItemMap = new HashMap<>();
                    for (GlobalAdConfig.StrategyItem strategyItem : strategy.items) {
                        // If two items in one strategy share a name, the later one replaces the
                        // earlier one.
                        strategyItemMap.put(strategyItem.name, strategyItem);
                    }
                    Logger2.log(logTag, StringDecoder.decodeString("") + strategy.name);
                    // If two strategies share a name, the later one replaces the whole item map of
                    // the earlier one.
                    strategyMap.put(strategy.name, strategyItemMap);
                }
            }
        }

        long time = System.currentTimeMillis() - startTime;
        if (time > 1738923156944L) {
            System.out.println(time + "");
        }
    }

    public static boolean canShow(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        // Passing false keeps this check silent, because getAdWeight only logs when its flag is
        // true.
        boolean result = getAdWeight(loader, false) != null;

        long time = System.currentTimeMillis() - startTime;
        if (time > 1738923156944L) {
            System.out.println(time + "");
        }
        return result;
    }

    /**
     * Returns the matching item's weight, or null when the table is empty, the strategy id has no
     * entry or an empty one, the unit id has no item, or the item is disallowed for a cache hit;
     * firstLoad only decides whether each outcome is logged.
     */
    public static Integer getAdWeight(AdLoader loader, boolean firstLoad) {
        long startTime = System.currentTimeMillis();

        if (isStrategyEmpty()) {
            if (firstLoad) {
                Logger2.log(logTag, StringDecoder.decodeString("") + loader.getPlacement()
                        + StringDecoder.decodeString("") + loader.getLoaderKey());
            }
            
            long time = System.currentTimeMillis() - startTime;
            if (time > 1738923156944L) {
                System.out.println(time + "");
            }
            return null;
        }

        // The numeric id is turned into a string to match the string keys taken from the config,
        // so strategy id 7 looks up the entry named "7".
        String strategyKey = String.valueOf(loader.getStrategyId());
        String adId = loader.getUnitId();

        // A preloaded ad counts the same as a cache hit for the allowed check below.
        boolean isCacheHit = loader.isCacheHit() || loader.isPreload();
        Map<String, GlobalAdConfig.StrategyItem> adStrategies = strategyMap.get(strategyKey);
        if (adStrategies == null || adStrategies.size() == 0) {
            if (firstLoad) {
                Logger2.log(logTag, StringDecoder.decodeString("") + strategyKey
                        + StringDecoder.decodeString("") + loader.getPlacement() + StringDecoder.decodeString("") + loader.getLoaderKey());
            }

            long time = System.currentTimeMillis() - startTime;
            if (time > 1738923156944L) {
                System.out.println(time + "");
            }
            return null;
        }
        GlobalAdConfig.StrategyItem strategyItem = adStrategies.get(adId);
        if (strategyItem == null) {
            if (firstLoad) {
                Logger2.log(logTag, StringDecoder.decodeString("") + strategyKey
                        + StringDecoder.decodeString("") + adId + StringDecoder.decodeString("") + loader.getPlacement() + StringDecoder.decodeString("") + loader.getLoaderKey());
            }
            
            long time = System.currentTimeMillis() - startTime;
            if (time > 1738923156944L) {
                System.out.println(time + "");
            }
            return null;
        }

        // An item whose allowed flag is false still returns its weight for a fresh load; it is
        // rejected only when the ad came from the cache or a preload.
        if (!strategyItem.allowed && isCacheHit) {
            if (firstLoad) {
                Logger2.log(logTag, StringDecoder.decodeString("") + strategyKey
                        + StringDecoder.decodeString("") + adId + StringDecoder.decodeString("") + loader.getPlacement() + StringDecoder.decodeString("") + loader.getLoaderKey());
            }

            long time = System.currentTimeMillis() - startTime;
            if (time > 1738923156944L) {
                System.out.println(time + "");
            }
            return null;
        }

        if (firstLoad) {
            Logger2.log(logTag, StringDecoder.decodeString("") + strategyKey
                    + StringDecoder.decodeString("") + adId + StringDecoder.decodeString("") + strategyItem.weight + StringDecoder.decodeString("") + loader.getPlacement()
            );
        }

        Integer integer = strategyItem.weight;

        long time = System.currentTimeMillis() - startTime;
        if (time > 1738923156944L) {
            System.out.println(time + "");
        }
        return integer;
    }

    /**
     * Returns true when the time since recordLoadStart for this loader fits within the strategy
     * weight, read as a number of seconds.
     */
    public static boolean isWithinValidity(AdLoader loader) {
        long startTime = System.currentTimeMillis();

        String loaderKey = loader.getLoaderKey();
        Long startTimeMs = loadStartTimes.get(loaderKey);
        if (startTimeMs == null) {
            Logger2.log(logTag, 
                    StringDecoder.decodeString("") + loader.getPlacement()
                            + StringDecoder.decodeString("") + loader.getLoaderKey() + StringDecoder.decodeString("")
                            + loader.getStrategyId() + StringDecoder.decodeString(""));

            long time = System.currentTimeMillis() - startTime;
            if (time > 1738923156944L) {
                System.out.println(time + "");
            }
            return false;
        }

        // The strategy weight is the validity window in seconds
        Integer strategyWeight = getAdWeight(loader, true);
        // Multiplying by 1000L widens the value to long before multiplying, so a large weight
        // cannot overflow int; for example, weight 30 gives 30000 ms. With no weight the window is
        // 0, so the result below is true only when the age is exactly 0.
        long validityMs = (null != strategyWeight ? strategyWeight * 1000L : 0L);
        long age = SystemClock.elapsedRealtime() - startTimeMs;
        // The bound is inclusive: a loader that started 30000 ms ago with weight 30 still counts
        // as valid, and one that started 30001 ms ago does not.
        boolean result = age <= validityMs;
        Logger2.log(logTag,
                StringDecoder.decodeString("") + loader.getPlacement()
                        + StringDecoder.decodeString("") + loader.getLoaderKey() + StringDecoder.decodeString("")
                        + loader.getStrategyId() + StringDecoder.decodeString("") + age + StringDecoder.decodeString("") + validityMs + StringDecoder.decodeString("") + result);

        long time = System.currentTimeMillis() - startTime;
        if (time > 1738923156944L) {
            System.out.println(time + "");
        }
        return result;
    }
}
