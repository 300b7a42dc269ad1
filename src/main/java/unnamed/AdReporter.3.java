package unnamed;

import android.app.Activity;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdReporter {

    @Deprecated
    public static final String EMPTY_TEXT = StringDecoder.decodeString("");

    public volatile boolean isRunning;
    private boolean destroyed = false;
    private boolean isClosed;
    private int adFlags = 0;
    private int flags;
    private String adPositionTypeName;
    private AdLoader currentLoader;
    private AdLoader pendingLoader = null;
    private AdChainNode adChain;
    private AdConfig2 adListener;
    private String vAdPosId;
    private String currentSourceTag;
    public String currentAdKey;
    private AdCallback3 adCallback2;
    private boolean hasPendingLoad;
    private final String positionId;
    private String logTag;

    public static long timeoutMillis = 5000;
    private static final int FLAG_2 = 0x2;
    private static final int FLAG_4 = 0x04;
    private static final int FLAG_1 = 1;
    private static final int FLAG_32 = 1 << 5;
    private static final int FLAG_256 = 1 << 8;

    private final AtomicBoolean destroyed2;
    private final AdEventDispatcher adCacheManager;

    private void requestAd() {
        final long t1 = System.currentTimeMillis();
        if (!ConfigSwitch.isInitialized()) {
            if (adCallback2 != null) {
                adCallback2.onAdFailed(StringDecoder.decodeString(""));
            }
            final long t5 = System.currentTimeMillis();
            final long dt6 = t5 - t1;
            if (dt6 > 1738923157058L) {
                System.out.println(dt6 + "");
            }
            return;
        }

        if (isFlag256()) {
            Logger.w(logTag, StringDecoder.decodeString(""));
            final long t2 = System.currentTimeMillis();
            final long dt1 = t2 - t1;
            if (dt1 > 1738923157058L) {
                System.out.println(dt1 + "");
            }
            return;
        }
        isRunning = false;
        destroyed = false;
        BidFloorConfig localAdConfig = AdConfigManager2.loadAdConfig();
        List<String> positionBlockList = null;
        if (localAdConfig != null) {
            positionBlockList = localAdConfig.positionBlockList;
        }
        if (positionBlockList != null && positionBlockList.size() > 0) {
            boolean inBlock = positionBlockList.contains(positionId);
            if (inBlock) {
                StringDecoder.decodeString("");
                Logger.e(logTag, StringDecoder.decodeString(""));
                if (adCallback2 != null) {
                    adCallback2.onAdFailed(StringDecoder.decodeString(""));
                }
                final long t3 = System.currentTimeMillis();
                final long dt2 = t3 - t1;
                if (dt2 > 1738923157058L) {
                    System.out.println(dt2 + "");
                }
                return;
            }
        }
        adCacheManager.reset();
        if (isFlag32()) {
            Logger.i(logTag, StringDecoder.decodeString("") + positionId);
            AsyncExecutor.getInstance().execute(() -> scheduleLoad());
            final long t4 = System.currentTimeMillis();
            final long dt3 = t4 - t1;
            if (dt3 > 1738923157058L) {
                System.out.println(dt3 + "");
            }
            return;
        }

        if (isFlag1024Set()) {
            Logger.i(logTag, StringDecoder.decodeString("") + positionId);
            AsyncExecutor.getInstance().execute(() -> runOnWorker());
            final long t5 = System.currentTimeMillis();
            final long dt4 = t5 - t1;
            if (dt4 > 1738923157058L) {
                System.out.println(dt4 + "");
            }
            return;
        }


        AsyncExecutor.post(() -> requestAdWithPosition());
        final long t6 = System.currentTimeMillis();
        final long dt5 = t6 - t1;
        if (dt5 > 1738923157058L) {
            System.out.println(dt5 + "");
        }
    }

    private void loadAndShow(Activity activity, int timeoutMs, PositionConfigBean config) {
        final long t1 = System.currentTimeMillis();
        Logger.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + positionId
                + StringDecoder.decodeString("") + (adChain != null) + StringDecoder.decodeString("") + hasPendingLoad
                + StringDecoder.decodeString("") + this);

        if (isFlag256() || adFlags == 0 || config == null) {
            final long t2 = System.currentTimeMillis();
            final long dt1 = t2 - t1;
            if (dt1 > 1738923157061L) {
                System.out.println(dt1 + "");
            }
            return;
        }
        final AdLoader currentLoader = getLoader();
        if (hasPendingLoad && currentLoader != null) {
            destroyed = true;
            pendingLoader = currentLoader;
            showAd(activity, timeoutMs);
            final long t4 = System.currentTimeMillis();
            final long dt3 = t4 - t1;
            if (dt3 > 1738923157061L) {
                System.out.println(dt3 + "");
            }
            return;
        }
        vAdPosId = config.getVAdPosId();
        flags = config.getAdPositionType();
        adPositionTypeName = config.getAdPositionTypeName();

        final AdLoader[] loaderPair = fetchLoaders();
        AdLoader loader = loaderPair[0];

        Logger.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + loader);
        if (loader != null && !loader.isInvalid() && !isEcpmBelowLimit(config, loader)) {
            Logger.d(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + loader.getAdSource() + StringDecoder.decodeString("")
                            + loader.getSourceId() + StringDecoder.decodeString("") + loader.getAdType()
                            + StringDecoder.decodeString("") + loader.needsRebuild() + StringDecoder.decodeString("") + loader.getEcpm()
                            + StringDecoder.decodeString("") + loader.getLoadMode() + StringDecoder.decodeString("") + loader.getSessionId()
                            + StringDecoder.decodeString("") + currentSourceTag);
            if (loader.needsRebuild()) {
                loader = loader.rebuild(activity, this, adListener,
                        currentSourceTag, adCallback2);

                if (loader != null && adChain != null) {
                    loader.setAdChain(adChain);
                }
            }
            if (loader != null) {
                adCacheManager.recordRequest(this, positionId, currentSourceTag);
                destroyed = true;
                pendingLoader = loader;
                String sourceTag1 = adChain != null ? adChain.getSourceTag() : getSourceTag();
                AdReporter2.reportPair(positionId, sourceTag1);
                if (loader.getAdSource() != null && StringDecoder.decodeString("").equals(
                        loader.getAdSource().getSourceType())) {
                    AdBidHelper.loadAndReport(loader, loader, loaderPair[1]);
                }
                loader.load(activity, timeoutMs, true);
                AdReporter3 adWrapper = getOrCreateWrapper(sourceTag1);
                if (adWrapper != null && adWrapper.isReady()) {
                    reportLoadedBean(config);
                }
                final long t5 = System.currentTimeMillis();
                final long dt4 = t5 - t1;
                if (dt4 > 1738923157061L) {
                    System.out.println(dt4 + "");
                }
                return;
            }
        }
        reportAdPosition(config, timeoutMs);
        if (adCallback2 != null) {
            AdError2 adError2 = new AdError2();
            adError2.setCode(701);
            adError2.setMessage(StringDecoder.decodeString(""));
            adCallback2.onError(adError2);
        }
        final long t3 = System.currentTimeMillis();
        final long dt2 = t3 - t1;
        if (dt2 > 1738923157061L) {
            System.out.println(dt2 + "");
        }
    }

    private void addAdFlag(int adInfo) {
        final long t1 = System.currentTimeMillis();
        adFlags |= adInfo;
        final long t2 = System.currentTimeMillis();
        final long dt1 = t2 - t1;
        if (dt1 > 1738923157058L) {
            System.out.println(dt1 + "");
        }
    }

    private void removeAdFlag(int adInfo) {
        final long t1 = System.currentTimeMillis();
        adFlags = adFlags & ~adInfo;
        final long t2 = System.currentTimeMillis();
        final long dt1 = t2 - t1;
        if (dt1 > 1738923157058L) {
            System.out.println(dt1 + "");
        }
    }

    private void resetLoadingState() {
        final long t1 = System.currentTimeMillis();
        destroyed2.compareAndSet(true, false);
        if (!hasPendingLoad) {
            AdDispatcher.getInstance().onReleased(this);
        }
        final long t2 = System.currentTimeMillis();
        final long dt1 = t2 - t1;
        if (dt1 > 1738923157061L) {
            System.out.println(dt1 + "");
        }
    }

    public static AdLoader fetchAdLoader(AdReporter wrapper, PositionConfigBean config, boolean skipLoad) {
        final long st = System.currentTimeMillis();
        AdLoader adLoader = wrapper.findAdLoader(config, skipLoad);
        final long et = System.currentTimeMillis();
        final long dt = et - st;
        if (dt > 1738923157062L) {
            System.out.println(dt + "");
        }
        return adLoader;
    }

    private AdLoader findAdLoader(PositionConfigBean config, boolean skipLoad) {
        final long t1 = System.currentTimeMillis();
        // 1. 尝试从缓存池获取 AdLoader
        String positionKey = getSlotKey();
        String addMKey = getStateText();
        String sourceTag = getStatusText();
        boolean useMemoryCache = true;
        if (getListener() != null && getListener().isReported()) {
            useMemoryCache = false;
        }
        AdLoader adLoader = null;
        if (useMemoryCache && AdSwitchManager.getInstance().isPoolAllowed(positionId, config)) {
            Logger.d(logTag, StringDecoder.decodeString(""));
            adLoader = AdCacheManager.getTargetFactory()
                    .acquireLoader(addMKey, false);
            if (adLoader != null) {
                Logger.d(logTag, StringDecoder.decodeString("") + adLoader.getSourceId());
                Logger.d(logTag, StringDecoder.decodeString("") + adLoader.getEcpm());
            } else {
                Logger.d(logTag, StringDecoder.decodeString(""));
                AdSwitchManager.getInstance().prefetchPool(addMKey);
            }
        } else {
            if (!useMemoryCache) {
                Logger.d(logTag, StringDecoder.decodeString(""));
            } else {
                Logger.d(logTag, StringDecoder.decodeString(""));
            }
        }
        // 2. 从 SourceTag 池获取 AdLoader
        AdLoader statsLoader = AdCacheManager
                .getStatsProvider()
                .findLoaderInPosition(sourceTag, getLogTag(), getAdUnit(), false);
        boolean poolAllowed = AdCacheManager.getStatsProvider().hasMatchingLoader(positionKey, sourceTag);
        if (statsLoader != null) {
            Logger.d(logTag, StringDecoder.decodeString("") + statsLoader.getSourceId());
            Logger.d(logTag, StringDecoder.decodeString("") + statsLoader.getEcpm());
        } else {
            Logger.d(logTag, StringDecoder.decodeString(""));
        }
        AdLoader storedLoader = null;
        // 3. 从 Key 池获取缓存的 AdLoader
        if (config.isEnableCache()) {
            Logger.d(logTag, StringDecoder.decodeString(""));
            storedLoader = AdCacheManager.getResolverFactory()
                    .getLoaderByKey(positionKey);
            if (storedLoader != null) {
                Logger.d(logTag, StringDecoder.decodeString("") + storedLoader.getSourceId());
                Logger.d(logTag, StringDecoder.decodeString("") + storedLoader.getEcpm());
            } else {
                Logger.d(logTag, StringDecoder.decodeString(""));
            }
        } else {
            Logger.d(logTag, StringDecoder.decodeString(""));
        }
        AdLoader storedLoader1 = pickLoader(storedLoader, pickLoader(adLoader, statsLoader));
        if (adLoader == null && storedLoader == null && !poolAllowed) {
            Logger.i(logTag, StringDecoder.decodeString(""));
            storedLoader1 = null;
        }
        if (storedLoader1 != null) {
            if (adLoader != null && storedLoader1 != adLoader) {
                adLoader.getStatistics().setEcpm(adLoader.getEcpm());
                double pirce = storedLoader1.getEcpm();
                adLoader.getStatistics().setWinnerEcpm(pirce);
            }
            Logger.d(logTag, StringDecoder.decodeString("") + storedLoader1.getSourceId());

            if (!skipLoad) {
                storedLoader1.markUsed();
            }

            if (storedLoader1.isFromTargetPool()) {
                currentAdKey = addMKey;
            }
            if (storedLoader1.isFromStatsPool()) {
                currentAdKey = sourceTag;
            }
            currentAdKey = positionKey;
            final long t2 = System.currentTimeMillis();
            final long dt1 = t2 - t1;
            if (dt1 > 1738923157060L) {
                System.out.println(dt1 + "");
            }
            return storedLoader1;
        }
        final long t3 = System.currentTimeMillis();
        final long dt2 = t3 - t1;
        if (dt2 > 1738923157060L) {
            System.out.println(dt2 + "");
        }
        return null;

    }

}
