package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdRequestManager {

    private static final SettingsStore sharedLogger = new SettingsStore();

    private String logTag;
    private Context context;
    private final String positionKey;
    private final String positionId;
    private AdCloseListener adCallback;
    private CacheRecordTracker adCallback2;
    private final SlotController adCacheManager;
    private final Map<String, CacheRecord> adCache = new ConcurrentHashMap<>();
    private AdSlotState adListener;
    public String currentAdKey;
    private long startUptime;
    private AdChain adChain;
    private final Handler mainHandler;
    private String currentSourceTag;
    private final AtomicBoolean destroyed2;
    private boolean isLoaded;
    private TextHolder adContext;
    private String adPositionTypeName;


    private static final int FLAG_128 = 0x80;

    private static final int FLAG_32 = 0x20;

    private void requestAd(String string, PositionConfigBean params, Runnable request) {
        long currentTimeMillis = System.currentTimeMillis();
        if (params.getAdConfig() == null && !params.isBidStrategy()) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1738923157058L) {
                String str = "" + currentTimeMillis2;
                System.out.println(str);
            }
            return;
        }

        if (adChain != null) {
            if (AppCore.isDebugToastEnabled()) {
                AdLoader loader = getLoader();
                if (loader != null && !loader.isExpired() && !isLoaded) {
                    Logger2.logDebug(logTag, StringDecoder.decodeString(""));
                    Logger2.logDebug(logTag, StringDecoder.decodeString(""));
                    ToastUtils.showShort(StringDecoder.decodeString(""));
                }
            }

            isLoaded = false;
            adChain.destroy();
        }
        long elapsedTime = SystemClock.uptimeMillis() - startUptime;
        boolean isAsync = isFlag2() || isFlag4() || isFlag32()
                || isFlag64() || isFlag1024Set();

        String string2 = string;
        String string3 = positionKey;
        boolean bool = isAsync;
        Context context2 = context;
        AdRequestManager adPosition = this;
        PositionConfigBean positionConfigBean2 = params;
        TextHolder textHolder = adContext;
        long timeoutMillis = elapsedTime;

        AdLoadDispatcher.LoadRequest loadRequest = new AdLoadDispatcher.LoadRequest();
        loadRequest.sceneId = string2;
        loadRequest.sourceTag = string3;
        loadRequest.isAsync = bool;
        loadRequest.context = context2;
        loadRequest.positionParams = adPosition;
        loadRequest.positionConfig = positionConfigBean2;
        loadRequest.adListener = textHolder;
        loadRequest.timeoutMillis = timeoutMillis;

        Runnable dispatch = () -> {
            dispatchRequest(loadRequest, request);
        };

        boolean bool2 = AppCore.getConfig().isAsyncEnabled();
        if (bool2) {
            TaskExecutor.execute(dispatch);
        } else {
            dispatch.run();
        }

        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1738923157058L) {
            String str = "" + currentTimeMillis3;
            System.out.println(str);
        }
    }

    public static void recordStat(String string, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        sharedLogger.putInt(string, i);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
    }

    private void runOnWorker(AdResult adResult) {
        long currentTimeMillis = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> {
            notifyError(adResult);
        });
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157058L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
    }

    private void showAd2(Activity activity, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!isLoading()) {
            AdChain adChain = this.adChain;
            if (adChain != null) {
                adCacheManager.getStat(this, positionId, adChain.getAdKey());
                StatsReporter.reportPair(positionId, this.adChain.getAdKey());
                this.adChain.show(activity, i);
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
    }

    private void onLoadFinished(AdLoader sdkAdLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        adCacheManager.onFinish(this);
        if (destroyed2.get()) {
            runOnWorker(new AdResult(500, StringDecoder.decodeString("")));
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
    }

    public static Handler getMainHandler(AdRequestManager requestManager) {
        long currentTimeMillis = System.currentTimeMillis();
        Handler handler = requestManager.mainHandler;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
        return handler;
    }

    private AdLoader[] fetchLoaders() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader[] selectLoaders = AdLoaderSelector.selectLoaders(positionId, this, null, true, false);
        if (selectLoaders != null && selectLoaders[0] != null) {
            Logger2.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + selectLoaders[0].getSourceName() + StringDecoder.decodeString("") + selectLoaders[0].getPlatformName() + StringDecoder.decodeString("") + selectLoaders[0].getAdId() + StringDecoder.decodeString("") + selectLoaders[0].getLoadState() + StringDecoder.decodeString("") + selectLoaders[0].getPriority() + StringDecoder.decodeString("") + selectLoaders[0].getExtraInfo() + StringDecoder.decodeString("") + selectLoaders[0].getRequestTime() + StringDecoder.decodeString("") + currentSourceTag);
        }
        if (selectLoaders != null && selectLoaders[1] != null) {
            Logger2.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + selectLoaders[1].getSourceName() + StringDecoder.decodeString("") + selectLoaders[1].getPlatformName() + StringDecoder.decodeString("") + selectLoaders[1].getAdId() + StringDecoder.decodeString("") + selectLoaders[1].getLoadState() + StringDecoder.decodeString("") + selectLoaders[1].getPriority() + StringDecoder.decodeString("") + selectLoaders[1].getExtraInfo() + StringDecoder.decodeString("") + selectLoaders[1].getRequestTime() + StringDecoder.decodeString("") + currentSourceTag);
        }
        String positionId = getPositionId();
        AdLoader sdkAdLoader = null;
        AdLoader sdkAdLoader2 = null;
        if (positionId != null) {
            sdkAdLoader = createLoader(positionId, currentSourceTag, 0);
            if (sdkAdLoader != null) {
                Logger2.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + sdkAdLoader.getSourceName() + StringDecoder.decodeString("") + sdkAdLoader.getPlatformName() + StringDecoder.decodeString("") + sdkAdLoader.getAdId() + StringDecoder.decodeString("") + sdkAdLoader.getLoadState() + StringDecoder.decodeString("") + sdkAdLoader.getPriority() + StringDecoder.decodeString("") + sdkAdLoader.getExtraInfo() + StringDecoder.decodeString("") + sdkAdLoader.getRequestTime() + StringDecoder.decodeString("") + currentSourceTag);
            }
            sdkAdLoader2 = createLoader(positionId, currentSourceTag, 1);
            if (sdkAdLoader2 != null) {
                Logger2.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + sdkAdLoader2.getSourceName() + StringDecoder.decodeString("") + sdkAdLoader2.getPlatformName() + StringDecoder.decodeString("") + sdkAdLoader2.getAdId() + StringDecoder.decodeString("") + sdkAdLoader2.getLoadState() + StringDecoder.decodeString("") + sdkAdLoader2.getPriority() + StringDecoder.decodeString("") + sdkAdLoader2.getExtraInfo() + StringDecoder.decodeString("") + sdkAdLoader2.getRequestTime() + StringDecoder.decodeString("") + currentSourceTag);
            }
        }
        // Merge the two extra loaders into the top two slots, ordered by priority
        AdLoader[] sdkAdLoaderArr = new AdLoader[]{selectLoaders[0], selectLoaders[1]};
        if (sdkAdLoaderArr[0] != null) {
            if (sdkAdLoader != null) {
                if (sdkAdLoader.getPriority() >= sdkAdLoaderArr[0].getPriority()) {
                    sdkAdLoaderArr[1] = sdkAdLoaderArr[0];
                    sdkAdLoaderArr[0] = sdkAdLoader;
                } else if (sdkAdLoaderArr[1] == null || sdkAdLoader.getPriority() >= sdkAdLoaderArr[1].getPriority()) {
                    sdkAdLoaderArr[1] = sdkAdLoader;
                }
            }
        } else {
            sdkAdLoaderArr[0] = sdkAdLoader;
        }
        if (sdkAdLoaderArr[0] != null) {
            if (sdkAdLoader2 != null) {
                if (sdkAdLoader2.getPriority() >= sdkAdLoaderArr[0].getPriority()) {
                    sdkAdLoaderArr[1] = sdkAdLoaderArr[0];
                    sdkAdLoaderArr[0] = sdkAdLoader2;
                } else if (sdkAdLoaderArr[1] == null || sdkAdLoader2.getPriority() >= sdkAdLoaderArr[1].getPriority()) {
                    sdkAdLoaderArr[1] = sdkAdLoader2;
                }
            }
        } else {
            sdkAdLoaderArr[0] = sdkAdLoader2;
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157061L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
        return sdkAdLoaderArr;
    }

    private void reportChainType(String string) {
        long currentTimeMillis = System.currentTimeMillis();
        AdChain ch = adChain;
        boolean isQueueType = ch instanceof AbstractAdQueue;

        // Walk the chain to see which kinds of levels it contains
        boolean hasWaterfall = false;
        boolean hasBidding = false;
        while (ch != null) {
            if (ch.getLevel() < 2) {
                hasWaterfall = true;
            } else {
                hasBidding = true;
            }
            if (hasWaterfall && hasBidding)
                break;
            ch = ch.getNext();
        }

        String string2 = hasBidding ? (isQueueType
                ? StringDecoder.decodeString("")
                : StringDecoder.decodeString("")) : (isQueueType
                ? StringDecoder.decodeString("")
                : StringDecoder.decodeString(""));
        getOrCreateWrapper(string).setStatsType(string2);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157058L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
    }

    public static SettingsStore getStats() {
        long currentTimeMillis = System.currentTimeMillis();
        SettingsStore wPStatisticsManager = sharedLogger;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
        return wPStatisticsManager;
    }

    public static AdSlotState getConfigLoader(AdRequestManager adPosition) {
        long currentTimeMillis = System.currentTimeMillis();
        AdSlotState list = adPosition.adListener;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
        return list;
    }

    public static boolean setRequesting(AdRequestManager adPosition, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        adPosition.isLoaded = z;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
        return z;
    }

    private AdLoader getFirstLoader() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader sdkAdLoader = fetchLoaders()[0];
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157061L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
        return sdkAdLoader;
    }

    public static CacheRecordTracker getTracker(AdRequestManager adPosition) {
        long currentTimeMillis = System.currentTimeMillis();
        CacheRecordTracker fallbackAdCallback = adPosition.adCallback2;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
        return fallbackAdCallback;
    }

    private void forwardRequest(PositionConfigBean wPConfigBean, String string) {
        long currentTimeMillis = System.currentTimeMillis();
        loadAndShow(wPConfigBean, string);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
    }
}
