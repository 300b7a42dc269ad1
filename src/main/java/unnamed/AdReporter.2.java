package unnamed;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdReporter {
    @Deprecated
    public static final String EMPTY_TEXT = StringDecoder.decodeString("");

    public static long defaultTimeoutMillis = 5000L;

    private static final int FLAG_1024 = 0x400;

    private static final int FLAG_1 = 0b00000001;

    private static final int FLAG_2 = 0b00000010;

    private static final int FLAG_4 = 0b00000100;

    private static final int FLAG_8 = 0b00001000;

    private static final int FLAG_16 = 0b00010000;

    private static final int FLAG_32 = 0b00100000;

    private static final int FLAG_64 = 0b01000000;

    private static final int FLAG_128 = 0b10000000;

    private static final int FLAG_256 = 0b100000000;

    private static final int FLAG_512 = 0b1000000000;

    private static final int FLAG_2048 = 0b100000000000;

    private static final SettingsStore sharedLogger = new SettingsStore();
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private final String positionId;

    private final String positionKey;

    private final AtomicBoolean destroyed2;

    private AdPolicy2 adContext;
    private BottomAdItemHolder adListener2;
    private AdSlotState adListener;
    private AdCallback3 adCallback2;

    private Context context;



    private int flags;
    private String logTag;
    private String adPositionTypeName;
    private String vAdPosId;
    public String currentAdKey;
    private long adStartTime;

    private long lastShowTime;

    private long startUptime;


    private final AdCacheManager adCacheManager;
    private AdChainNode adChain;
    private AdLoader currentLoader;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private String currentSourceTag;
    private boolean isClosed;

    private void loadAndShow(@Nullable PositionConfigBean positionConfigBean, String sourceTag) {
        long currentTimeMillis = System.currentTimeMillis();
        startUptime = SystemClock.uptimeMillis();
        int bidStrategyType = positionConfigBean != null ? positionConfigBean.getBidStrategyType() : 0;
        Logger.info(logTag, StringDecoder.decodeString("") + getLogTag() + StringDecoder.decodeString("") + AdRequestBuilder.stateLabel(bidStrategyType));
        currentSourceTag = sourceTag;
        if (isFlag1Set()) {
            AdPoolConfig adPoolConfig = new AdPoolConfig();
            adPoolConfig.setPositionId(positionId);
            adPoolConfig.setSourceTag(sourceTag);
            AdReporter2.reportRequest(adPoolConfig);
            if (positionConfigBean != null) {
                vAdPosId = positionConfigBean.getVAdPosId();
                flags = positionConfigBean.getAdPositionType();
                adPositionTypeName = positionConfigBean.getAdPositionTypeName();
                adCacheManager.applyConfig(positionConfigBean, sourceTag);
                currentAdKey = resolvePositionId();
                if (!TextUtils.isEmpty(vAdPosId)) {
                    if (AdDispatcher.getInstance().tryHandle(vAdPosId, this)) {
                        Logger.debug(logTag, positionId + " " + vAdPosId + StringDecoder.decodeString(""));
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1738923157059L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                        return;
                    }
                    Logger.debug(logTag, positionId + " " + vAdPosId + StringDecoder.decodeString(""));
                }
            }
            // only one load request may run at a time
            if (!destroyed2.compareAndSet(false, true)) {
                Logger.error(logTag, StringDecoder.decodeString(""));
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis3 > 1738923157059L) {
                    System.out.println(currentTimeMillis3 + "");
                    return;
                }
                return;
            }
            if (!isChainValid()) {
                AdLoader loader = getLoader();
                if (loader != null && !loader.isExpired() && !isEcpmBelowLimit(positionConfigBean, loader)) {
                    if (!AdCandidate.isLoadable(loader)) {
                        Logger.error(logTag, StringDecoder.decodeString(""));
                        if (adCallback2 != null) {
                            adCallback2.onAdLoaded();
                        }
                        long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis4 > 1738923157060L) {
                            System.out.println(currentTimeMillis4 + "");
                            return;
                        }
                        return;
                    }
                }
            }
            adCacheManager.initSlot(getListener() != null ? getListener().getSlotId() : null);
            if (positionConfigBean != null) {
                vAdPosId = positionConfigBean.getVAdPosId();
                flags = positionConfigBean.getAdPositionType();
                adPositionTypeName = positionConfigBean.getAdPositionTypeName();
                AdLoader findAdLoader = findAdLoader(positionConfigBean, false);
                if (findAdLoader != null && !isEcpmBelowLimit(positionConfigBean, findAdLoader)) {
                    bindLoaderAndShow(positionConfigBean, findAdLoader, sourceTag);
                    if (!AdRequestBuilder.isLoadedState(bidStrategyType)) {
                        AdRequestBuilder build = AdRequestBuilder.newBuilder().withLabel(positionKey).withUrl(positionId).withIndex(flags).withTitle(sourceTag).withScore(getEcpm()).withCount(getCount()).withState(bidStrategyType).build();
                        AdRequestManager.getInstance(context).requestPositionConfig(build);
                    }
                    long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis5 > 1738923157060L) {
                        System.out.println(currentTimeMillis5 + "");
                    }
                    return;
                }
            }
        }
        if (isFlag8Set() && positionConfigBean != null) {
            vAdPosId = positionConfigBean.getVAdPosId();
            flags = positionConfigBean.getAdPositionType();
            adPositionTypeName = positionConfigBean.getAdPositionTypeName();
            currentAdKey = resolvePositionId();
            AdLoader adLoader = currentLoader;
            if (adLoader != null) {
                applyLoaderConfig(positionConfigBean, adLoader);
                Logger.debug(logTag, positionId + " " + vAdPosId + StringDecoder.decodeString(""));
            }
            long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis6 > 1738923157060L) {
                System.out.println(currentTimeMillis6 + "");
            }
            return;
        }
        if (isFlag128Set() && positionConfigBean != null) {
            vAdPosId = positionConfigBean.getVAdPosId();
            AdLoader findAdLoader2 = findAdLoader(positionConfigBean, true);
            if (findAdLoader2 != null && !isEcpmBelowLimit(positionConfigBean, findAdLoader2)) {
                Logger.info(logTag, positionId + " " + vAdPosId + StringDecoder.decodeString(""));
                adCacheManager.applyConfigAlt(positionConfigBean);
                if (adCallback2 != null) {
                    adCallback2.onAdLoaded();
                }
                long currentTimeMillis7 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis7 > 1738923157060L) {
                    System.out.println(currentTimeMillis7 + "");
                    return;
                }
                return;
            }
        }
        Logger.debug(logTag, StringDecoder.decodeString("") + positionId + StringDecoder.decodeString(""));
        getOrCreateWrapper(sourceTag).setLastAccessTime(SystemClock.uptimeMillis());
        flags = positionConfigBean != null ? positionConfigBean.getAdPositionType() : 0;
        AdRequestBuilder.Builder withHolder = AdRequestBuilder.newBuilder().withLabel(positionKey).withUrl(positionId).withIndex(flags).withTitle(sourceTag).withScore(getEcpm()).withCount(getCount()).withState(bidStrategyType).withHolder(new AdLoadTask(this, sourceTag));
        AdRequestBuilder request = withHolder.withEnabled(adListener != null && adListener.isDismissed()).build();
        AdRequestManager.getInstance(context).requestPositionConfig(request);
        long currentTimeMillis8 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis8 > 1738923157060L) {
            System.out.println(currentTimeMillis8 + "");
        }
    }

    public static String getPositionKey(AdReporter adReporter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = adReporter.positionKey;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static Context getContext(AdReporter adReporter) {
        long currentTimeMillis = System.currentTimeMillis();
        Context context = adReporter.context;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return context;
    }

    private void bindLoaderAndShow(PositionConfigBean positionConfigBean, AdLoader adLoader, String sourceTag) {
        long currentTimeMillis = System.currentTimeMillis();
        AdConfig3 adConfig3 = new AdConfig3();
        adConfig3.setOwner(this);
        adConfig3.setPositionId(positionId);
        adConfig3.setAdCallback(adCallback2);
        adConfig3.setContext(context);
        adConfig3.setAdListener(adListener);
        adConfig3.setStgId(positionConfigBean.getStgId());
        adConfig3.setAdPositionType(positionConfigBean.getAdPositionType());
        adConfig3.setSourceTag(sourceTag);
        adConfig3.setSourceType(adLoader.getStatus() == 0 ? 0 : 1);
        AdReporter requestManager = adLoader.getRequestManager();
        if (requestManager != null) {
            requestManager.isClosed = true;
            if (requestManager.isFlag32() || requestManager.isFlag64()) {
                if (requestManager.isFlag64()) {
                    adLoader.getReporter().setModuleId(positionConfigBean.getModuleId());
                    adLoader.getReporter().setModuleName(positionConfigBean.getModuleName());
                    adLoader.getReporter().setAdPosName(positionConfigBean.getAdPosName());
                    adLoader.getReporter().setAdPositionType(positionConfigBean.getAdPositionType());
                    adLoader.getReporter().setAdPositionTypeName(positionConfigBean.getAdPositionTypeName());
                }
            } else if (positionConfigBean.isLocalCacheConfig()) {
                adLoader.getReporter().setFailReason(StringDecoder.decodeString(""));
            } else {
                adLoader.getReporter().setFailReason(StringDecoder.decodeString(""));
            }
        }
        adChain = AdEngine.createChain(adConfig3, adLoader);
        isClosed = true;
        appendLog(StringDecoder.decodeString("") + adLoader.getAdInfo().getTag());
        appendLog(StringDecoder.decodeString("") + adLoader.getStatus());
        appendLog(StringDecoder.decodeString("") + adLoader.getPlatform());
        appendLog(StringDecoder.decodeString(""));
        appendLog(StringDecoder.decodeString("") + adLoader.getPriority());
        adCacheManager.applyConfigAlt(positionConfigBean);
        adChain.start();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157060L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }


    private void fillReportType(AdPoolConfig adPoolConfig, AdRequestInfo2 adRequestInfo2) {
        long currentTimeMillis = System.currentTimeMillis();
        adPoolConfig.setLabel(adRequestInfo2.getSlotId());
        if (isFlag32()) {
            adPoolConfig.setPageIndex(3);
        } else if (isFlag64()) {
            adPoolConfig.setPageIndex(4);
        } else if (isFlag2() || isFlag4()) {
            if (isFlag256()) {
                adPoolConfig.setPageIndex(1);
            } else if (isFlag512()) {
                adPoolConfig.setPageIndex(2);
            } else if (isFlag2048()) {
                adPoolConfig.setPageIndex(2);
            } else {
                adPoolConfig.setPageIndex(0);
            }
        } else {
            adPoolConfig.setPageIndex(0);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157061L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

}
