/*
 * Keeps a pool of ads filled to per-position minimums, working from a configuration supplied
 * through updateConfig or applyHighEcpmConfig. refreshPool merges the configured items into one
 * list, and loadAdItems and loadFirstAd walk it one item at a time. A load request starts only
 * when both the store's cached count and the in-flight count for that position are below the
 * configured minimum. Each request callback lowers the in-flight count and resumes the walk on the
 * shrunken list. When the list runs out, refillPools rechecks every position type and may pause 30
 * seconds and retry through resumeLoading and requestPoolUpdate, up to maxRetryCount attempts. The
 * loading and paused flags gate re-entry into refreshPool, and poolCounts is guarded by a
 * read-write lock.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.BottomAdPoolConfig;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BottomAdPoolManager {

    private static final String LOG_TAG = StringDecoder.decodeString("");
    /**
     * Passed by scheduleRetry to pauseLoading, which logs it in whole seconds, so 30_000 appears
     * as 30.
     */
    private static final int PAUSE_DELAY_MS = 30_000;  // 暂停时间
    /**
     * Starting value of maxRetryCount, and the margin applyHighEcpmConfig adds on top of each
     * position's minimum cache count.
     */
    private static final int MIN_RETRY_LIMIT = 2;
    public static final int DEFAULT_RETRY_LIMIT = 2;

    /**
     * Created eagerly when the class initialises; the private constructor leaves getInstance as
     * the only way to reach an instance.
     */
    private static final BottomAdPoolManager INSTANCE = new BottomAdPoolManager();
    /**
     * Null until updateConfig or applyHighEcpmConfig succeeds; refreshPool does nothing while it
     * is null, and getMinCacheCount then returns 0 for every position.
     */
    private BottomAdPoolConfig poolConfig;
    private boolean paused = false;   // 暂停标志
    /**
     * Counts consecutive refill rounds that still left some position short; scheduleRetry and
     * refillPools reset it to 0.
     */
    private final AtomicInteger retryCounter = new AtomicInteger(0);
    /**
     * Guards poolCounts only; the other fields are read and written without it.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Rebuilt by collectPositionTypes from the success configs alone, so refillPools never
     * rechecks positions that appear only among the error configs.
     */
    private final Set<Integer> positionTypes = new HashSet<>();
    /**
     * Only ever raised, by applyHighEcpmConfig taking a maximum; updateConfig leaves it untouched.
     */
    private int maxRetryCount = MIN_RETRY_LIMIT;
    /**
     * In-flight request count per position, keyed by the position type as a decimal string rather
     * than by pool id; incremented before each request and decremented in both callbacks.
     */
    private final Map<String, Integer> poolCounts = new HashMap<>();
    /**
     * True from the start of a non-empty walk in loadAdItems until the walk reaches an empty list,
     * so refreshPool cannot start a second walk over the first.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);


    private BottomAdPoolManager() {
    }

    /**
     * Records the distinct position types of the success configs; the set removes duplicates, so
     * two configs with the same type are checked once in refillPools.
     */
    private void collectPositionTypes(BottomAdPoolConfig config) {
        long startTime = System.currentTimeMillis();
        List<BottomAdPoolConfig.SuccessPositionConfigItem> poolConfigs = config.poolConfigs;
        // Cleared even when the new config has no success list, leaving refillPools with nothing
        // to check.
        positionTypes.clear();
        if (poolConfigs != null) {
            for (PositionConfigBean posBean : poolConfigs) {
                int positionType = posBean.getAdPositionType();
                positionTypes.add(positionType);
                Logger2.d(LOG_TAG, (StringDecoder.decodeString("") + positionType));
            }
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1738923156952l) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Static bridge that the anonymous listener in loadFirstAd calls with the outer instance to
     * release its in-flight slot.
     */
    public static void decrementPoolCount(BottomAdPoolManager bl, String k0) {
    	long startTime = System.currentTimeMillis();
        bl.decrementCount(k0);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1738923156952l) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Called from refillPools when a position is still short. Below the limit it pauses loading
     * for PAUSE_DELAY_MS, and resumeLoading then starts another round; at the limit it gives up
     * and resets the counter, so no further round is scheduled.
     */
    private void scheduleRetry() {
    	long startTime = System.currentTimeMillis();
        int tries = retryCounter.incrementAndGet();
        // With maxRetryCount 2, the first short round gives tries 1 and pauses; the next gives
        // tries 2, logs a warning and stops without pausing.
        if (tries >= maxRetryCount) {
            Logger2.w(LOG_TAG, (StringDecoder.decodeString("") + maxRetryCount + StringDecoder.decodeString("")));
            retryCounter.set(0);
        } else {
            pauseLoading(PAUSE_DELAY_MS);
            Logger2.d(LOG_TAG, (StringDecoder.decodeString("") + tries + StringDecoder.decodeString("") + maxRetryCount));
        }
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1738923156952l) {
            System.out.println(endTime + "");
        }
    }

    /**
     * Asks the shared ad store how many ads it already holds for this position type, using the
     * same string key form as poolCounts.
     */
    private int getCachedAdCount(int positionId) {
    	long startTime = System.currentTimeMillis();
        int result = AdLoaderCache.getStore().getCount(String.valueOf(positionId), false);
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1738923156952l) {
            System.out.println(endTime + "");
        }
        return result;
    }

    /**
     * Each step of the walk consumes one item. An empty or null list ends the walk, while a
     * non-empty one marks loading and handles the head item.
     */
    private void loadAdItems(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
    	long startTime = System.currentTimeMillis();
        if (items == null || items.isEmpty()) {
            // loading is cleared before refillPools so that, once a pause ends, resumeLoading's
            // call into refreshPool is not turned away as a load still in progress.
            loading.set(false);
            Logger2.d(LOG_TAG, (StringDecoder.decodeString("")));
            refillPools();
            long l = (System.currentTimeMillis() - startTime);
            if (l > 1738923156952l) {
                System.out.println(l + "");
            }
            return;
        }
        // Set on every step, not just the first, so the flag stays true for the whole walk across
        // asynchronous callbacks.
        loading.set(true);
        loadFirstAd(items);
        long l = (System.currentTimeMillis() - startTime);
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
    }

    /**
     * Handles the head item. If the position needs ads and its in-flight count is below the
     * minimum, it starts one request and returns, and that request's callback continues the walk.
     * Otherwise it drops the item and recurses at once.
     */
    private void loadFirstAd(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
    	long startTime = System.currentTimeMillis();
        BottomAdPoolConfig.BottomAdPoolConfigItem current = items.get(0);
        int pos = current.getAdPositionType();
        String pool = current.getAdPoolId();
        Logger2.d(LOG_TAG, (StringDecoder.decodeString("") + pool + StringDecoder.decodeString("") + pos));
        String string = String.valueOf(pos);
        boolean canLoad = needsLoad(pos);
        // Example with minimum 3: a store count of 1 and 2 in flight start a request, but a store
        // count of 1 with 3 in flight skips the item. A minimum of 0 always skips it.
        if (canLoad && !hasEnoughCached(string, pos)) {
            // Counted before the request is built, so hasEnoughCached sees this request as in
            // flight right away; each callback undoes it through decrementPoolCount.
            incrementCount(string);
            TextHolder request = new TextHolder(pool);
            // Whether the ad loads or fails, release its slot and continue with the remaining items
            AdRequestManager bl = new AdRequestManager(AppCore.getAppContext(), request, new AdSlotState(), new AdListenerImpl() {
                @Override
                public void onAdFailed(String message) {
                    long callbackStart = System.currentTimeMillis();
                    super.onAdFailed(message);
                    BottomAdPoolManager.decrementPoolCount(BottomAdPoolManager.this, string);
                    Logger2.i(StringDecoder.decodeString(""),
                            StringDecoder.decodeString("")
                            + pool + StringDecoder.decodeString("")
                            + pos);
                    BottomAdPoolManager.loadPoolItems(BottomAdPoolManager.this, items);
                    long elapsed = System.currentTimeMillis() - callbackStart;
                    if (elapsed > 1738923156951l) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onAdLoaded() {
                    long callbackStart = System.currentTimeMillis();
                    super.onAdLoaded();
                    BottomAdPoolManager.decrementPoolCount(BottomAdPoolManager.this, string);
                    Logger2.i(StringDecoder.decodeString(""),
                            StringDecoder.decodeString("")
                            + pool + StringDecoder.decodeString("")
                            + pos);
                    BottomAdPoolManager.loadPoolItems(BottomAdPoolManager.this, items);
                    long elapsed = System.currentTimeMillis() - callbackStart;
                    if (elapsed > 1738923156951l) {
                        System.out.println(elapsed + "");
                    }
                }
            });
            bl.setListener(new BottomAdItemHolder(current));
            // Removed after the request is set up; the callbacks hold this same list, so the walk
            // they resume no longer contains this item.
            items.remove(current);
            Logger2.i(LOG_TAG, (StringDecoder.decodeString("") + pool + StringDecoder.decodeString("") + pos));
            long l = System.currentTimeMillis() - startTime;
            if (l > 1738923156952l) {
                System.out.println(l + "");
            }

            return;
        }
        // The log wording depends on which of the two checks stopped the load.
        String log = StringDecoder.decodeString((!canLoad) ? "" : "");
        Logger2.i(LOG_TAG, StringDecoder.decodeString("") + log + StringDecoder.decodeString("") + pool + StringDecoder.decodeString("") + pos);
        // Skipped items recurse through loadAdItems without waiting, so a long run of skipped
        // items deepens the call stack by one level for each item.
        items.remove(current);
        loadAdItems(items);
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
    }

    /**
     * Looks up the minimum cache count for a position type, searching the success configs first,
     * so the first matching success entry wins. A type that appears only among the error configs,
     * or in no config at all, gets 0.
     */
    private int getMinCacheCount(int pos) {
    	long startTime = System.currentTimeMillis();
        if (poolConfig != null && poolConfig.poolConfigs != null) {
            for (BottomAdPoolConfig.SuccessPositionConfigItem item : poolConfig.poolConfigs) {
                if (pos == item.getAdPositionType()) {
                    int min = item.minCacheAdCount;
                    Logger2.d(LOG_TAG, (StringDecoder.decodeString("") + pos + StringDecoder.decodeString("") + min));
                    long l = System.currentTimeMillis() - startTime;
                    if (l > 1738923156952l) {
                        System.out.println(l + "");
                    }

                    return min;
                }
            }
        }
        // An error config logs its pool id and error message and yields 0, which turns off loading
        // for that position in needsLoad.
        if (poolConfig != null && poolConfig.errorPoolConfigs != null) {
            for (BottomAdPoolConfig.ErrorPositionConfigItem item : poolConfig.errorPoolConfigs) {
                if (pos == item.getAdPositionType()) {
                    String msg =
                            (StringDecoder.decodeString("")
                                    + item.getAdPoolId() + StringDecoder.decodeString("")
                                    + item.errorMsg + StringDecoder.decodeString(""));
                    Logger2.w(LOG_TAG, msg);
                    long l = System.currentTimeMillis() - startTime;
                    if (l > 1738923156952l) {
                        System.out.println(l + "");
                    }

                    return 0;
                }
            }
        }
        // A position type with no config entry also yields 0.
        Logger2.d(LOG_TAG, (StringDecoder.decodeString("") + pos + StringDecoder.decodeString("")));
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }

        return 0;
    }

    /**
     * Compares the in-flight count for a position with its minimum cache count while holding the
     * read lock. The lock is also held across getMinCacheCount, which reads poolConfig and logs.
     */
    private boolean hasEnoughCached(String pool, int pos) {
    	long startTime = System.currentTimeMillis();
        try {
            lock.readLock().lock();
            // A position never requested has no entry and counts as 0 in flight.
            int count = poolCounts.get(pool) != null ? poolCounts.get(pool) : 0;
            int baseline = getMinCacheCount(pos);
            return count >= baseline;
        } finally {
            lock.readLock().unlock();
            long l = System.currentTimeMillis() - startTime;
            if (l > 1738923156952l) {
                System.out.println(l + "");
            }

        }
    }

    /**
     * True only when the store holds strictly fewer ads than the minimum. For example, 2 cached
     * against a minimum of 2 gives false, and 1 against 2 gives true.
     */
    private boolean needsLoad(int pos) {
    	long startTime = System.currentTimeMillis();
        int loaded = getCachedAdCount(pos);
        int required = getMinCacheCount(pos);
        boolean result = (loaded < required);
        Logger2.d(LOG_TAG, (StringDecoder.decodeString("") + pos + StringDecoder.decodeString("") + loaded + StringDecoder.decodeString("") + required + StringDecoder.decodeString("") + result));
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }

        return result;
    }

    private boolean isLoading() {
    	long startTime = System.currentTimeMillis();
        boolean v = loading.get();
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
        return v;
    }

    /**
     * Despite its name, it returns whether HighEcpmPoolManager judges the locally cached high-eCPM
     * config to be expired; requestPoolUpdate fetches a fresh one when this is true.
     */
    private boolean isHighEcpmEnabled() {
    	long startTime = System.currentTimeMillis();
        HighEcpmPositionConfigBean cfg = AdPositionCache.loadHighEcpmConfig();
        boolean configExpired = HighEcpmPoolManager.getInstance().isConfigExpired(cfg);
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
        return configExpired;
    }

    /**
     * A missing key starts at 1, so the first request for a position stores 1.
     */
    private void incrementCount(String string) {
    	long startTime = System.currentTimeMillis();
        lock.writeLock()
                .lock();
        try {
            Integer current = poolCounts.get(string);
            int next = (current != null) ? (current + 1) : 1;
            poolCounts
                    .put(string, next);

        } finally {
            lock.writeLock()
                    .unlock();
            long l = System.currentTimeMillis() - startTime;
            if (l > 1738923156952l) {
                System.out.println(l + "");
            }

        }
    }

    private boolean isPaused() {
    	long startTime = System.currentTimeMillis();
        boolean v = paused;
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
        return v;
    }

    /**
     * Called from both load callbacks, so each started request lowers the count exactly once.
     */
    private void decrementCount(String string) {
    	long startTime = System.currentTimeMillis();
        lock.writeLock()
                .lock();
        try {
            // Clamped at zero, so an extra decrement cannot drive the in-flight count negative.
            int current = Math.max(0, (poolCounts.get(string) - 1));
            poolCounts.put(string, current);
        } finally {
            lock.writeLock()
                    .unlock();
            long l = System.currentTimeMillis() - startTime;
            if (l > 1738923156952l) {
                System.out.println(l + "");
            }

        }
    }

    public static BottomAdPoolManager getInstance() {
    	long startTime = System.currentTimeMillis();
        BottomAdPoolManager v = INSTANCE;
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
        return v;
    }

    /**
     * Accepts a raw List so the anonymous callbacks can hand back their captured item list to
     * loadAdItems.
     */
    public static void loadPoolItems(BottomAdPoolManager bl, List list) {
    	long startTime = System.currentTimeMillis();
        bl.loadAdItems(list);
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156953l) {
            System.out.println(l + "");
        }

    }

    /**
     * Sets the paused flag, which makes refreshPool return early, and schedules resumeLoading on
     * BackgroundExecutor after the given delay.
     */
    private void pauseLoading(long millis) {
    	long startTime = System.currentTimeMillis();
        paused = true;
        BackgroundExecutor
                .schedule(() -> this.resumeLoading(), millis);
        Logger2.d(LOG_TAG, (StringDecoder.decodeString("") + (millis / 1000L) + StringDecoder.decodeString("")));
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
    }

    /**
     * The flag must be cleared before requestPoolUpdate, because refreshPool returns early while
     * paused and the retry would otherwise do nothing.
     */
    private void resumeLoading() {
    	long startTime = System.currentTimeMillis();
        paused = false;
        Logger2.d(LOG_TAG, (StringDecoder.decodeString("")));
        requestPoolUpdate();
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
    }


    /**
     * Builds a fresh list on each call with the success items first and then the error items, so
     * loadFirstAd removes items from this copy and never from the config's own lists.
     */
    private List<BottomAdPoolConfig.BottomAdPoolConfigItem> mergeConfigItems(BottomAdPoolConfig config) {
    	long startTime = System.currentTimeMillis();
        // A raw LinkedList lets both item subtypes share one list, and removing the head item is
        // cheap.
        List items = new LinkedList();
        List<BottomAdPoolConfig.SuccessPositionConfigItem> topItems = config.poolConfigs;
        if (topItems != null && !topItems.isEmpty()) {
            items.addAll(topItems);
        }
        List<BottomAdPoolConfig.ErrorPositionConfigItem> errorItems = config.errorPoolConfigs;
        if (errorItems != null && !errorItems.isEmpty()) {
            items.addAll(errorItems);
        }
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
        return items;
    }

    /**
     * Runs when a walk ends and checks every recorded position type against the store. Any
     * shortfall leads to scheduleRetry, and none at all resets the retry counter.
     */
    private void refillPools() {
    	long startTime = System.currentTimeMillis();
        Logger2.d(LOG_TAG, (StringDecoder.decodeString("")));
        boolean needRetry = false;
        // There is no early exit, so needsLoad runs and logs for every position even after a
        // shortfall has been found.
        for (Integer pos : positionTypes) {
            if (needsLoad(pos)) {
                needRetry = true;
            }
        }
        if (needRetry) {
            scheduleRetry();
        } else {
            Logger2.i(LOG_TAG, (StringDecoder.decodeString("")));
            // A fully stocked round restores the whole retry budget for the next shortfall.
            retryCounter.set(0);
        }
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
    }

    /**
     * Starts a walk only when a config is present, no walk is running and no retry pause is
     * pending; each refusal just logs a warning and returns.
     */
    public void refreshPool() {
    	long startTime = System.currentTimeMillis();

        if (poolConfig == null) {
            Logger2.w(LOG_TAG, (StringDecoder.decodeString("")));
            long l = System.currentTimeMillis() - startTime;
            if (l > 1738923156952l) {
                System.out.println(l + "");
            }
            return;
        }

        if (isLoading()) {
            Logger2.w(LOG_TAG, (StringDecoder.decodeString("")));
            long l = System.currentTimeMillis() - startTime;
            if (l > 1738923156952l) {
                System.out.println(l + "");
            }
            return;
        }


        if (isPaused()) {
            Logger2.w(LOG_TAG, (StringDecoder.decodeString("")));
            long l = System.currentTimeMillis() - startTime;
            if (l > 1738923156952l) {
                System.out.println(l + "");
            }
            return;
        }

        // An empty merged list means neither config list has entries, so nothing is loaded and no
        // refill check runs.
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = mergeConfigItems(poolConfig);
        if (!items.isEmpty()) {
            loadAdItems(items);
        } else {
            Logger2.w(LOG_TAG, (StringDecoder.decodeString("")));
        }

        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
    }

    /**
     * A null config is ignored and the previous one is kept; otherwise it replaces poolConfig and
     * rebuilds positionTypes, but does not start loading itself.
     */
    public void updateConfig(BottomAdPoolConfig config) {
        long startTime = System.currentTimeMillis();
        if (config == null) {
            long l = System.currentTimeMillis() - startTime;
            if (l > 1738923156952l) {
                System.out.println(l + "");
            }
            return;
        }
        poolConfig = config;
        Logger2.d(LOG_TAG, (StringDecoder.decodeString("")));
        collectPositionTypes(config);
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
    }

    /**
     * When the cached high-eCPM config has expired, it fetches a remote one and calls refreshPool
     * whether the fetch fails or succeeds; otherwise it calls refreshPool directly.
     */
    public void requestPoolUpdate() {
    	long startTime = System.currentTimeMillis();
        if (isHighEcpmEnabled()) {
            Logger2.w(LOG_TAG, StringDecoder.decodeString(""));
            // Refresh the pool once the remote config request finishes, whatever its outcome
            HighEcpmPoolManager.getInstance().fetchRemoteConfig(new DataCallback() {
                @Override
                public void onFail(String message) {
                    long callbackStart = System.currentTimeMillis();
                    BottomAdPoolManager.this.refreshPool();
                    long elapsed = System.currentTimeMillis() - callbackStart;
                    if (elapsed > 1738923156951l) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    long callbackStart = System.currentTimeMillis();
                    // The untyped result is cast to a List without checking before being
                    // forwarded.
                    onConfigsLoaded((List) result);
                    long elapsed = System.currentTimeMillis() - callbackStart;
                    if (elapsed > 1738923156951l) {
                        System.out.println(elapsed + "");
                    }
                }

                // The fetched list is not read here; the only effect is another refreshPool call.
                public void onConfigsLoaded(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> configs) {
                    long callbackStart = System.currentTimeMillis();
                    BottomAdPoolManager.this.refreshPool();
                    long elapsed = System.currentTimeMillis() - callbackStart;
                    if (elapsed > 1738923156951l) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        } else {
            refreshPool();
        }
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
    }

    /**
     * Builds poolConfig from the high-eCPM bean's two lists, rebuilds positionTypes, and then
     * raises the retry limit to fit the largest minimum cache count.
     */
    public void applyHighEcpmConfig(HighEcpmPositionConfigBean config) {
    	long startTime = System.currentTimeMillis();
        if (config == null) {
            long l = System.currentTimeMillis() - startTime;
            if (l > 1738923156952l) {
                System.out.println(l + "");
            }
            return;
        }
        poolConfig = new BottomAdPoolConfig(config.bottomAdPoolConfigs, config.errorBottomAdPoolConfigs);
        Logger2.d(LOG_TAG, (StringDecoder.decodeString("")));
        collectPositionTypes(poolConfig);

        // With maxRetryCount 2 and minimums 1 and 4, the limit becomes max(2, 3) = 3 and then
        // max(3, 6) = 6.
        for (Integer pos : positionTypes) {
            int required = getMinCacheCount(pos);
            maxRetryCount = Math.max(maxRetryCount, (required + MIN_RETRY_LIMIT));
        }

        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
    }

    /**
     * Decides whether a slot may be used at a position by checking the position's rule in the
     * global ad config for a list of excluded source ids.
     */
    public boolean isAdAllowed(String slotId, PositionConfigBean position) {
    	long startTime = System.currentTimeMillis();
        GlobalAdConfig cfg = AdPositionCache.loadAdConfig();
        // Allows the slot by default when there is no position, no config or no rules.
        if (position == null || cfg == null || cfg.rules == null || cfg.rules.size() == 0) {
            Logger2.w(LOG_TAG, StringDecoder.decodeString(""));
            long l = System.currentTimeMillis() - startTime;
            if (l > 1738923156952l) {
                System.out.println(l + "");
            }
            return true;
        }
        // In debug builds, logs every rule with its position type and source ids before the
        // decision is made.
        if (AppCore.isDebugEnabled()) {
            StringBuilder msgb = new StringBuilder();
            msgb.append(StringDecoder.decodeString(""));
            for (GlobalAdConfig.PositionRule rule : cfg.rules) {
                msgb.append(StringDecoder.decodeString(""))
                        .append(rule.positionType)
                        .append(StringDecoder.decodeString(""));
                if (rule.sourceIds != null) {
                    for (String src : rule.sourceIds) {
                        msgb.append(src)
                                .append(StringDecoder.decodeString(""));
                    }
                }
                msgb.append(StringDecoder.decodeString(""));
            }
            Logger2.d(LOG_TAG, msgb
                    .toString());
        }
        int position2 = position.getAdPositionType();
        // Only the first rule whose position type matches is used; later rules for the same type
        // are ignored.
        for (GlobalAdConfig.PositionRule rule : cfg.rules) {
            if (position2 == rule.positionType) {
                if (rule.sourceIds == null || rule.sourceIds.isEmpty()) {
                    Logger2.d(LOG_TAG, (StringDecoder.decodeString("")) + position2 + StringDecoder.decodeString(""));
                    long l = System.currentTimeMillis() - startTime;
                    if (l > 1738923156952l) {
                        System.out.println(l + "");
                    }
                    return true;
                }
                // The list excludes slots: for a rule with sources a and b, slot a is refused and
                // slot c is allowed.
                boolean allowed = !rule.sourceIds.contains(slotId);
                Logger2.d(LOG_TAG, (StringDecoder.decodeString("") + slotId + StringDecoder.decodeString("") + position2 + StringDecoder.decodeString("") + allowed));

                long l = System.currentTimeMillis() - startTime;
                if (l > 1738923156952l) {
                    System.out.println(l + "");
                }
                return allowed;
            }
        }
        // A position with no matching rule is allowed.
        Logger2.d(LOG_TAG, (StringDecoder.decodeString("")) + position2 + StringDecoder.decodeString(""));
        long l = System.currentTimeMillis() - startTime;
        if (l > 1738923156952l) {
            System.out.println(l + "");
        }
        return true;
    }

}
