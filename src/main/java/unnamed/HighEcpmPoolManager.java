/*
 * Runs a singleton queue that keeps each configured high-eCPM ad position stocked up to its
 * minimum cache count. refreshConfig gets the position list, first from the local cache and
 * otherwise from the remote loader, and stores it in pendingItems. loadPending then starts up to a
 * given number of requests, and each finished request pulls the next item from the front of the
 * queue. When the queue is empty and no position is active, the loading flag is cleared and
 * AdPreloadManager is initialised. Positions still short on cache after a request are retried with
 * growing delays through loadAd, runDelayedLoad and prefetchPool, with state kept in retryCounts
 * and inFlightKeys.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 功能：管理高 eCPM 广告池的加载、刷新与请求流程
 * 说明：根据远程配置维护多个高 eCPM 广告位的缓存与重试策略，并协调底部广告池初始化
 */
public final class HighEcpmPoolManager {
    private static final String TAG = StringDecoder.decodeString("");
    /**
     * Work queue for a full refresh, always read from index 0; loadPoolItem removes each item as
     * it starts it, so get(0) is the next item not yet started.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> pendingItems = new ArrayList();

    /**
     * 配置的加载时间
     */
    private long configLoadTime;
    /**
     * 上次缓存的时间
     */
    private long lastCacheTime;
    /**
     * 配置的请求时间
     */
    private long requestTime;
    /**
     * 正在加载中的广告位类型
     */
    private final Set<String> activePoolIds = new HashSet<>();
    /**
     * 各广告位的重试次数
     */
    private final Map<String, Integer> retryCounts = new HashMap();
    /**
     * 已安排延迟重试的广告位类型
     */
    private final Set<String> inFlightKeys = Collections.synchronizedSet(new HashSet());
    /**
     * Guards activePoolIds only; the other collections are not covered by this lock.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * 广告事件监听器
     */
    private final List<AdEventListener<OfferedAd>> listeners = new ArrayList();
    /**
     * 是否正在执行整体加载流程
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * Delegates to the holder so the instance is created when SingletonHolder is first
     * initialised, with class initialisation ensuring a single instance.
     */
    public static HighEcpmPoolManager getInstance() {
        return HighEcpmPoolManager.SingletonHolder.getInstance();
    }

    /**
     * 定义 静态内部类，用于 单例类的 懒加载
     */
    public static class SingletonHolder {
        private static final HighEcpmPoolManager INSTANCE = new HighEcpmPoolManager();

