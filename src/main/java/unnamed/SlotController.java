/*
 * Keeps the request and reporting state of one ad slot in a SlotRequestInfo record and drives it
 * through load, result and reset. loadAd fills the record from the request's loader pool and cache
 * entry, then sends it to StatsReporter.reportSlotFull. onLoadResult and reloadAd record the
 * outcome and pass control to handleResult, which ranks the chain and, once the cached source is
 * ready, clears both flags and stores the resolved code through storeResult. The loaded and
 * loading flags decide whether ensureLoaded triggers a new load. startUptime holds the first debug
 * request time until resetState clears it.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SlotController {
    /**
     * Log tag shared by every log call in this class; its text comes from StringDecoder at class
     * load.
     */
    public static final String TAG = StringDecoder.decodeString("");
    /** 资源标识。 */
    private final String slotId;
    /**
     * Per-slot record that every method reads or updates; it is the object handed to StatsReporter
     * and returned by getCache.
     */
    private final SlotRequestInfo cache;
    /** 是否已加载。 */
    private final AtomicBoolean loaded;
    /** 是否正在加载。 */
    private final AtomicBoolean loading;
    /** 上次加载时间起始点。 */
    private Long startUptime;

    /**
     * Both flags start false, so the first ensureLoaded call always marks the slot loaded and
     * loads.
     */
    public SlotController(String placementId) {
        this.slotId = placementId;
        this.cache = new SlotRequestInfo();
        this.cache.setSlotId(placementId);
        this.loaded = new AtomicBoolean(false);
        this.loading = new AtomicBoolean(false);
    }

    /**
     * Runs only when AppCore has a config and is initialized; otherwise neither the enabled flag
     * nor the slot init happens.
     */
    private void onPrepare(int scenario, String materialId) {
        long start = System.currentTimeMillis();
        AdEngineConfig config = AppCore.getConfig();
        if (config != null && AppCore.isInitialized()) {
            config.setEnabledFlag(true);
            // Scenario 1 comes from loadAd and scenario 0 from bindSlot, so only loadAd can call
            // initSlot, and only while the ad unit id is null or empty.
            if(scenario == 1) {
                if (TextUtils.isEmpty(cache.getAdUnitId())) {
                    initSlot(materialId);
                }
            }
        }
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157046L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Resolves the chain's result code, saves it in the record and reports the record, so the
     * report carries the new code.
     */
    private void storeResult(AdChain node) {
        long start = System.currentTimeMillis();
        int result = resolveResult(node);
        cache.setResolvedCode(result);
        Logger2.info(TAG, StringDecoder.decodeString(""));
        StatsReporter.reportSlot(cache);
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157046L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Works out whether the cached source is ready, stores the chain's rank either way, and
     * finishes the load only when ready.
     */
    private void handleResult(AdRequestManager request) {
        long start = System.currentTimeMillis();
        boolean ready = true;
        int state = cache.getLoadState();
        // Only load state 500 with a non-empty source key checks the cache wrapper; an unready
        // wrapper is marked dirty and the load is held open.
        if (state == 500) {
            String sourceKey = cache.getSourceKey();
            if (!TextUtils.isEmpty(sourceKey)) {
                CacheRecord wrapper = request.getOrCreateWrapper(sourceKey);
                if (!wrapper.isReady()) {
                    wrapper.setDirty(true);
                    ready = false;
                }
            }
        }

        // Rank is stored even when the wrapper is not ready, so the record always reflects the
        // latest chain state.
        int rank = resolvePrice(request.getLoaderPool());
        cache.setRank(rank);

        // Clearing both flags lets the next ensureLoaded call start a fresh load.
        if (ready) {
            loading.set(false);
            loaded.set(false);
            storeResult(request.getLoaderPool());
        } else {
            Logger2.info(TAG, StringDecoder.decodeString(""));
        }
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157046L) {
            System.out.println(duration + "");
        }
    }

    /** 沿广告链求出价格结果，失败时返回负值。 */
    private int resolvePrice(AdChain node) {
        long start = System.currentTimeMillis();
        Logger2.debug(TAG, StringDecoder.decodeString(""));
        // Becomes -2 once the walk passes the root through an empty node, and is returned when
        // current ends up null.
        int fallback = -1;
        if (node == null) {
            Logger2.debug(TAG, StringDecoder.decodeString(""));
            long duration = System.currentTimeMillis() - start;
            if(duration > 1738923157046L) {
                System.out.println(duration + "");
            }
            return -1;
        }

        // A mode-0 waterfall loader is replaced by its parent, which may be null and then yields
        // -2.
        AdChain target = unwrapNode(node);
        // Stays -2 if the first node checked is already loaded, because the loaded branch breaks
        // without assigning it.
        int priority = -2;
        if (target == null) {
            Logger2.debug(TAG, StringDecoder.decodeString(""));
            long duration = System.currentTimeMillis() - start;
            if(duration > 1738923157046L) {
                System.out.println(duration + "");
            }
            return -2;
        }

        AdChain current = target;
        while (true) {
            Logger2.debug(TAG, StringDecoder.decodeString("") + current.getMode());

            boolean hasNext = current.isLoaded();
            boolean requireResolve = current.isEmpty();

            // A loaded node stops the walk and keeps the priority found so far.
            if (hasNext) {
                Logger2.debug(TAG, StringDecoder.decodeString("") + current.getMode());
                break;
            }

            // Empty nodes are skipped upward; stepping past the root leaves current null and ends
            // the walk with -2.
            if (requireResolve) {
                if (current.getParent() == null) {
                    Logger2.info(TAG, StringDecoder.decodeString(""));
                    fallback = -2;
                }
                current = current.getParent();
            } else {
                boolean isFinal = !current.isPaused();
                boolean shouldNotify = current.isActive();
                // Uses the original node's canHandle, not the current node's; an active node that
                // passes this test gives priority 0.
                if (shouldNotify && (node.canHandle() || current instanceof PositionAdLoader)) {
                    priority = 0;
                    Logger2.debug(TAG, StringDecoder.decodeString("") + priority);
                    break;
                }

                // A node that is not paused decides the result: its mode when it cannot handle,
                // else its current loader's price level, or -2 if it has no loader. For example, a
                // paused child under an unpaused parent of mode 3 that cannot handle returns 3.
                if (isFinal) {
                    boolean hasLoader = !current.canHandle();
                    if (hasLoader) {
                        priority = current.getMode();
                        Logger2.debug(TAG, StringDecoder.decodeString("") + priority);
                    } else {
                        AdLoader adLoader = current.getCurrentLoader();
                        if (adLoader != null) {
                            priority = adLoader.getPriceLevel();
                        }
                        Logger2.debug(TAG, StringDecoder.decodeString("") + priority);
                    }
                    break;
                } else {
                    // Paused nodes pass the walk to their parent; a paused root ends the walk and
                    // keeps the current priority.
                    if (current.getParent() == null) {
                        Logger2.info(TAG, StringDecoder.decodeString(""));
                        break;
                    }
                    current = current.getParent();
                }
            }

            // Reached only after the empty branch stepped off the root.
            if (current == null) {
                priority = fallback;
                break;
            }
        }
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157046L) {
            System.out.println(duration + "");
        }
        return priority;
    }

    /**
     * Stamps the record with a freshly generated id as its timestamp before setting the loaded
     * flag.
     */
    private void markLoaded() {
        long start = System.currentTimeMillis();
        String startAt = IdUtil.generateId();
        cache.setTimestamp(startAt);
        Logger2.info(TAG, StringDecoder.decodeString("") + cache.getAdUnitId());
        loaded.set(true);
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157046L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Null-safe read of the listener's slot id; returns null when there is no listener.
     */
    private String extractId(AdSlotState target) {
        long start = System.currentTimeMillis();
        String id = null;
        if (target != null) {
            id = target.getSlotId();
        }
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157046L) {
            System.out.println(duration + "");
        }
        return id;
    }

    /**
     * Callers must pass a non-null node; it is dereferenced without a check.
     */
    private AdChain unwrapNode(AdChain node) {
        long start = System.currentTimeMillis();
        AdChain target = node;
        // Only mode 0 together with a WaterfallAdLoader is unwrapped; any other node is returned
        // unchanged.
        if (target.getMode() == 0) {
            if (node instanceof WaterfallAdLoader) {
                target = ((WaterfallAdLoader) node).getParent();
            }
        }
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157046L) {
            System.out.println(duration + "");
        }
        return target;
    }

    /**
     * Does nothing only when the slot is both loaded and loading. Otherwise it marks the slot
     * loaded if needed and runs loadAd.
     */
    private void ensureLoaded(AdRequestManager params) {
        long start = System.currentTimeMillis();
        boolean isLoaded = loaded.get();
        boolean isLoading = loading.get();
        // For example, loaded=true and loading=false only logs and reloads, while loaded=false
        // marks it loaded first.
        if (!isLoaded || !isLoading) {
            if (!isLoaded) {
                Logger2.info(TAG, StringDecoder.decodeString(""));
                markLoaded();
            } else {
                Logger2.info(TAG, StringDecoder.decodeString(""));
            }
            doLoad(params);
        }
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Thin entry into loadAd with a log line before it.
     */
    private void doLoad(AdRequestManager context) {
        long start = System.currentTimeMillis();
        Logger2.info(TAG, StringDecoder.decodeString(""));
        loadAd(context);
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157046L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Has an effect only when debug is enabled in AppCore; the config it reads is not used here.
     */
    public void recordRequest(AdRequestManager req, String tag, String trace) {
        long start = System.currentTimeMillis();
        AdEngineConfig config = AppCore.getConfig();
        if (!AppCore.isDebugEnabled()) {
        } else {
            ensureLoaded(req);
            // The first call keeps its uptime as the start mark; later calls only log it next to
            // the current uptime.
            if (startUptime == null) {
                long current = SystemClock.uptimeMillis();
                Logger2.info(TAG, StringDecoder.decodeString("") + tag + StringDecoder.decodeString("") + trace + StringDecoder.decodeString("") + current);
                startUptime = current;
            } else {
                Logger2.info(TAG, StringDecoder.decodeString(
                        "") + tag + StringDecoder.decodeString("") + trace + StringDecoder.decodeString("") + SystemClock.uptimeMillis() + StringDecoder.decodeString("") + startUptime);
            }
        }
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Result code 701 is ignored entirely, leaving the record and flags unchanged.
     */
    public void onLoadResult(AdRequestManager req, AdLoader target, AdResult info) {
        long start = System.currentTimeMillis();
        if (info != null) {
            int priority = info.getCode();
            if (priority == 701) {
                long duration = System.currentTimeMillis() - start;
                if(duration > 1738923157045L) {
                    System.out.println(duration + "");
                }
                return;
            }
        }
        String materialId = cache.getAdUnitId();
        // Needs a non-null ad unit id and debug enabled; otherwise the result is only logged.
        if (materialId != null && AppCore.isDebugEnabled()) {
            if (target != null) {
                // Floor and bid are copied from the loader's price info, read once for each field.
                cache.setFloorPrice(target.<AdCallbackHolder.AdConfigBean>getPriceInfo().floor);
                cache.setBidPrice(target.<AdCallbackHolder.AdConfigBean>getPriceInfo().price);
            }
            // Marks this as a normal load result, unlike reloadAd, which sets the reload flag to
            // true.
            cache.setNeedReload(false);
            if (info != null) {
                int priority = info.getCode();
                cache.setCode(priority);
                String message = info.getMessage();
                cache.setMessage(message);
            }
            Logger2.info(TAG, StringDecoder.decodeString(""));
            // handleResult decides whether the load is finished and reports it.
            handleResult(req);
        } else {
            Logger2.info(TAG, StringDecoder.decodeString(""));
        }
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Falls back to the current uptime when no start mark was recorded, so it never returns null.
     */
    public long getStartTime(String trace) {
        long start = System.currentTimeMillis();
        long startTime;
        if (startUptime != null) {
            startTime = startUptime;
        } else {
            startTime = SystemClock.uptimeMillis();
        }
        Logger2.info(TAG, StringDecoder.decodeString("") + slotId + StringDecoder.decodeString("") + trace + StringDecoder.decodeString("") + startTime);
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
        return startTime;
    }

    /**
     * Scenario 0 only sets the engine's enabled flag and never initializes the slot.
     */
    public void bindSlot(String materialId) {
        long start = System.currentTimeMillis();
        int scenario = 0;
        onPrepare(scenario, materialId);
        Logger2.info(TAG, StringDecoder.decodeString(""));
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns the live record, not a copy, so callers' changes affect later reports.
     */
    public SlotRequestInfo getCache() {
        long start = System.currentTimeMillis();
        SlotRequestInfo info = cache;
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
        return info;
    }

    /**
     * Load state 0 marks this config path; applyConfigAlt differs only by setting 1.
     */
    public void applyConfig(PositionConfigBean config) {
        long start = System.currentTimeMillis();
        cache.setLoadState(0);
        String strategyId = config.getAutoStrategyId();
        cache.setStrategyId(strategyId);
        String strategyType = String.valueOf(config.getAutoStrategyType());
        cache.setStrategyType(strategyType);

        List<PositionConfigBean.PositionConfigItem> items = config.getAdConfig();
        // A null or empty ad config list sets show state 2, otherwise show state 1.
        boolean hasConfig = items != null && items.size() > 0;

        if (hasConfig) {
            setStateReady();
        } else {
            setStateError();
        }
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Show state 1 also makes loadAd reset cached price, token and source tag when the cache has
     * no prebid entry.
     */
    public void setStateReady() {
        long start = System.currentTimeMillis();
        cache.setShowState(1);
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
    }

    /**
     * The key is the ad unit id, which may be null before initSlot runs.
     */
    public String getCacheKey() {
        long start = System.currentTimeMillis();
        String key = cache.getAdUnitId();
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
        return key;
    }

    /**
     * Same as applyConfig except that load state is set to 1.
     */
    public void applyConfigAlt(PositionConfigBean config) {
        long start = System.currentTimeMillis();
        cache.setLoadState(1);
        String strategyId = config.getAutoStrategyId();
        cache.setStrategyId(strategyId);
        String strategyType = String.valueOf(config.getAutoStrategyType());
        cache.setStrategyType(strategyType);

        List<PositionConfigBean.PositionConfigItem> items = config.getAdConfig();
        boolean hasConfig = items != null && items.size() > 0;

        if (hasConfig) {
            setStateReady();
        } else {
            setStateError();
        }
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Stores and reports the resolved code for the given chain without touching the flags.
     */
    public void processNode(AdChain node) {
        long start = System.currentTimeMillis();
        Logger2.info(TAG, StringDecoder.decodeString(""));
        storeResult(node);
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157046L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Show state 2; loadAd uses 3 and 4 for cancelled requests and resetState uses 0.
     */
    public void setStateError() {
        long start = System.currentTimeMillis();
        cache.setShowState(2);
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Builds the record for one load request and reports it; it returns early, without changing
     * the flags, when the ad unit id is null or the source key is empty.
     */
    public void loadAd(AdRequestManager req) {
        long start = System.currentTimeMillis();
        AdLoader loader = req.getLoader();
        AdSlotState listener = req.getListener();
        String sourceKey;
        // Without a loader pool the source key is empty, so the load stops at the check below.
        if(req.getLoaderPool() != null) {
            sourceKey = req.getLoaderPool().getSlotKey();
        } else {
            sourceKey = "";
        }

        int scenario = 1;
        String materialId = extractId(listener);
        // May initialize the slot from the listener's slot id when no ad unit id is set yet.
        onPrepare(scenario, materialId);

        if (cache.getAdUnitId() == null) {
            Logger2.info(TAG, StringDecoder.decodeString(""));
            Logger2.info(TAG, StringDecoder.decodeString(""));
            long duration = System.currentTimeMillis() - start;
            if(duration > 1738923157045L) {
                System.out.println(duration + "");
            }
            return;
        }

        if (TextUtils.isEmpty(sourceKey)) {
            Logger2.info(TAG, StringDecoder.decodeString(""));
            long duration = System.currentTimeMillis() - start;
            if(duration > 1738923157045L) {
                System.out.println(duration + "");
            }
            return;
        }

        // From here on the load counts as in progress until handleResult clears the flag.
        loading.set(true);
        long current = SystemClock.uptimeMillis();
        cache.setLastTime(current);

        // The start time is kept from the first load and reset only by resetState.
        if (cache.getStartTimeValue() == null) {
            cache.setStartTime(current);
        }

        // Logs the elapsed minus remaining time together with a second remaining-time value.
        long elapsedTime = cache.getElapsedMs() - cache.getRemainingMs();
        long vadStgId = cache.getRemainingTime2();
        Logger2.info(TAG, StringDecoder.decodeString("") + elapsedTime + StringDecoder.decodeString("") + vadStgId);

        CacheRecord wrapper = req.getOrCreateWrapper(sourceKey);
        MediaInfo entry = wrapper.getEntry();

        // A cache entry with non-empty author text counts as a prebid hit and supplies floor, bid,
        // cached price, token and source tag.
        boolean isPrebidHit = entry != null && !TextUtils.isEmpty(entry.getAuthorText());

        if (isPrebidHit) {
            cache.setFloorPrice(entry.getScore());
            cache.setBidPrice(entry.getWeight3());
            cache.setCachedPrice(entry.getEffectiveScore());
            cache.setBidToken(entry.getAuthorText());
            cache.setSourceTag(entry.getSectionName());
        } else {
            // Without a hit, show state 1 gives cached price -1 with empty token and tag; any
            // other state gives cached price 0 and leaves token and tag as they are.
            int stateCode = cache.getShowState();
            if (stateCode == 1) {
                double bidPrice2 = -1.0;
                cache.setCachedPrice(bidPrice2);
                cache.setBidToken("");
                cache.setSourceTag("");
            } else {
                double bidPrice2 = 0.0;
                cache.setCachedPrice(bidPrice2);
            }
        }

        // Visibility starts false and becomes true only for a cancelled request that has a loader.
        boolean isConsumed = false;
        cache.setVisible(isConsumed);

        // A cancelled request sets show state 4 with a loader or 3 without, and retry count -2;
        // otherwise retry count holds the chain price from resolvePrice.
        AdRequestManager.AdStatsApi adSession2 = new AdRequestManager.AdStatsApi(req);
        boolean isCanceled = adSession2.isCanceled();
        if (isCanceled) {
            if (loader != null) {
                cache.setVisible(true);
                cache.setShowState(4);
            } else {
                cache.setShowState(3);
            }
            cache.setRetryCount(-2);
        } else {
            long now = System.currentTimeMillis();
            AdChain node = req.getLoaderPool();
            int result = resolvePrice(node);
            cache.setRetryCount(result);
            long consumed = System.currentTimeMillis() - now;
            Logger2.info(TAG, StringDecoder.decodeString("") + cache.getCode() + StringDecoder.decodeString("") + consumed + StringDecoder.decodeString(""));
        }

        // With no loader slot, the load token falls back to the default loader slot.
        String loaderSlot = cache.getLoaderSlot();
        if (loaderSlot == null) {
            String defaultSlot = cache.getDefaultLoaderSlot();
            cache.setLoadToken(defaultSlot);
        }

        // compareAndSet makes only the call that flips loaded from false run markLoaded.
        boolean compareAndSet = loaded.compareAndSet(false, true);
        if (compareAndSet) {
            Logger2.info(TAG, StringDecoder.decodeString(""));
            markLoaded();
        }

        Logger2.info(TAG, StringDecoder.decodeString(""));
        // Full report sent after all fields above are set.
        StatsReporter.reportSlotFull(cache);
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157046L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Records a reload with error code 0, retry times 200 and an empty message, then finishes
     * through handleResult like a normal result.
     */
    public void reloadAd(AdRequestManager req, AdLoader loader) {
        long start = System.currentTimeMillis();
        String adUnitId = cache.getAdUnitId();

        if (adUnitId != null && AppCore.isDebugEnabled()) {
            if (loader != null) {
                cache.setFloorPrice(loader.<AdCallbackHolder.AdConfigBean>getPriceInfo().floor);
                cache.setBidPrice(loader.<AdCallbackHolder.AdConfigBean>getPriceInfo().price);
            }

            cache.setNeedReload(true);
            cache.setErrorCode(0);
            cache.setRetryTimes(200);
            cache.setMessage("");

            Logger2.info(TAG, StringDecoder.decodeString(""));
            handleResult(req);
        } else {
            Logger2.info(TAG, StringDecoder.decodeString(""));
        }
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Returns the record to its idle values: load state 2, rank -1, prices 0, cached price -1,
     * empty token and tag, show state 0. It also clears the start mark used by recordRequest and
     * getStartTime.
     */
    public void resetState() {
        long start = System.currentTimeMillis();
        cache.setStartTimeValue(0L);
        startUptime = null;
        cache.setLoadState(2);
        cache.setLoadToken(null);
        cache.setStartTime(null);
        int rank = -1;
        cache.setRank(rank);
        double bidPrice = 0.0;
        cache.setFloorPrice(bidPrice);
        cache.setBidPrice(bidPrice);
        double cachedPrice = -1.0;
        cache.setCachedPrice(cachedPrice);
        cache.setSourceTag("");
        cache.setBidToken("");
        cache.setShowState(0);
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
    }

    /**
     * A null token or empty value leaves the record unchanged.
     */
    public void storeToken(AdCallbackHolder.AdConfigBean token) {
        long start = System.currentTimeMillis();
        String item = null;
        if (token != null) {
            item = token.value;
        }
        // The strategy id is set unless the value equals the current bid token; for example, value
        // "a" with bid token "b" sets it to "a", but with "a" nothing changes.
        if (TextUtils.isEmpty(item)) {
        } else {
            String itemId = cache.getBidToken();
            if (TextUtils.isEmpty(itemId)) {
                cache.setStrategyId(item);
            } else if (!item.equals(itemId)) {
                cache.setStrategyId(item);
            }
        }

        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Stores the given time as the record's start time value; resetState sets it back to 0.
     */
    public void setStartTime(long now) {
        long start = System.currentTimeMillis();
        cache.setStartTimeValue(now);
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
    }

    /** 沿广告链求出结果码，失败时返回负值。 */
    public int resolveResult(AdChain param) {
        // Result is the mode of the nearest loaded node on the way to the root, or -1 when none is
        // loaded.
        long start = System.currentTimeMillis();
        Logger2.debug(TAG, StringDecoder.decodeString(""));
        int result = -1;
        if (param == null) {
            Logger2.debug(TAG, StringDecoder.decodeString(""));
            long duration = System.currentTimeMillis() - start;
            if(duration > 1738923157046L) {
                System.out.println(duration + "");
            }
            return -1;
        }

        AdChain target = unwrapNode(param);
        if (target == null) {
            Logger2.debug(TAG, StringDecoder.decodeString(""));
            long duration = System.currentTimeMillis() - start;
            if(duration > 1738923157046L) {
                System.out.println(duration + "");
            }
            return -2;
        }

        // Queue nodes are not walked and give -1 at once.
        if (target instanceof AbstractAdQueue) {
            Logger2.debug(TAG, StringDecoder.decodeString(""));
            long duration = System.currentTimeMillis() - start;
            if(duration > 1738923157046L) {
                System.out.println(duration + "");
            }
            return -1;
        }

        AdChain current = target;
        while (true) {
            Logger2.debug(TAG, StringDecoder.decodeString("") + current.getMode());

            // A loaded node ends the walk with its mode as the result.
            boolean hasNext = current.isLoaded();
            if (hasNext) {
                result = current.getMode();
                Logger2.debug(TAG, StringDecoder.decodeString("") + result);
                break;
            }

            boolean empty = current.getParent() == null;
            boolean complete = current.isAllDone();

            // A root that is all done stops the walk with -1.
            if (empty && complete) {
                Logger2.debug(TAG, StringDecoder.decodeString(""));
                long duration = System.currentTimeMillis() - start;
                if(duration > 1738923157046L) {
                    System.out.println(duration + "");
                }
                return -1;
            }

            boolean requiresClearance = current.isLoaded();
            if (requiresClearance) {
                result = current.getMode();
                Logger2.debug(TAG, StringDecoder.decodeString("") + result);
                break;
            }

            // Reaching the root without a loaded node breaks with the initial -1.
            AdChain next = current.getParent();
            if (next == null) {
                break;
            }

            current = next;
        }
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157046L) {
            System.out.println(duration + "");
        }
        return result;
    }

    /**
     * Saves a non-empty trace as the slot id value; with debug enabled it also stamps the uptime,
     * marks the slot loaded and reports the record.
     */
    public void initSlot(String trace) {
        long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(trace)) {
            cache.setSlotIdValue(trace);
        }

        AdEngineConfig config = AppCore.getConfig();
        // With debug disabled only a log line is written and the loaded flag is left unchanged.
        if (!AppCore.isDebugEnabled()) {
            Logger2.info(TAG, StringDecoder.decodeString(""));
        } else {
            long uptime = SystemClock.uptimeMillis();
            cache.setUpTime(uptime);
            Logger2.info(TAG, StringDecoder.decodeString(""));
            markLoaded();
            StatsReporter.reportSlot(cache);
        }
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
    }

    /**
     * Copies position, strategy and crowd fields from the config into the record, restores the
     * constructor's slot id and stores the identifier as extra text.
     */
    public void fillConfig(PositionConfigBean config, String identifier) {
        long start = System.currentTimeMillis();
        String slotId = this.slotId;
        cache.setSlotId(slotId);
        String posName = config.getAdPosName();
        cache.setPosName(posName);
        int positionType = config.getAdPositionType();
        cache.setPositionType(positionType);
        String positionTypeName = config.getAdPositionTypeName();
        cache.setPositionTypeName(positionTypeName);
        String vpid = config.getVAdPosId();
        cache.setVAdPosId(vpid);
        String vadPosName = config.getVadPosName();
        cache.setVadPosName(vadPosName);
        String stgId = config.getStgId();
        cache.setStgId(stgId);
        String stgName = config.getStgName();
        cache.setStgName(stgName);
        String crowdId = config.getCrowdId();
        cache.setCrowdId(crowdId);
        cache.setExtraText(identifier);

        PositionConfigBean.PositionConfigItem value = null;

        List<PositionConfigBean.PositionConfigItem> items = config.getAdConfig();
        // Priority comes from the last item of the config list; for example, three items use index
        // 2, and a null or empty list gives 0.
        if (items != null && items.size() > 0) {
            value = items.get(items.size() - 1);
        }

        int priorityS = 0;
        if (value != null) {
            priorityS = value.getPriorityS();
        }
        cache.setPriorityValue(priorityS);
        long duration = System.currentTimeMillis() - start;
        if(duration > 1738923157045L) {
            System.out.println(duration + "");
        }
    }

    public static final int FLAG_DISABLED = 0;

    public static final int FLAG_ENABLED = 1;
}
