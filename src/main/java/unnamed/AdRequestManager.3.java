package unnamed;
import android.content.Context;
import android.os.Handler;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告请求管理
 */
public class AdRequestManager {
    private static final int FLAG_4 = 4;
    private static final int FLAG_2048 = 2048;
    private static final int FLAG_1024 = 1024;
    private static final int FLAG_2 = 2;
    private static final int FLAG_128 = 128;
    private static final int FLAG_32 = 32;
    private static final int FLAG_1 = 1;
    private static final int FLAG_8 = 8;
    private static final int FLAG_512 = 512;
    @Deprecated
    public static final String TAG = StringDecoder.decodeString("");
    public static long timeoutMillis = 5000L;
    private static final PositionRegistry REGISTRY = new PositionRegistry();
    private long lastShowTime;
    private AdChain adChain;
    private boolean cancelled;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private AdLoader currentLoader;
    private long adStartTime;
    public String currentAdKey;
    private String currentSourceKey;
    private AdStrategy adStrategy;
    private long startUptime;
    private AdCloseListener adCallback2;
    private boolean hasPendingLoad;
    private String currentSourceTag;
    private List<AdListener2> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, CacheRecord> adCache = new ConcurrentHashMap<>();
    private AdLoader pendingLoader = null;
    private Context context;
    private final Handler handler;
    private final String positionId;
    private AdLoadCallback loadCallback;
    private String logTag;
    private final AtomicBoolean inFlight;
    private final SlotController adCacheManager;
    public volatile boolean isRunning;