        public static HighEcpmPoolManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    /**
     * 加载本地配置 并获取远程配置
     */
    public void refreshConfig(final int parallelCount) {
        Logger2.info(TAG, StringDecoder.decodeString(""));
        // Sets the flag without checking the result, so a call made while a batch is already
        // running still goes on to fetch and replace pendingItems.
        loading.compareAndSet(false, true);
        this.fetchConfig(new DataCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> data) {
                // Replaces the whole queue with the fetched list; gatherItems always builds a new
                // ArrayList, so the later removals don't touch the config bean's own lists.
                HighEcpmPoolManager.this.pendingItems = data;
                HighEcpmPoolManager.this.loadPending(parallelCount);
            }

            public void onFail(String message) {
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + message);
                // A failed fetch with no usable local config ends the batch here, without
                // initialising AdPreloadManager.
                HighEcpmPoolManager.this.loading.compareAndSet(true, false);
            }
        });
    }

    /**
     * Config resolution takes two hops: loadConfigAsync reads the cached bean inside a
     * TaskExecutor task, then resolveConfig runs on BackgroundExecutor.
     */
    private void fetchConfig(final DataCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        this.requestTime = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            this.loadConfigAsync(callback);
        });
    }

    private void loadConfigAsync(DataCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        HighEcpmPositionConfigBean config = AdPositionCache.loadHighEcpmConfig();
        BackgroundExecutor.execute(() -> {
            this.resolveConfig(config, callback);
        });
    }

    private void resolveConfig(final HighEcpmPositionConfigBean config, final DataCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        // A cached bean is used as is only within 12 hours of the last remote success; otherwise
        // the remote loader is asked and the cached bean is kept as a fallback.
        if (!this.isConfigExpired(config)) {
            this.lastCacheTime = System.currentTimeMillis();
            BottomAdPoolManager.getInstance().applyHighEcpmConfig(config);
            callback.onSuccess(this.gatherItems(config));
        } else {
            AdConfigLoader.getInstance(AppCore.getAppContext()).fetchHighEcpmConfig(new DataCallback<HighEcpmPositionConfigBean>() {
                public void onSuccess(HighEcpmPositionConfigBean data) {
                    // Calls the handleBean method of this anonymous callback, not a method of the
                    // manager.
                    this.handleBean(data);
                }

                public void onFail(String message) {
                    HighEcpmPoolManager.this.lastCacheTime = System.currentTimeMillis();
                    ErrorInfo errorReport = new ErrorInfo();
                    errorReport.tag = StringDecoder.decodeString("");
                    errorReport.message = message;
                    StatsReporter.reportError(errorReport);
                    // On remote failure a cached bean is still applied and delivered even though
                    // it counted as expired; only a missing bean turns into onFail.
                    if (config != null) {
                        BottomAdPoolManager.getInstance().applyHighEcpmConfig(config);
                        callback.onSuccess(HighEcpmPoolManager.this.gatherItems(config));
                    } else {
                        callback.onFail(message);
                    }

                }

                public void handleBean(HighEcpmPositionConfigBean bean) {
                    HighEcpmPoolManager.this.configLoadTime = System.currentTimeMillis();
                    HighEcpmPoolManager.this.lastCacheTime = System.currentTimeMillis();
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(bean);
                    callback.onSuccess(HighEcpmPoolManager.this.gatherItems(bean));
                    // The bean is persisted after the callback, so the item list is delivered and
                    // loading starts before the save.
                    AdPositionCache.saveHighEcpmConfig(bean);
                }
            });
        }

    }

    /**
     * Flattens both lists into one list, pool configs first and error-pool configs after, skipping
     * any list that is null or empty; a bean with neither gives an empty list.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> gatherItems(HighEcpmPositionConfigBean bean) {
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = new ArrayList();
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> pools = bean.poolConfigs;
        if (pools != null && !pools.isEmpty()) {
            items.addAll(pools);
        }

        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errors = bean.errorPoolConfigs;
        if (errors != null && !errors.isEmpty()) {
            items.addAll(errors);
        }

        return items;
    }

    public boolean isConfigExpired(HighEcpmPositionConfigBean bean) {
        // 43,200,000 ms is 12 hours. The age is measured from configLoadTime, not from anything in
        // the bean, and a null bean always counts as expired.
        return System.currentTimeMillis() - this.configLoadTime > 43200000L || bean == null;
    }

    /**
     * Starts at most count requests at once; each completion calls loadNextOrFinish, which starts
     * one more, so the batch runs with roughly count requests in flight.
     */
    private void loadPending(int count) {
        if (this.pendingItems != null && !this.pendingItems.isEmpty()) {
            List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> ready = new ArrayList();
            Iterator<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> iterator = this.pendingItems.iterator();

            while(iterator.hasNext()) {
                HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = iterator.next();
                // Positions already holding enough cached loaders are dropped up front and never
                // requested in this batch.
                if (this.hasEnoughCache(item)) {
                    ready.add(item);
                }
            }

            // Example: five pending items with two already full leaves three; with count 2, two
            // requests start now and the third starts when one of them finishes.
            this.pendingItems.removeAll(ready);
            if (this.pendingItems.isEmpty()) {
                Logger2.info(TAG, StringDecoder.decodeString(""));
                // Reached when every configured position was already full, so the batch ends at
                // once.
                AdPreloadManager.getInstance().init();
                this.loading.compareAndSet(true, false);
            } else {
                // Caps the loop at the queue size so get(0) is not called more often than there
                // are items.
                if (this.pendingItems.size() < count) {
                    count = this.pendingItems.size();
                }

                for(int i = 0; i < count; ++i) {
                    // loadPoolItem can skip an active position and recurse through
                    // loadNextOrFinish, using up several items in one call, so the queue can empty
                    // partway through the loop.
                    if (this.pendingItems.isEmpty()) {
                        return;
                    }

                    this.loadPoolItem(this.pendingItems.get(0));
                }

            }
        } else {
            Logger2.info(TAG, StringDecoder.decodeString(""));
            this.loading.compareAndSet(true, false);
            AdPreloadManager.getInstance().init();
        }
    }

    /**
     * Starts the request for one queued item, or skips it if its position type already has an
     * active request, and in both cases removes it from pendingItems.
     */
    private void loadPoolItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        final String positionType = String.valueOf(item.getAdPositionType());
        final String poolId = item.getAdPoolId();
        if (this.isPoolActive(positionType)) {
            Logger2.info(TAG, StringDecoder.decodeString("") + positionType + StringDecoder.decodeString("") + poolId);
            // A skipped item still has to advance the queue, or the batch would stall with nothing
            // left to call loadNextOrFinish.
            this.pendingItems.remove(item);
            this.loadNextOrFinish();
        } else {
            TextHolder adSlotInfo = new TextHolder(poolId);
            final AdRequestManager adRequest = new AdRequestManager(AppCore.getAppContext(), adSlotInfo, new AdSlotState());
            adRequest.bindAdCallback(new AdListenerImpl() {
                public void onAdLoaded() {
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + positionType + StringDecoder.decodeString("") + poolId);
                    // The position is cleared from the active set before loadNextOrFinish so
                    // hasActivePools can report the batch as finished.
                    HighEcpmPoolManager.this.removeActivePool(positionType);
                    HighEcpmPoolManager.this.loadNextOrFinish();
                    HighEcpmPoolManager.this.notifyListeners(adRequest.getAdInfo(), item.getAdPositionType());
                    // After a success, loadAd resets the retry count and schedules a top-up only
                    // if the cache is still below minCacheCount.
                    HighEcpmPoolManager.this.loadAd(true, positionType, item);
                }

                public void onAdFailed(String msg) {
                    Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + positionType + StringDecoder.decodeString("") + poolId);
                    HighEcpmPoolManager.this.removeActivePool(positionType);
                    HighEcpmPoolManager.this.loadNextOrFinish();
                    List<PositionConfigBean.PositionConfigItem> adConfig = item.getAdConfig();
                    List<PositionConfigBean.PositionConfigItem> bidConfigs = item.getBidConfigs();
                    // A retry is scheduled only if the item has a non-empty ad config or bid
                    // config list; otherwise the failure ends work on this position.
                    boolean hasBackupConfig = adConfig != null && !adConfig.isEmpty() || bidConfigs != null && !bidConfigs.isEmpty();
                    if (hasBackupConfig) {
                        HighEcpmPoolManager.this.loadAd(false, positionType, item);
                    }

                }
            });
            Logger2.info(TAG, StringDecoder.decodeString("") + positionType + StringDecoder.decodeString("") + poolId);
            adRequest.setLogTag(StringDecoder.decodeString("") + poolId);
            // The request is issued first, then the item is removed from the queue and its
            // position type is marked active.
            adRequest.requestWithHighEcpm(item, this.requestTime, this.lastCacheTime);
            this.pendingItems.remove(item);
            this.addActivePool(positionType);
        }
    }

    private boolean isPoolActive(String positionType) {
        this.lock.readLock().lock();

        boolean active;
        try {
            active = this.activePoolIds.contains(positionType);
        } finally {
            this.lock.readLock().unlock();
        }

        return active;
    }

    /**
     * Called after each item finishes or is skipped; it either starts the next queued item or,
     * once the queue is empty and no request is active, ends the batch.
     */
    private void loadNextOrFinish() {
        if (!this.pendingItems.isEmpty()) {
            this.loadPoolItem(this.pendingItems.get(0));
        } else if (!this.hasActivePools()) {
            Logger2.debug(TAG, StringDecoder.decodeString(""));
            this.loading.compareAndSet(true, false);
            AdPreloadManager.getInstance().init();
        }

    }

    private boolean hasActivePools() {
        this.lock.readLock().lock();

        boolean hasActive;
        try {
            hasActive = this.activePoolIds.size() > 0;
        } finally {
            this.lock.readLock().unlock();
        }

        return hasActive;
    }

    private void addActivePool(String positionType) {
        this.lock.writeLock().lock();

        try {
            this.activePoolIds.add(positionType);
        } finally {
            this.lock.writeLock().unlock();
        }

    }

    private void removeActivePool(String positionType) {
        this.lock.writeLock().lock();

        try {
            this.activePoolIds.remove(positionType);
        } finally {
            this.lock.writeLock().unlock();
        }

    }

    /**
     * Counts cached loaders for the position type through the TargetFactory with the flag set to
     * true and compares the count with the item's minCacheCount; a minCacheCount of 0 or less is
     * always met.
     */
    private boolean hasEnoughCache(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        String positionType = String.valueOf(item.getAdPositionType());
        TargetFactory loaderManager = AdLoaderCache.getTargetFactory();
        int currentCount = loaderManager.getLoaderCount(positionType, true);
        boolean satisfied = currentCount >= item.minCacheCount;
        Logger2.debug(TAG, StringDecoder.decodeString("") + positionType + StringDecoder.decodeString("") + currentCount + StringDecoder.decodeString("") + item.minCacheCount);
        return satisfied;
    }

    /**
     * Called after every finished request; isSuccess only decides whether the retry count is first
     * reset to 0.
     */
    private void loadAd(boolean isSuccess, String positionType, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        if (isSuccess) {
            this.resetRetryCount(positionType);
        }

        if (this.hasEnoughCache(item)) {
            Logger2.debug(TAG, StringDecoder.decodeString("") + item.getAdPositionType() + StringDecoder.decodeString(""));
        } else {
            if (!this.inFlightKeys.contains(positionType)) {
                // The next retry number is computed here but not stored; runDelayedLoad stores it
                // only if the cache is still short when the delay ends.
                int retryCount = this.getRetryCount(positionType) + 1;
                int delay = computeDelay(retryCount, item);
                Logger2.info(TAG, StringDecoder.decodeString("") + positionType + StringDecoder.decodeString("") + delay + StringDecoder.decodeString("") + retryCount);
                BackgroundExecutor.schedule(() -> {
                    this.runDelayedLoad(item, positionType, retryCount);
                }, delay);
                // Marked after scheduling; it stays set until runDelayedLoad removes it, which
                // blocks duplicate retries and requestPool for this position.
                this.inFlightKeys.add(positionType);
            } else {
                Logger2.warn(TAG, StringDecoder.decodeString("") + positionType + StringDecoder.decodeString(""));
            }
        }
    }

    /**
     * Runs when the scheduled delay ends: a full cache ends the retry cycle with the count reset,
     * otherwise the count is stored and prefetchPool asks again.
     */
    private void runDelayedLoad(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, String positionType, int retry) {
        Logger2.debug(TAG, StringDecoder.decodeString("") + item.getAdPositionType() + StringDecoder.decodeString(""));
        if (this.hasEnoughCache(item)) {
            Logger2.debug(TAG, StringDecoder.decodeString("") + item.getAdPositionType() + StringDecoder.decodeString(""));
            this.resetRetryCount(positionType);
            this.inFlightKeys.remove(positionType);
        } else {
            this.setRetryCount(positionType, retry);
            // Cleared before prefetchPool so the loadAd triggered by that request's callback can
            // schedule the next, longer delay.
            this.inFlightKeys.remove(positionType);
            this.prefetchPool(positionType);
        }

    }

    /**
     * initRetryCount makes sure the key maps to a number first, so unboxing the result never meets
     * null.
     */
    private int getRetryCount(String positionType) {
        this.initRetryCount(positionType);
        return this.retryCounts.get(positionType);
    }

    private void initRetryCount(String positionType) {
        if (this.retryCounts.containsKey(positionType)) {
            if (this.retryCounts.get(positionType) == null) {
                this.retryCounts.put(positionType, 0);
            }
        } else {
            this.retryCounts.put(positionType, 0);
        }

    }

    private void setRetryCount(String positionType, int count) {
        this.retryCounts.put(positionType, count);
    }

    private void resetRetryCount(String positionType) {
        this.retryCounts.put(positionType, 0);
        Logger2.debug(TAG, StringDecoder.decodeString("") + positionType + StringDecoder.decodeString(""));
    }

    /**
     * Spreads delays linearly from minDuration to maxDuration over stepCount steps, in seconds,
     * and returns milliseconds. Example: min 5, max 30, stepCount 6 gives 5 segments and a delta
     * of 5, so retries 1, 3 and 10 wait 5 s, 15 s and 30 s, the last one capped by max. A
     * stepCount of 1 or less uses one segment, so retry 2 already reaches max.
     */
    public static int computeDelay(int retryCount, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        int segments = Math.max(1, item.stepCount - 1);
        int delta = (item.maxDuration - item.minDuration) / segments;
        int seconds = Math.min(item.minDuration + (retryCount - 1) * delta, item.maxDuration);
        Logger2.debug(TAG, StringDecoder.decodeString("") + item.minDuration + StringDecoder.decodeString("") + item.maxDuration + StringDecoder.decodeString("") + item.stepCount + StringDecoder.decodeString("") + delta + StringDecoder.decodeString("") + seconds + StringDecoder.decodeString(""));
        return seconds * 1000;
    }

    /**
     * Entry point for a single position: it does nothing during a batch or while a delayed retry
     * for that position is pending.
     */
    public void requestPool(String positionType, String reason) {
        if (this.loading.get()) {
            Logger2.warn(TAG, StringDecoder.decodeString(""));
        } else if (this.inFlightKeys.contains(positionType)) {
            Logger2.warn(TAG, StringDecoder.decodeString("") + positionType + StringDecoder.decodeString(""));
        } else {
            HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = this.findItem(positionType);
            // An unknown position, for example when the cached config is expired, is still sent to
            // loadPoolById, which asks the remote config.
            if (item == null || !this.hasEnoughCache(item)) {
                Logger2.debug(TAG, StringDecoder.decodeString("") + reason + StringDecoder.decodeString("") + positionType + StringDecoder.decodeString(""));
                getInstance().loadPoolById(positionType);
            }

        }
    }

    /**
     * Looks only at the locally cached config and returns the first item whose position type, as a
     * string, equals the argument; it returns null when the config is missing, expired or has no
     * match.
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem findItem(String positionType) {
        HighEcpmPositionConfigBean bean = AdPositionCache.loadHighEcpmConfig();
        if (!this.isConfigExpired(bean)) {
            Iterator<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> iterator = this.gatherItems(bean).iterator();

            while(iterator.hasNext()) {
                HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = iterator.next();
                if (String.valueOf(item.getAdPositionType()).equals(positionType)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Continues a retry cycle, and only while AdPreloadManager reports preloading; otherwise the
     * cycle stops here with the stored retry count left as it is.
     */
    public void prefetchPool(final String poolId) {
        if (!AdPreloadManager.getInstance().isPreloading()) {
            Logger2.warn(TAG, StringDecoder.decodeString("") + poolId + StringDecoder.decodeString(""));
        } else {
            Logger2.info(TAG, StringDecoder.decodeString("") + poolId);
            // Uses fetchConfig, so a cached config within 12 hours is reused and the remote loader
            // is asked only when it is expired.
            this.fetchConfig(new DataCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
                public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> data) {
                    if (data != null && !data.isEmpty()) {
                        Iterator<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> iterator = data.iterator();

                        while(iterator.hasNext()) {
                            HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = iterator.next();
                            // The argument is matched against the item's position type and only
                            // the first match is used; if that item's cache is full, nothing is
                            // requested.
                            if (poolId.equals(String.valueOf(item.getAdPositionType()))) {
                                if (!HighEcpmPoolManager.this.hasEnoughCache(item)) {
                                    HighEcpmPoolManager.this.requestAd(item);
                                } else {
                                    Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + item.getAdPositionType() + StringDecoder.decodeString(""));
                                }

                                return;
                            }
                        }

                        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + poolId + StringDecoder.decodeString(""));
                    } else {
                        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + poolId + StringDecoder.decodeString(""));
                    }

                }

                public void onFail(String message) {
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + message);
                }
            });
        }
    }

    /**
     * Same search as prefetchPool, but the config always comes from fetchRemoteConfig, with the
     * cached bean only as a fallback on failure.
     */
    public void loadPoolById(final String poolId) {
        Logger2.info(TAG, StringDecoder.decodeString("") + poolId);
        this.fetchRemoteConfig(new DataCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
            public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> data) {
                if (data != null && !data.isEmpty()) {
                    Iterator<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> iterator = data.iterator();

                    while(iterator.hasNext()) {
                        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = iterator.next();
                        if (poolId.equals(String.valueOf(item.getAdPositionType()))) {
                            if (!HighEcpmPoolManager.this.hasEnoughCache(item)) {
                                HighEcpmPoolManager.this.requestAd(item);
                            } else {
                                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + poolId + StringDecoder.decodeString(""));
                            }

                            return;
                        }
                    }

                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + poolId + StringDecoder.decodeString(""));
                } else {
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + poolId + StringDecoder.decodeString(""));
                }

            }

            public void onFail(String message) {
                Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + message);
            }
        });
    }

    public void fetchRemoteConfig(final DataCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        this.requestTime = System.currentTimeMillis();
        // The cached bean is read before the remote call so it can be applied if that call fails.
        final HighEcpmPositionConfigBean localConfig = AdPositionCache.loadHighEcpmConfig();
        AdConfigLoader.getInstance(AppCore.getAppContext()).fetchHighEcpmConfig(new DataCallback<HighEcpmPositionConfigBean>() {
            public void onSuccess(HighEcpmPositionConfigBean data) {
                this.handleBean(data);
            }

            public void onFail(String message) {
                HighEcpmPoolManager.this.lastCacheTime = System.currentTimeMillis();
                ErrorInfo errorReport = new ErrorInfo();
                errorReport.tag = StringDecoder.decodeString("");
                errorReport.message = message;
                StatsReporter.reportError(errorReport);
                if (localConfig != null) {
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    BottomAdPoolManager.getInstance().applyHighEcpmConfig(localConfig);
                    callback.onSuccess(HighEcpmPoolManager.this.gatherItems(localConfig));
                } else {
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                    callback.onFail(message);
                }

            }

            public void handleBean(HighEcpmPositionConfigBean bean) {
                HighEcpmPoolManager.this.configLoadTime = System.currentTimeMillis();
                HighEcpmPoolManager.this.lastCacheTime = System.currentTimeMillis();
                BottomAdPoolManager.getInstance().applyHighEcpmConfig(bean);
                callback.onSuccess(HighEcpmPoolManager.this.gatherItems(bean));
                AdPositionCache.saveHighEcpmConfig(bean);
            }
        });
    }

    /**
     * Treats each rule's sourceIds as a block list for its position type. Missing input, no config
     * or no rules allow everything, as do no rule for the type and a rule with no ids. Example: a
     * rule for type 3 with ids a and b gives false for a and true for c.
     */
    public boolean isPoolAllowed(String poolId, PositionConfigBean position) {
        GlobalAdConfig config = AdPositionCache.loadAdConfig();
        if (position == null || config == null || config.rules == null || config.rules.size() == 0) {
            Logger2.warn(TAG, StringDecoder.decodeString(""));
            return true;
        } else {
            // The rule dump is built only when debug is enabled, so it costs nothing in normal
            // runs.
            if (AppCore.isDebugEnabled()) {
                StringBuilder contentBuilder = new StringBuilder();
                contentBuilder.append(StringDecoder.decodeString(""));
                Iterator<GlobalAdConfig.PositionRule> ruleIterator = config.rules.iterator();

                while(ruleIterator.hasNext()) {
                    GlobalAdConfig.PositionRule item = ruleIterator.next();
                    contentBuilder.append(StringDecoder.decodeString(""));
                    contentBuilder.append(item.positionType);
                    contentBuilder.append(StringDecoder.decodeString(""));
                    if (item.sourceIds != null) {
                        Iterator<String> idIterator = item.sourceIds.iterator();

                        while(idIterator.hasNext()) {
                            String id = idIterator.next();
                            contentBuilder.append(id);
                            contentBuilder.append(StringDecoder.decodeString(""));
                        }
                    }

                    contentBuilder.append(StringDecoder.decodeString(""));
                }

                Logger2.debug(TAG, contentBuilder.toString());
            }

            int currentPosType = position.getAdPositionType();
            Iterator<GlobalAdConfig.PositionRule> iterator = config.rules.iterator();

            GlobalAdConfig.PositionRule rule;
            // Walks the rules until the first one whose positionType equals the position's type;
            // any later rule for the same type is ignored.
            do {
                if (!iterator.hasNext()) {
                    Logger2.debug(TAG, StringDecoder.decodeString("") + currentPosType + StringDecoder.decodeString(""));
                    return true;
                }

                rule = iterator.next();
            } while(currentPosType != rule.positionType);

            if (rule.sourceIds != null && !rule.sourceIds.isEmpty()) {
                boolean result = !rule.sourceIds.contains(poolId);
                Logger2.debug(TAG, StringDecoder.decodeString("") + poolId + StringDecoder.decodeString("") + currentPosType + StringDecoder.decodeString("") + result);
                return result;
            } else {
                Logger2.debug(TAG, StringDecoder.decodeString("") + currentPosType + StringDecoder.decodeString(""));
                return true;
            }
        }
    }

    /**
     * Requests used by the retry cycle; unlike loadPoolItem, it leaves pendingItems and the batch
     * alone and passes no slot state.
     */
    private void requestAd(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        final String positionType = String.valueOf(item.getAdPositionType());
        final String poolId = item.getAdPoolId();
        TextHolder adSlotInfo = new TextHolder(poolId);
        if (this.isPoolActive(positionType)) {
            // If a request for this position type is already active, nothing is requested and no
            // retry is scheduled from here.
            Logger2.info(TAG, StringDecoder.decodeString("") + positionType + StringDecoder.decodeString("") + poolId);
        } else {
            final AdRequestManager adRequest = new AdRequestManager(AppCore.getAppContext(), adSlotInfo, null);
            adRequest.bindAdCallback(new AdListenerImpl() {
                public void onAdLoaded() {
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + poolId);
                    HighEcpmPoolManager.this.removeActivePool(positionType);
                    HighEcpmPoolManager.this.notifyListeners(adRequest.getAdInfo(), item.getAdPositionType());
                    HighEcpmPoolManager.this.loadAd(true, positionType, item);
                }

                public void onAdFailed(String msg) {
                    Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + poolId);
                    HighEcpmPoolManager.this.removeActivePool(positionType);
                    // Every failure here leads to loadAd, with no check for backup configs, so
                    // retries go on while the cache is short and preloading is active.
                    HighEcpmPoolManager.this.loadAd(false, positionType, item);
                }
            });
            Logger2.info(TAG, StringDecoder.decodeString("") + poolId);
            adRequest.requestWithHighEcpm(item, this.requestTime, this.lastCacheTime);
            this.addActivePool(positionType);
        }
    }

    /**
     * listeners is a plain ArrayList, and notifyListeners walks it as it stands at call time.
     */
    public void addListener(AdEventListener<OfferedAd> listener) {
        this.listeners.add(listener);
    }

    public boolean removeListener(AdEventListener<OfferedAd> listener) {
        return this.listeners.remove(listener);
    }

    /**
     * Each listener gets its own new OfferedAd built from the ad info, the constant 2 and the
     * position type.
     */
    private void notifyListeners(AdItemInfo info, int type) {
        Iterator<AdEventListener<OfferedAd>> iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            AdEventListener<OfferedAd> listener = iterator.next();
            listener.onEvent(new OfferedAd(info, 2, type));
        }

    }
}
