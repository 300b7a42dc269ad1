// Stand-in for the ad SDK's AdLoader (the SDK is not served): called members only.
// Base of the project's ad loaders. Nothing is loaded or shown: loading ends at once in the no-fill answer
// (onLoadFailed with NO_FILL, then finishLoad), and showing does nothing. Values callers set are kept and read back.
// Getters whose value is one of the project's own types are generic (<T> T): they hand back what the
// matching setter stored (else null). Only the types the loaders' fields are called as are named: the listener
// (unnamed.AdListener), the network the request stands for (unnamed.AdRequest, getSource()) and the slot the
// params stand for (unnamed.AdSlotState, slot/AdCache); the constructor's request and params are kept as given.
package com.talratra.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public abstract class AdLoader {

    /** Code passed to onLoadFailed by the stand-in: no ad is served. */
    public static final int NO_FILL = -1;

    protected final Context context;
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    protected Object params;
    protected int flags;
    protected int statusFlags;
    protected boolean bidPriceSet;
    protected boolean loadingStarted;
    protected int failCode;
    protected Object owner;
    private final StringBuilder log = new StringBuilder();

    public boolean belowFloor;
    public Double bidEcpm;
    public boolean biddingSupported;
    public int chainIndex;
    public String chainSourceId;
    /** The channel the loader serves; no channel is set by the stand-in. */
    public unnamed.AdChannelConfig channelConfig = new unnamed.AdChannelConfig();
    public boolean consumed;
    public boolean isActive;
    public String label;
    public boolean loadFinished;
    public boolean loadSucceeded;
    public boolean loadSuccess;
    public boolean loaded;
    public Object loaderTracker;
    public int rank;
    public boolean resultHandled;
    public int sdkPriority;
    public String sourceName;
    public String sourceTag;
    public boolean supportsBidding;
    public boolean valid;
    public String logTag;
    public String positionId;
    public String adPositionId;
    public String adCodeId;
    /** The network's id of the ad unit (the position item's ad id); also codeId, adCodeId and placementId. */
    public String posId;
    public int bidType;
    public unnamed.AdListener adListener;
    public unnamed.MediaInfo statBean;
    /** The slot the ad is shown in: the params given to the constructor when they are one. */
    public unnamed.AdSlotState AdCache;

    protected Object adConfig;
    protected int adCount;
    protected Object adData;
    protected String adId;
    protected Object adInfo;
    protected Object adItemInfo;
    protected String adKey;
    protected boolean adLoaded;
    protected AdLoader adLoader;
    protected String adName;
    protected int adPositionType;
    protected Object adRequest;
    protected Object adSlot;
    protected Object adSource;
    protected String adSourceName;
    protected int adStyle;
    protected int adType;
    protected String aggregateKey;
    protected int attempts;
    protected boolean averagePrice;
    protected boolean bidFallback;
    protected double bidPrice;
    protected int bidStatus;
    protected boolean biddable;
    protected boolean bidding;
    protected double biddingEcpm;
    protected boolean blocked;
    protected boolean busy;
    protected boolean cacheHit;
    protected String cacheKey;
    protected boolean cacheLoader;
    protected int cacheState;
    protected boolean cached;
    protected Object callback;
    protected int category;
    protected Object chain;
    protected String channelName;
    protected AdLoader childLoader;
    protected boolean clientBid;
    protected boolean closed;
    protected String codeId;
    protected int compareStatus;
    protected Object config;
    protected Object configItem;
    protected int cooldownMinutes;
    protected int count;
    protected boolean countRecorded;
    protected String debugId;
    protected String debugInfo;
    protected String description;
    protected boolean destroyed;
    protected Object deviceInfo;
    protected double ecpm;
    protected boolean enabled;
    protected long expireTime;
    protected String extraInfo;
    protected String extraKey;
    protected String failMessage;
    protected AdLoader fallback;
    protected boolean fallbackFlag;
    protected boolean filtered;
    protected int finishedCount;
    protected double floorPrice;
    protected boolean fromCache;
    protected boolean fromStatsPool;
    protected boolean fromTargetPool;
    protected boolean highEcpmPool;
    protected boolean highPriority;
    protected int index;
    protected boolean interstitial;
    protected boolean invalid;
    protected String key;
    protected long lastLoadTime;
    protected unnamed.AdListener listener;
    protected int loadCount;
    protected int loadMode;
    protected int loadState;
    protected long loadTime;
    protected long loadedAtMillis;
    protected String loaderId;
    protected String loaderKey;
    protected String loaderName;
    protected boolean local;
    protected boolean matched;
    protected Object mediaInfo;
    protected double minEcpm;
    protected String name;
    protected boolean needsRebuild;
    protected AdLoader next;
    protected boolean notified;
    protected String oaid;
    protected Object ownerChain;
    protected Object ownerQueue;
    protected Object ownerTracker;
    protected int pageIndex;
    protected Object parentChain;
    protected Object parentRequestManager;
    protected String placement;
    protected String placementId;
    protected String platform;
    protected String platformName;
    protected Object policy;
    protected int posType;
    protected int position;
    protected PositionConfigBean positionConfig;
    protected boolean preferred;
    protected String preferredKey;
    protected boolean preload;
    protected boolean preloadReady;
    protected boolean preloaded;
    protected boolean preloadedFlag;
    protected boolean prepared;
    protected AdLoader prev;
    protected double price;
    protected boolean priceAvailable;
    protected Object priceInfo;
    protected int priceLevel;
    protected int priority;
    protected boolean priorityFlag;
    protected boolean pushCache;
    protected boolean released;
    protected Object reportInfo;
    protected Object reporter;
    protected Object request;
    protected int requestCount;
    protected String requestId;
    protected Object requestManager;
    protected long requestTime;
    protected boolean reserved;
    protected int retryCount;
    protected boolean reward;
    protected AdLoader runnerUp;
    protected String sceneId;
    protected double score;
    protected boolean secondary;
    protected Object secondaryRequest;
    protected boolean selected;
    protected String sessionId;
    protected boolean showFailed;
    protected boolean showing;
    protected boolean shown;
    protected unnamed.AdSlotState slot;
    protected String slotId;
    protected String slotKey;
    protected Object source;
    protected String sourceId;
    protected Object sourceInfo;
    protected String sourceKey;
    protected boolean splash;
    protected Object stat;
    protected Object statInfo;
    protected Object statistics;
    protected int status;
    protected int statusCode;
    protected boolean stored;
    protected Object strategy;
    protected int strategyId;
    protected String tag;
    protected Object textHolder;
    protected int tier;
    protected long timeoutMillis;
    protected long timestamp;
    protected boolean unfair;
    protected String unitId;
    protected boolean used;
    protected String vAdPosId;
    protected int weight;
    protected boolean winNotifyNeeded;

    public AdLoader(Context context, Object request, PositionConfigBean.PositionConfigItem positionConfigItem,
                    Object listener, Object params, String positionId) {
        this.context = context;
        this.positionConfigItem = positionConfigItem;
        this.request = request;
        this.adRequest = request;
        this.source = request;
        this.listener = listener instanceof unnamed.AdListener ? (unnamed.AdListener) listener : null;
        this.adListener = this.listener;
        this.params = params;
        this.slot = params instanceof unnamed.AdSlotState ? (unnamed.AdSlotState) params : null;
        this.AdCache = this.slot;
        this.positionId = positionId;
        this.adPositionId = positionId;
        if (positionConfigItem != null) {
            this.adId = positionConfigItem.getAdId();
            this.posId = this.adId;
            this.codeId = this.adId;
            this.adCodeId = this.adId;
            this.placementId = this.adId;
            this.platform = positionConfigItem.getAdPlatform();
            this.adType = positionConfigItem.getAdType();
            this.ecpm = positionConfigItem.getEcpmPrice();
            this.priority = positionConfigItem.getPriorityS();
        }
    }

    // ---- loading: always ends in no fill ----

    /** Loads the ad: the stand-in answers no fill at once. */
    public void loadAd() {
        startLoad();
    }

    /** Starts a load and ends it at once with the no-fill answer. */
    public void startLoad() {
        loadingStarted = true;
        onLoadFailed(NO_FILL, "ad not served");
        finishLoad();
    }

    public void load() {
        loadAd();
    }

    public void load(Activity activity, int timeoutMillis, boolean preload) {
        loadAd();
    }

    /** True when the load succeeded (never with the stand-in's no-fill answer). */
    public boolean load(JSONObject loadParams) {
        loadAd();
        return loadSuccess;
    }

    public void start() {
        loadAd();
    }

    public void startRequest() {
        loadAd();
    }

    /** Records a failed load. */
    public void onLoadFailed(int code, String message) {
        failCode = code;
        failMessage = message;
        loadSuccess = false;
        loadSucceeded = false;
        loaded = false;
    }

    /** Keeps the message of a failed load for its failure answer. */
    public void recordError(String message) {
        failMessage = message;
    }

    /** Ends a failed load: marks it failed, finishes it and tells the listener the message recorded before. */
    public void notifyLoadFailed() {
        onLoadFailed(failCode != 0 ? failCode : NO_FILL, failMessage);
        finishLoad();
        if (adListener != null) {
            adListener.onAdFailed(failMessage);
        }
    }

    /** Marks the load as finished. */
    public void finishLoad() {
        loadFinished = true;
        loadingStarted = false;
    }

    public void onTimeout() {
        invalid = true;
        onLoadFailed(NO_FILL, "timeout");
        finishLoad();
    }

    public void onDispatched(JSONObject loadParams) {
    }

    public boolean isLoading() {
        return loadingStarted && !loadFinished;
    }

    public boolean isLoaded() {
        return loadSuccess;
    }

    public boolean isExpired() {
        return expireTime > 0 && System.currentTimeMillis() > expireTime;
    }

    public boolean isReady() {
        return loadSuccess && !consumed && !isExpired();
    }

    public boolean isAvailable() {
        return isReady();
    }

    public boolean isValid() {
        return isReady();
    }

    public boolean canShow() {
        return isReady();
    }

    public boolean isCacheable() {
        return loadSuccess && !isExpired();
    }

    public boolean isLoadable() {
        return !loadingStarted && !destroyed;
    }

    public boolean canLoad() {
        return isLoadable();
    }

    public boolean isReleasable() {
        return !showing;
    }

    public boolean canRelease() {
        return isReleasable();
    }

    public boolean canReportPrice() {
        return biddingSupported;
    }

    public boolean isBiddingAd() {
        return bidding;
    }

    public boolean bidingSupport() {
        return supportsBidding;
    }

    public void extractBidFields() {
    }

    /** Asks for the ad: the stand-in answers no fill at once. */
    public void requestAd() {
        startLoad();
    }

    public void requestSplash(Activity activity) {
        startLoad();
    }

    public void buildAndLoadAd() {
        startLoad();
    }

    public boolean isSupportBidding() {
        return supportsBidding;
    }

    /** The platform's ad object: none is served. */
    public Object getAdObject() throws Throwable {
        return null;
    }

    /** The platform's bidding object: none is served. */
    public Object getBidAdInstance() {
        return null;
    }

    public AdSourceType getSourceType() {
        return getAdSourceType();
    }

    // ---- showing: nothing is shown ----

    public boolean canShowAd() {
        return canShow();
    }

    public void show(Activity activity) {
        showAd(activity);
    }

    public void showExpressAd(Activity activity) {
        showAd(activity);
    }

    public void onAdClose() {
        closed = true;
    }

    public void onAdClosed() {
        closed = true;
    }

    /** Shows the ad: nothing is served, so nothing is shown. */
    public void showAd(Activity activity) {
        showFailed = true;
    }

    public void showAd(Activity activity, int position) {
        showAd(activity);
    }

    public void show(Activity activity, int position) {
        showAd(activity);
    }

    public void display(Activity activity, int position) {
        showAd(activity);
    }

    public void markShowFailed() {
        showFailed = true;
    }

    public void markShowFailed(Object reporter, String reason) {
        markShowFailed();
    }

    public void reportShowFailure() {
        showFailed = true;
    }

    public void reportShowFailure(Object reporter, String reason) {
        reportShowFailure();
    }

    // ---- bidding ----

    public void setBidPrice(double price) {
        bidPrice = price;
        bidPriceSet = true;
    }

    public boolean hasBidPrice() {
        return bidPriceSet;
    }

    public void setPriceWithFactor(Double price) {
        ecpm = price == null ? 0 : price;
    }

    public void updateEffectiveCpm() {
    }

    public void onPriceReady() {
    }

    public void handleBidFailure() {
        bidding = false;
    }

    public void notifyBidResult(AdLoader winner) {
        runnerUp = winner;
    }

    public void notifyLoss(int code, String reason) {
        failCode = code;
        failMessage = reason;
    }

    public void onWinBidding(AdLoader loser) {
        runnerUp = loser;
    }

    public void onLoseBidding(AdLoader winner) {
        runnerUp = winner;
    }

    public void onBiddingSuccess(AdLoader bidWinnerLoader) {
        runnerUp = bidWinnerLoader;
    }

    public void onBiddingFail(AdLoader bidWinnerLoader) {
        runnerUp = bidWinnerLoader;
    }

    public AdLoader findWinner() {
        return loadSuccess ? this : null;
    }

    public AdLoader pollResult() {
        return loadFinished ? this : null;
    }

    // ---- flags and marks ----

    public void addFlag(int flag) {
        flags |= flag;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void addStatus(int status) {
        statusFlags |= status;
    }

    public boolean hasStatus(int status) {
        return (statusFlags & status) != 0;
    }

    public void markCached() {
        cached = true;
    }

    /** Marks the loaded ad as shown, and so used up. */
    public void markShown() {
        shown = true;
        consumed = true;
    }

    public void markConsumed() {
        consumed = true;
    }

    public void markSecondary() {
        secondary = true;
    }

    public void markSelected() {
        selected = true;
    }

    public void markStored() {
        stored = true;
    }

    public void markUsed() {
        used = true;
    }

    public void markFailed() {
        onLoadFailed(NO_FILL, failMessage);
    }

    public void markFailed(Object reporter, String reason) {
        markFailed();
    }

    public void clearReserve() {
        reserved = false;
    }

    // ---- links to other objects ----

    public void attach(Object owner) {
        this.owner = owner;
    }

    public void bindChain(Object chain) {
        this.chain = chain;
    }

    public void bindRequest(Object requestManager, String sceneId) {
        this.requestManager = requestManager;
        this.sceneId = sceneId;
    }

    public void handleWith(AdLoader fallbackLoader) {
        this.fallback = fallbackLoader;
    }

    public void loadWith(AdLoader fallbackLoader) {
        this.fallback = fallbackLoader;
    }

    public AdLoader next() {
        return next;
    }

    public PositionConfigBean getPositionConfig() {
        return positionConfig;
    }

    /** A loader to show this one's ad with: nothing is served, so it is this loader itself. */
    public AdLoader createNext(Object context, Object ruleChecker, Object placementId, Object sourceType, Object callback) {
        return this;
    }

    /** A loader to show this one's ad with: nothing is served, so it is this loader itself. */
    public AdLoader copyForShow(Object context, Object worker, Object positionConfig, Object params, Object listener) {
        return this;
    }

    /** A loader to show this one's ad with: nothing is served, so it is this loader itself. */
    public AdLoader duplicate(Object context, Object config, Object configItem, Object configKey, Object callback) {
        return this;
    }

    public void applyBidInfo(Object config, Object range) {
    }

    public void setPriceInfo(Object priceInfo) {
        this.priceInfo = priceInfo;
    }

    public void appendLog(String text) {
        log.append(text).append('\n');
    }

    public void logMessage(String message) {
        appendLog(message);
    }

    public String describe() {
        return "AdLoader{positionId=" + positionId + ", adId=" + adId + ", platform=" + platform + ", ecpm=" + ecpm
                + ", loaded=" + loadSuccess + "}";
    }

    public String describeKey(String key) {
        return key;
    }

    /** Obfuscated name kept as the callers write it: the loader's attached object, here null. */
    @SuppressWarnings("unchecked")
    public <T> T 畅想转畅转畅转畅畅畅() {
        return null;
    }

    // ---- resetting and releasing ----

    public void reset() {
        resetState();
    }

    public void resetState() {
        loadingStarted = false;
        loadFinished = false;
        loadSuccess = false;
        loadSucceeded = false;
        loaded = false;
        failMessage = null;
    }

    public void clearState() {
        resetState();
        flags = 0;
        statusFlags = 0;
    }

    public void refresh() {
        resetState();
    }

    public void rebuild() {
        resetState();
    }

    /** The loader rebuilt for a new show: nothing is served, so it is this loader, reset. */
    public AdLoader rebuild(Object activity, Object requestManager, Object slot, Object sourceTag, Object callback) {
        rebuild();
        return this;
    }

    public void prepareForCache() {
    }

    public void cancelTimeout() {
    }

    public void releaseLock() {
    }

    public void removeListeners() {
        listener = null;
        adListener = null;
    }

    public void release() {
        released = true;
    }

    public void releaseAd() {
        release();
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void destroy() {
        onDestroy();
    }

    public void destroyAll() {
        onDestroy();
    }

    public double getEcpm() {
        return ecpm;
    }

    public double getPrice() {
        return price;
    }

    public double getBidPrice() {
        return bidPrice;
    }

    public double getBiddingEcpm() {
        return biddingEcpm;
    }

    public double getMinEcpm() {
        return minEcpm;
    }

    public double getFloorPrice() {
        return floorPrice;
    }

    public double getScore() {
        return score;
    }

    public int getAdCount() {
        return adCount;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public int getAdType() {
        return adType;
    }

    public int getAttempts() {
        return attempts;
    }

    public int getCacheState() {
        return cacheState;
    }

    public int getCategory() {
        return category;
    }

    public int getCooldownMinutes() {
        return cooldownMinutes;
    }

    public int getCount() {
        return count;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public int getLoadState() {
        return loadState;
    }

    public int getPosType() {
        return posType;
    }

    public int getPosition() {
        return position;
    }

    public int getPriority() {
        return priority;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public int getTier() {
        return tier;
    }

    public int getWeight() {
        return weight;
    }

    public int getPriceLevel() {
        return priceLevel;
    }

    public int getIndex() {
        return index;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public long getLastLoadTime() {
        return lastLoadTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public long getLoadedAtMillis() {
        return loadedAtMillis;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdSourceName() {
        return adSourceName;
    }

    public String getAggregateKey() {
        return aggregateKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getDebugId() {
        return debugId;
    }

    public String getDebugInfo() {
        return debugInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public String getKey() {
        return key;
    }

    public String getLoaderId() {
        return loaderId;
    }

    public String getLoaderKey() {
        return loaderKey;
    }

    public String getLoaderName() {
        return loaderName;
    }

    public String getName() {
        return name;
    }

    /** The user the networks verify rewards for: the stand-in knows none. */
    public String getUserId() {
        return null;
    }

    /** Extra data sent with the ad request for reward verification: none. */
    public String getCustomData() {
        return null;
    }

    public String getOaid() {
        return oaid;
    }

    public String getPlacement() {
        return placement;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPreferredKey() {
        return preferredKey;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getSlotKey() {
        return slotKey;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceKey() {
        return sourceKey;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public String getTag() {
        return tag;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public String getFailMessage() {
        return failMessage;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAdConfig() {
        return (T) adConfig;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAdData() {
        return (T) adData;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAdInfo() {
        return (T) adInfo;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAdItemInfo() {
        return (T) adItemInfo;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAdRequest() {
        return (T) adRequest;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAdSlot() {
        return (T) adSlot;
    }

    @SuppressWarnings("unchecked")
    public <T> T getAdSource() {
        return (T) adSource;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCallback() {
        return (T) callback;
    }

    @SuppressWarnings("unchecked")
    public <T> T getChain() {
        return (T) chain;
    }

    @SuppressWarnings("unchecked")
    public <T> T getConfig() {
        return (T) config;
    }

    @SuppressWarnings("unchecked")
    public <T> T getConfigItem() {
        return (T) configItem;
    }

    @SuppressWarnings("unchecked")
    public <T> T getDeviceInfo() {
        return (T) deviceInfo;
    }

    @SuppressWarnings("unchecked")
    public <T> T getListener() {
        return (T) listener;
    }

    @SuppressWarnings("unchecked")
    public <T> T getMediaInfo() {
        return (T) mediaInfo;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOwnerChain() {
        return (T) ownerChain;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOwnerQueue() {
        return (T) ownerQueue;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOwnerTracker() {
        return (T) ownerTracker;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParentChain() {
        return (T) parentChain;
    }

    @SuppressWarnings("unchecked")
    public <T> T getParentRequestManager() {
        return (T) parentRequestManager;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPolicy() {
        return (T) policy;
    }

    @SuppressWarnings("unchecked")
    public <T> T getPriceInfo() {
        return (T) priceInfo;
    }

    @SuppressWarnings("unchecked")
    public <T> T getReportInfo() {
        return (T) reportInfo;
    }

    @SuppressWarnings("unchecked")
    public <T> T getReporter() {
        return (T) reporter;
    }

    @SuppressWarnings("unchecked")
    public <T> T getRequest() {
        return (T) request;
    }

    @SuppressWarnings("unchecked")
    public <T> T getRequestManager() {
        return (T) requestManager;
    }

    @SuppressWarnings("unchecked")
    public <T> T getSecondaryRequest() {
        return (T) secondaryRequest;
    }

    /** The network the loader belongs to: the request given to the constructor. */
    public unnamed.AdRequest getSource() {
        return source instanceof unnamed.AdRequest ? (unnamed.AdRequest) source : null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getSourceInfo() {
        return (T) sourceInfo;
    }

    @SuppressWarnings("unchecked")
    public <T> T getStat() {
        return (T) stat;
    }

    @SuppressWarnings("unchecked")
    public <T> T getStatInfo() {
        return (T) statInfo;
    }

    @SuppressWarnings("unchecked")
    public <T> T getStatistics() {
        return (T) statistics;
    }

    @SuppressWarnings("unchecked")
    public <T> T getStrategy() {
        return (T) strategy;
    }

    @SuppressWarnings("unchecked")
    public <T> T getSlot() {
        return (T) slot;
    }

    public AdLoader getNext() {
        return next;
    }

    public AdLoader getPrev() {
        return prev;
    }

    public AdLoader getNextLoader() {
        return next;
    }

    public AdLoader getFallback() {
        return fallback;
    }

    public AdLoader getFallbackLoader() {
        return fallback;
    }

    public AdLoader getChildLoader() {
        return childLoader;
    }

    public AdLoader getAdLoader() {
        return adLoader;
    }

    public PositionConfigBean.PositionConfigItem getPositionConfigItem() {
        return positionConfigItem;
    }

    public Context getContext() {
        return context;
    }

    public AdSourceType getAdSourceType() {
        return AdSourceType.OTHER;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public boolean isAveragePrice() {
        return averagePrice;
    }

    public boolean isBidFallback() {
        return bidFallback;
    }

    public boolean isBiddable() {
        return biddable;
    }

    public boolean isBidding() {
        return bidding;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isCacheHit() {
        return cacheHit;
    }

    public boolean isCacheLoader() {
        return cacheLoader;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isClientBid() {
        return clientBid;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isConsumed() {
        return consumed;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public boolean isFallback() {
        return fallbackFlag;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isFromStatsPool() {
        return fromStatsPool;
    }

    public boolean isFromTargetPool() {
        return fromTargetPool;
    }

    public boolean isHighEcpmPool() {
        return highEcpmPool;
    }

    public boolean isInterstitial() {
        return interstitial;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isPreferred() {
        return preferred;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isPreloadReady() {
        return preloadReady;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public boolean isPreloadedFlag() {
        return preloadedFlag;
    }

    public boolean isPriority() {
        return priorityFlag;
    }

    public boolean isPushCache() {
        return pushCache;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isReserved() {
        return reserved;
    }

    public boolean isReward() {
        return reward;
    }

    public boolean isShowFailed() {
        return showFailed;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isSplash() {
        return splash;
    }

    public boolean isUnfair() {
        return unfair;
    }

    public boolean isUsed() {
        return used;
    }

    public boolean isWinNotifyNeeded() {
        return winNotifyNeeded;
    }

    public boolean isHighPriority() {
        return highPriority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFiltered() {
        return filtered;
    }

    public boolean isMatched() {
        return matched;
    }

    public boolean isNotified() {
        return notified;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isCountRecorded() {
        return countRecorded;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isStored() {
        return stored;
    }

    public boolean isSecondary() {
        return secondary;
    }

    public boolean needsRebuild() {
        return needsRebuild;
    }

    public boolean getIsBid() {
        return bidding;
    }

    public boolean isPriceAvailable() {
        return priceAvailable;
    }

    public void setAdPositionType(int value) {
        this.adPositionType = value;
    }

    public void setCountRecorded(boolean value) {
        this.countRecorded = value;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public void setFiltered(boolean value) {
        this.filtered = value;
    }

    public void setHighPriority(boolean value) {
        this.highPriority = value;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public void setLastLoadTime(long value) {
        this.lastLoadTime = value;
    }

    public void setLoadState(int value) {
        this.loadState = value;
    }

    public void setMatched(boolean value) {
        this.matched = value;
    }

    public void setNotified(boolean value) {
        this.notified = value;
    }

    public void setPrepared(boolean value) {
        this.prepared = value;
    }

    public void setPrice(double value) {
        this.price = value;
    }

    public void setSceneId(String value) {
        this.sceneId = value;
    }

    public void setState(int value) {
        this.status = value;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public void setTimeoutMillis(long value) {
        this.timeoutMillis = value;
    }

    public void setPageIndex(int value) {
        this.pageIndex = value;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public void setExpireTime(long value) {
        this.expireTime = value;
    }

    public void setFailMessage(String value) {
        this.failMessage = value;
    }

    public void setBidStatus(int value) {
        this.bidStatus = value;
    }

    public void setCompareStatus(int value) {
        this.compareStatus = value;
    }

    public void setNext(AdLoader value) {
        this.next = value;
    }

    public void setPrev(AdLoader value) {
        this.prev = value;
    }

    public void setRunnerUp(AdLoader value) {
        this.runnerUp = value;
    }

    public void setPositionConfig(PositionConfigBean value) {
        this.positionConfig = value;
    }

    public void setAdChain(Object value) {
        this.chain = value;
    }

    public void setChain(Object value) {
        this.chain = value;
    }

    public void setParentChain(Object value) {
        this.parentChain = value;
    }

    public void setAdListener(Object value) {
        this.listener = value instanceof unnamed.AdListener ? (unnamed.AdListener) value : null;
        this.adListener = this.listener;
    }

    public void setTextHolder(Object value) {
        this.textHolder = value;
    }
}