    private void startChain(PositionConfigBean bean, AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        ChainParams params = new ChainParams();
        params.setManager(this);
        params.setPositionId(positionId);
        params.setAdListener(adCallback2);
        params.setContext(context);
        params.setLoadCallback(loadCallback);
        params.setStgId(bean.getStgId());
        params.setAdPositionType(bean.getAdPositionType());
        params.setLoadedFlag(loader.getAdCount() == 0 ? 0 : 1);
        params.setLoadMode(loader.getLoadMode());
        adChain = ChainFactory.create(params, loader);
        appendLog(StringDecoder.decodeString("")
                + loader.getSourceInfo().getSourceName());
        appendLog(StringDecoder.decodeString("")
                + loader.getAdCount());
        appendLog(StringDecoder.decodeString("")
                + loader.getSourceId());
        appendLog(StringDecoder.decodeString(""));
        appendLog(StringDecoder.decodeString("")
                + loader.getStatus());
        adCacheManager.prepare(bean);
        adChain.start();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157060L) {
            System.out.println(l + "");
        }
    }

    private void cancel() {
        long currentTimeMillis = System.currentTimeMillis();
        handler.removeCallbacksAndMessages(null);
        inFlight.compareAndSet(true, false);
        cancelled = true;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157061L) {
            System.out.println(l + "");
        }
    }

    public static String setSourceTag(AdRequestManager manager, String s) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.currentSourceTag = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
        return s;
    }

    public static String getPositionId(AdRequestManager manager) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = manager.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
        return s;
    }

    private void buildChain(ChainBuilder.Request request, Runnable runnable) {
        long currentTimeMillis = System.currentTimeMillis();
        ChainBuilder.build(request, chain -> postListenerTask(runnable, chain));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
    }

    public static void notifyError(AdRequestManager manager, AdResult result) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.handleAdError(result);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
    }

    private void applyChain(AdChain chain, Runnable runnable) {
        long currentTimeMillis = System.currentTimeMillis();
        adChain = chain;
        runnable.run();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
    }

    public static boolean setCancelled(AdRequestManager manager, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.cancelled = z;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
        return z;
    }

    public static void processEvent(AdRequestManager manager, String s) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.onEvent(s);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
    }

    public static void registerPosition(String s, String s1) {
        long currentTimeMillis = System.currentTimeMillis();
        REGISTRY.register(s, s1);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
    }

    private void bindPendingLoader(PositionConfigBean bean) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = pendingLoader;
        AdChain chain;
        if (loader != null && (chain = adChain) != null) {
            loader.bindChain(chain);
            if (pendingLoader.getAdInfo() != null) {
                AdLoader loader1 = pendingLoader;
                loader1.setExpireTime(loader1.getAdInfo().getExpireTime());
            } else {
                Logger2.error(StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""));
            }
        } else {
            Logger2.error(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                    + pendingLoader + StringDecoder.decodeString("")
                    + adChain);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157061L) {
            System.out.println(l + "");
        }
    }

    public static AdChain getAdChain(AdRequestManager manager) {
        long currentTimeMillis = System.currentTimeMillis();
        AdChain chain = manager.adChain;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
        return chain;
    }

    public static AdLoader getCurrentLoader(AdRequestManager manager) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = manager.currentLoader;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
        return loader;
    }

    public static void unregisterPosition(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        REGISTRY.unregister(s);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
    }

    public static void triggerRefresh(AdRequestManager manager) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.onRefresh();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
    }

    // 返回两个加载器中 ecpm 较高的一个，任一为空时返回另一个
    private AdLoader pickHigherEcpm(AdLoader loader, AdLoader loader1) {
        long currentTimeMillis = System.currentTimeMillis();
        if (loader1 != null) {
            if (loader != null) {
                if (loader.getEcpm() >= loader1.getEcpm()) {
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1738923157060L) {
                        System.out.println(l + "");
                    }
                    return loader;
                }
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1738923157060L) {
                    System.out.println(l + "");
                }
                return loader1;
            }
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1738923157060L) {
                System.out.println(l + "");
            }
            return loader1;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157060L) {
            System.out.println(l + "");
        }
        return loader;
    }

    private void reportFailure(AdResult result) {
        long currentTimeMillis = System.currentTimeMillis();
        adCacheManager.onLoadFailed(this, getLoader(), result);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
    }

    public static void startRequest(AdRequestManager manager, String s, PositionConfigBean bean, Runnable runnable) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.requestAdForPosition(s, bean, runnable);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
    }

    public int getRequestType() {
        long currentTimeMillis = System.currentTimeMillis();
        if (isRequestType2()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1738923157062L) {
                System.out.println(l + "");
            }
            return 2;
        }
        if (isRequestType3()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1738923157062L) {
                System.out.println(l + "");
            }
            return 3;
        }
        if (isRequestType4()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1738923157062L) {
                System.out.println(l + "");
            }
            return 4;
        }
        if (isRequestType5()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1738923157062L) {
                System.out.println(l + "");
            }
            return 5;
        }
        if (isRequestType6()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1738923157062L) {
                System.out.println(l + "");
            }
            return 6;
        }
        if (isRequestType7()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1738923157062L) {
                System.out.println(l + "");
            }
            return 7;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
        return -1;
    }

    public void requestWithHighEcpm(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item,
                                    long lastShowTime, long adStartTime) {
        long t = System.currentTimeMillis();
        resetFlags();
        addAdFlag(64);
        this.highEcpmItem = item;
        this.lastShowTime = lastShowTime;
        this.adStartTime = adStartTime;
        requestAd();
        long cost = System.currentTimeMillis() - t;
        if (cost > 1738923157058L) {
            System.out.println(cost + "");
        }
    }

    public void setLogTag(String tag) {
        long t = System.currentTimeMillis();
        this.logTag = tag;
        long cost = System.currentTimeMillis() - t;
        if (cost > 1738923157058L) {
            System.out.println(cost + "");
        }
    }

    public void bindAdCallback(AdListener2 adListener) {
        long t = System.currentTimeMillis();
        this.adCallback2 = new AdCloseListener(adListener, listeners) {
            private void reloadSlot() {
                long t = System.currentTimeMillis();
                SlotController slotController = AdRequestManager.getSlotController(AdRequestManager.this);
                AdRequestManager manager = AdRequestManager.this;
                slotController.reloadAd(manager, manager.getLoader());
                long cost = System.currentTimeMillis() - t;
                if (cost > 1738923157053L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onAdClosed() {
                long t = System.currentTimeMillis();
                AdRequestManager.setRequesting(AdRequestManager.this, true);
                super.onAdClosed();
                long cost = System.currentTimeMillis() - t;
                if (cost > 1738923157053L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onAdFailed(String msg) {
                final long cost = System.currentTimeMillis();
                Logger2.debug(AdRequestManager.getLogTag(AdRequestManager.this),
                        AdRequestManager.this + StringDecoder.decodeString(""));
                if (AdRequestManager.this.isFlag1Set()) {
                    StatReporter.reportPosition(AdRequestManager.getPositionId(AdRequestManager.this), msg);
                }
                AdRequestManager.triggerRelease(AdRequestManager.this);
                if (StringDecoder.decodeString("").equals(msg)) {
                    AdRequestManager.this.isRunning = true;
                }
                super.onAdFailed(msg);
                long innerCost = System.currentTimeMillis() - cost;
                if (innerCost > 1738923157053L) {
                    System.out.println(innerCost + "");
                }
            }

            @Override
            public void onAdLoaded() {
                long t = System.currentTimeMillis();
                AdLoader currentLoader = AdRequestManager.this.getLoader();
                AdLoaderDispatcher.onRequestDone(AdRequestManager.this, currentLoader);
                Logger2.debug(AdRequestManager.getLogTag(AdRequestManager.this),
                        AdRequestManager.this + StringDecoder.decodeString("")
                        + (null != currentLoader ? currentLoader.getPrice() : -1));
                if (AdRequestManager.this.isEcpmBelowLimit(null, currentLoader)) {
                    onAdFailed(StringDecoder.decodeString(""));
                    long cost = System.currentTimeMillis() - t;
                    if (cost > 1738923157053L) {
                        System.out.println(cost + "");
                    }
                    return;
                }
                if (AdRequestManager.this.isFlag1Set()) {
                    StatReporter.reportLoader(AdRequestManager.getPositionId(AdRequestManager.this),
                            AdRequestManager.this.getLoader());
                }
                AdRequestManager.triggerRelease(AdRequestManager.this);
                super.onAdLoaded();
                if (AdRequestManager.this.isLoading() && currentLoader != null && !currentLoader.isExpired()
                        && !currentLoader.isShowing() && currentLoader.getAdCount() != 0) {
                    if (AdRequestManager.this.isFlag64()) {
                        AdLoaderCache.getTargetFactory().addLoader(AdRequestManager.this.currentAdKey, currentLoader);
                    } else {
                        AdLoaderCache.getResolverFactory()
                                .registerLoader(AdRequestManager.this.currentAdKey, currentLoader);
                    }
                }
                long cost = System.currentTimeMillis() - t;
                if (cost > 1738923157053L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onAdShow() {
                long cost = System.currentTimeMillis();
                StatReporter.reportEvent(AdRequestManager.getPositionId(AdRequestManager.this));
                BackgroundExecutor.execute(() -> reloadSlot());
                super.onAdShow();
                long innerCost = System.currentTimeMillis() - cost;
                if (innerCost > 1738923157053L) {
                    System.out.println(innerCost + "");
                }
            }

            @Override
            public void onAdError(AdResult errResult) {
                final long cost = System.currentTimeMillis();
                StatReporter.reportWithInfo(AdRequestManager.getPositionId(AdRequestManager.this), errResult);
                AdRequestManager.notifyError(AdRequestManager.this, errResult);
                super.onAdError(errResult);
                long innerCost = System.currentTimeMillis() - cost;
                if (innerCost > 1738923157053L) {
                    System.out.println(innerCost + "");
                }
            }
        };
        long cost = System.currentTimeMillis() - t;
        if (cost > 1738923157058L) {
            System.out.println(cost + "");
        }
    }
}
