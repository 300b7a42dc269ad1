/*
 * Preloads ads for configured positions and starts cache-driven reloads for ad chains.
 * startRequest fetches a preload config once, and preloadBean then starts up to the configured
 * queue size of loads from its position list. Each finished load pulls the next head of that same
 * list, so loads run in a bounded number of chains. Keys of requests in flight sit in loadingKeys
 * behind a read-write lock, and both the preload path and showAd check that set before starting a
 * request. When autoPush is set and no tracked preload remains, the high-ECPM pool refresh starts
 * once.
 */
package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 通过静态内部类持有单例的广告预加载管理器。
 * <p>
 * 内部维护预加载相关的运行状态，正在加载的广告位由读写锁保护。
 */
public class AdPreloadManager {

    private static final String TAG = StringDecoder.decodeString("");
    /**
     * Keys of requests in flight: vAdPosId (or adPosId when that is empty) from preloads, and slot
     * keys from showAd. Every access goes through lock because callbacks remove keys while other
     * calls check and add them.
     */
    private final Set<String> loadingKeys = new HashSet<>();
    /**
     * Configs whose preload has started but has not yet reported loaded or failed. When this list
     * is empty and autoPush is set, checkAndRequest starts the pool refresh. It is copy-on-write,
     * so toString in the logs can run while callbacks remove entries.
     */
    private final List<PreLoadBean.AdConfigBean> loadedAds = new CopyOnWriteArrayList<>();
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Set by startPreload and never cleared in this class, so the pool refresh runs at most once
     * per instance.
     */
    private final AtomicBoolean preloading = new AtomicBoolean(false);
    private final AtomicBoolean requesting = new AtomicBoolean(false);
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Starting cap on parallel preload chains. Each fetched config overwrites it with
     * adLoadQueueSize, which is also passed to the pool refresh.
     */
    private int maxQueueSize = 3;

    public static AdPreloadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public void init() {
        // compareAndSet lets only the first caller refresh the bottom pool, even when several
        // threads call init concurrently.
        if (initialized.compareAndSet(false, true)) {
            Logger2.i(TAG, StringDecoder.decodeString(""));
            BottomAdPoolManager.getInstance().refreshPool();
        }
    }

    public void startRequest(boolean autoPush) {
        // Only one config fetch runs at a time. The flag is reset only in onFail, so after a
        // successful fetch, later calls take the else branch.
        if (requesting.compareAndSet(false, true)) {
            StatReporter.reportStart();
            AdConfigLoader.getInstance(AppCore.getAppContext()).fetchPreLoadConfig(new DataCallback<PreLoadBean>() {
                @Override
                public void onSuccess(PreLoadBean preloadBean) {
                    onPreLoad(preloadBean);
                }

                @Override
                public void onFail(String msg) {
                    requesting.set(false);
                }

                public void onPreLoad(PreLoadBean preLoad) {
                    AdPreloadManager.this.handlePreLoad(preLoad, autoPush);
                }
            });
        } else {
            Logger2.e(TAG, StringDecoder.decodeString(""));
        }
    }

    private void handlePreLoad(PreLoadBean preLoad, boolean autoPush) {
        this.preloadBean(preLoad, autoPush);
    }

    private void preloadBean(PreLoadBean preLoad, boolean autoPush) {
        if (!AppCore.isInitialized()) {
            Logger2.e(null, StringDecoder.decodeString(""));
            return;
        }
        // The fetched queue size replaces the previous one. For example, adLoadQueueSize 2 allows
        // at most two chains for this config and also sets the size given to refreshConfig.
        maxQueueSize = preLoad.adLoadQueueSize;
        Logger2.i(TAG, StringDecoder.decodeString("") + maxQueueSize);
        List<PreLoadBean.AdConfigBean> adConfigBeans = preLoad.positionList;
        Logger2.i(TAG, StringDecoder.decodeString("") + adConfigBeans.toString());
        // When there are no positions there is nothing to preload, so the code goes straight to
        // deciding whether the pool refresh is due.
        if (adConfigBeans.isEmpty()) {
            Logger2.i(TAG, StringDecoder.decodeString(""));
            this.checkAndRequest(autoPush);
            return;
        }

        // The count is the smaller of the list size and the queue size. Five positions with size 3
        // start 3 chains; two positions start 2; size 0 or below starts none.
        int loadCount = (adConfigBeans.size() < maxQueueSize) ? adConfigBeans.size() : maxQueueSize;
        // The loop always passes the current head because loadAd removes the entry it handles. The
        // emptiness check is needed because skipped entries make loadAd remove and try further
        // heads, which can drain the list before loadCount iterations.
        for (int i = 0; i < loadCount && !adConfigBeans.isEmpty(); i++) {
            this.loadAd(adConfigBeans, adConfigBeans.get(0), autoPush);
        }
    }

    private void checkAndRequest(boolean autoPush) {
        // The refresh runs only when pushing is requested and no tracked preload is still in
        // flight. Otherwise the code just logs which condition held it back.
        if (autoPush && loadedAds.isEmpty()) {
            startPreload();
        } else {
            if (!autoPush) {
                Logger2.d(TAG, StringDecoder.decodeString(""));
            } else {
                Logger2.d(TAG, StringDecoder.decodeString(""));
            }
        }
    }

    private void startPreload() {
        if (preloading.compareAndSet(false, true)) {
            Logger2.i(TAG, StringDecoder.decodeString(""));
            HighEcpmPoolManager.getInstance().refreshConfig(maxQueueSize);
        }
    }

    /**
     * Continues a chain with the next remaining position. An empty list ends the chain quietly.
     */
    private void loadHead(List<PreLoadBean.AdConfigBean> list, boolean autoPush) {
        if (!list.isEmpty()) {
            this.loadAd(list, list.get(0), autoPush);
        }
    }

    private void loadAd(List<PreLoadBean.AdConfigBean> list, PreLoadBean.AdConfigBean adConfigBean, boolean autoPush) {
        String adPosId = adConfigBean.adPosId;
        String vAdPosId = adConfigBean.vAdPosId;
        // The dedupe key prefers the virtual id. For example, adPosId "A" with an empty vAdPosId
        // gives key "A", while vAdPosId "V" gives "V".
        String key = TextUtils.isEmpty(vAdPosId) ? adPosId : vAdPosId;
        // A loader for this key is already cached, so the entry is dropped and the next head is
        // tried, keeping the chain going instead of ending it.
        if (AdLoaderCache.getResolverFactory().hasLoader(key)) {
            Logger2.i(AdPreloadManager.TAG, StringDecoder.decodeString("") + adPosId + StringDecoder.decodeString("") + vAdPosId);
            list.remove(adConfigBean);
            this.loadHead(list, autoPush);
            return;
        }
        // Another request for the same key is in flight, so this one is skipped the same way.
        if (this.isLoadingKey(key)) {
            Logger2.i(AdPreloadManager.TAG, StringDecoder.decodeString("") + adPosId + StringDecoder.decodeString("") + vAdPosId);
            list.remove(adConfigBean);
            this.loadHead(list, autoPush);
            return;
        }
        // The key is marked before the request is built and started, so a concurrent check for the
        // same key sees it.
        this.addLoadingKey(key);
        TextHolder textHolder = new TextHolder(adPosId);
        String capturedKey = key;
        AdRequestManager mController = new AdRequestManager(AppCore.getAppContext(), textHolder, new AdSlotState(), new AdListenerImpl() {
            @Override
            public void onAdLoaded() {
                // Both outcomes release the key and stop tracking the config. loadHead runs before
                // checkAndRequest, so a newly started load is already in loadedAds and holds back
                // the refresh.
                super.onAdLoaded();
                AdPreloadManager.this.removeLoadingKey(capturedKey);
                AdPreloadManager.this.loadedAds.remove(adConfigBean);
                Logger2.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + adPosId + StringDecoder.decodeString("") + vAdPosId);
                Logger2.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + AdPreloadManager.this.loadedAds.size() + StringDecoder.decodeString("") + AdPreloadManager.this.loadedAds.toString());
                AdPreloadManager.this.loadHead(list, autoPush);
                AdPreloadManager.this.checkAndRequest(autoPush);
            }

            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                AdPreloadManager.this.removeLoadingKey(capturedKey);
                AdPreloadManager.this.loadedAds.remove(adConfigBean);
                Logger2.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + adPosId + StringDecoder.decodeString("") + vAdPosId);
                Logger2.i(StringDecoder.decodeString(""), StringDecoder.decodeString("") + AdPreloadManager.this.loadedAds.size() + StringDecoder.decodeString("") + AdPreloadManager.this.loadedAds.toString());
                AdPreloadManager.this.loadHead(list, autoPush);
                AdPreloadManager.this.checkAndRequest(autoPush);
            }
        });
        // The entry is removed from the pending list and recorded as in flight before the request
        // starts, so the callback can always find and remove it.
        list.remove(adConfigBean);
        this.loadedAds.add(adConfigBean);
        // Positions with a virtual id use prepareSlot; plain positions use resetAll.
        if (!TextUtils.isEmpty(vAdPosId)) {
            mController.prepareSlot();
        } else {
            mController.resetAll();
        }
        Logger2.i(TAG, StringDecoder.decodeString("") + adPosId + StringDecoder.decodeString("") + vAdPosId);
        Logger2.i(TAG, StringDecoder.decodeString("") + loadedAds.size() + StringDecoder.decodeString("") + loadedAds.toString());
    }

    private boolean isLoadingKey(String key) {
        try {
            // The read lock lets concurrent checks proceed together and waits only for writers.
            this.lock.readLock().lock();
            return loadingKeys.contains(key);
        } finally {
            this.lock.readLock().unlock();
        }
    }

    private void addLoadingKey(String key) {
        this.lock.writeLock().lock();
        try {
            loadingKeys.add(key);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    private void removeLoadingKey(String key) {
        this.lock.writeLock().lock();
        try {
            loadingKeys.remove(key);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    public boolean isPreloading() {
        return preloading.get();
    }

    public boolean isRequesting() {
        return requesting.get();
    }

    public void preload() {
        this.startRequest(true);
    }

    /**
     * Starts a reload for an ad chain's slot and reuses loadingKeys, so a slot key being preloaded
     * or reloaded is skipped.
     */
    public void showAd(AdChain controller, boolean autoPush) {
        if (controller == null) {
            Logger2.e(AdPreloadManager.TAG, StringDecoder.decodeString(""));
            return;
        }
        String adKey = controller.getRequestManager().getAdId();
        String key = controller.slotKey;
        // For pushes, a known position goes ahead only if its config allows push on an empty cache
        // and the chain reports empty. An unknown position is not gated.
        if (autoPush) {
            Logger2.i(StringDecoder.decodeString("") + key, controller.tag + StringDecoder.decodeString(""));
            PositionConfigBean positionConfig = AdPositionCache.getPositionConfig(adKey);
            if (positionConfig != null) {
                if (!positionConfig.isCacheEmptyAutoPush()) {
                    Logger2.i(StringDecoder.decodeString("") + key, controller.tag + StringDecoder.decodeString(""));
                    return;
                }
                Logger2.i(StringDecoder.decodeString("") + key, controller.tag + StringDecoder.decodeString(""));
                if (!controller.isEmpty()) {
                    Logger2.i(StringDecoder.decodeString("") + key, controller.tag + StringDecoder.decodeString(""));
                    return;
                }
            } else {
                Logger2.i(StringDecoder.decodeString("") + key, controller.tag + StringDecoder.decodeString(""));
            }
        } else {
            Logger2.i(StringDecoder.decodeString("") + key, controller.tag + StringDecoder.decodeString(""));
        }
        if (this.isLoadingKey(key)) {
            Logger2.i(StringDecoder.decodeString("") + key, controller.tag + StringDecoder.decodeString(""));
            return;
        }
        this.addLoadingKey(key);
        Logger2.i(StringDecoder.decodeString("") + key, StringDecoder.decodeString("") + controller.tag + StringDecoder.decodeString(""));
        AdRequestManager mController = controller.getRequestManager();
        // The request runs on the object returned by copyOf, and the key-release callback is bound
        // to that object, not to the chain's own manager.
        AdRequestManager mController_deep = AdRequestManager.copyOf(mController);
        mController_deep.bindAdCallback(new AdListenerImpl() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdPreloadManager.this.removeLoadingKey(key);
            }

            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                AdPreloadManager.this.removeLoadingKey(key);
            }
        });
        // Four paths: flagged managers use reloadSlot for push or clearSlot otherwise; unflagged
        // ones use resetAndLoadFull for push or reloadAd otherwise.
        if (mController.isFlag8Set()) {
            if (autoPush) {
                mController_deep.reloadSlot();
            } else {
                mController_deep.clearSlot();
            }
        } else if (autoPush) {
            mController_deep.resetAndLoadFull();
        } else {
            mController_deep.reloadAd();
        }
    }

    public void showAdWithPush(AdChain controller) {
        this.showAd(controller, true);
    }

    /**
     * Finds a cached loader for the controller's position and hands its bid details to a copy of
     * the controller. It returns silently on a null controller, an unknown position, or a position
     * without cache-bidding enabled.
     */
    public void fetchFromCache(AdRequestManager controller) {
        if (controller == null) {
            return;
        }
        String key = controller.getLogTag();
        PositionConfigBean positionConfig = AdPositionCache.getPositionConfig(key);
        if (positionConfig == null) {
            return;
        }
        if (!positionConfig.isCacheNotEmptyAutoBidding()) {
            Logger2.d(TAG, StringDecoder.decodeString(""));
            return;
        }
        AdLoader mServer = null;
        // The loader polled from the stats provider is preferred; the resolver lookup by resolved
        // position id is only the fallback.
        AdLoader biddingLoader = AdLoaderCache.getStatsProvider().pollLoader(controller.getStatusText(), controller.getLogTag(), controller.getAdUnit(), false);
        if (biddingLoader != null) {
            Logger2.d(TAG, StringDecoder.decodeString(""));
            mServer = biddingLoader;
        } else {
            Logger2.d(TAG, StringDecoder.decodeString(""));
            String cachePositionId = controller.resolvePositionId();
            AdLoader helper = AdLoaderCache.getResolverFactory().getLoader(cachePositionId);
            if (helper != null) {
                Logger2.d(TAG, StringDecoder.decodeString(""));
                mServer = helper;
            } else {
                Logger2.d(TAG, StringDecoder.decodeString(""));
            }
        }
        if (mServer == null) {
            return;
        }
        Logger2.i(StringDecoder.decodeString("") + key, StringDecoder.decodeString("") + mServer.getSource().getAdId() + StringDecoder.decodeString("") + mServer.getOaid() + StringDecoder.decodeString("") + mServer.getScore());
        AdRequestManager controller2 = AdRequestManager.copyOf(controller);
        // The bid summary (oaid, source ad id, score, imei, timestamp) is taken from the chosen
        // loader and set as the copy's callback.
        CachedAdInfo tfCache = new CachedAdInfo();
        tfCache.setOaid(mServer.getOaid());
        tfCache.setName(mServer.getSource().getAdId());
        tfCache.setScore(mServer.getScore());
        tfCache.setImei(mServer.<CachedAdInfo>getDeviceInfo().getImei());
        tfCache.setTimestamp(mServer.getTimestamp());
        Logger2.d(TAG, StringDecoder.decodeString("") + mServer.getScore());
        controller2.setCallback(tfCache);
    }

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first initialized, on the first
     * getInstance call. JVM class initialization makes that creation thread-safe without locking.
     */
    public static class SingletonHolder {
        private static final AdPreloadManager INSTANCE = new AdPreloadManager();

        private SingletonHolder() {
        }

        public static AdPreloadManager getInstance() {
            return INSTANCE;
        }
    }
}
