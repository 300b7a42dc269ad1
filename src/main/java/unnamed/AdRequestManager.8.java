package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

// Drives ad requests for one ad position. AdLoadTask receives the position config and
// decides between the cached, preloaded and freshly loaded paths.
public class AdRequestManager {
    private static final SettingsStore sharedLogger = new SettingsStore();
    private List<AdListener2> listeners = new CopyOnWriteArrayList<>();
    private static final int FLAG_1 = 1;
    private static final int FLAG_2 = 2;
    private static final int FLAG_4 = 4;
    private static final int FLAG_8 = 1 << 3;
    private static final int FLAG_16 = 1 << 4;
    private static final int FLAG_32 = 1 << 5;
    private static final int FLAG_64 = 1 << 6;
    private static final int FLAG_128 = 1 << 7;
    private static final int FLAG_256 = 1 << 8;
    private static final int FLAG_512 = 1 << 9;
    private static final int FLAG_2048 = 1 << 11;
    private static final int BUFFER_SIZE = 1 << 10;

    public static long timeoutMillis = 5000L;

    private Context context;

    private final
    String positionId;

    public volatile
    boolean isRunning;
    private int
    flags;

    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private long startUptime;
    private long adStartTime;
    private long requestStartTime;
    private AdChain adChain;
    public String currentAdKey;

    @Deprecated
    public static final
    String EMPTY_TEXT = StringDecoder.decodeString("");

    public static
    class AdLoadTask implements AdLoadCallback2 {

        private final AdRequestManager owner;
        private final String positionId;
        public AdLoadTask(
                AdRequestManager owner,
                String httpPositionId
        ) {
            this.owner = owner;
            this.positionId = httpPositionId;
        }

        @Override
        public
        void onBeanLoaded(PositionConfigBean bean) {
            long start = System.currentTimeMillis();

            if (owner == null || owner.isLoading()) {
                long end = System.currentTimeMillis();
                long d = end - start;
                if (d > 1738923157055L) {
                    System.out.println(d + "");
                }
                return;
            }
            if (AdRequestManager.getLoadCallback(owner) != null) {
                AdRequestManager.getLoadCallback(owner).onBeanLoaded(bean);
            }
            AdRequestManager.setVAdPosId(owner, bean.getVAdPosId());
            AdRequestManager.setLoadState(owner, bean.getAdPositionType());
            AdRequestManager.setRequestId(owner, bean.getAdPositionTypeName());

            AdRequestManager.getStatsTracker(owner).fillConfig(bean, positionId);
            if (owner.isFlag64() || owner.isFlag1024Set()) {
                owner.currentAdKey = String.valueOf(bean.getAdPositionType());
            } else {
                owner.currentAdKey = owner.resolvePositionId();
            }

            if (bean.isAutoStrategy() || bean.isBidStrategy()) {
                Logger2.logDebug(StatsReporter.logTag, owner.getLogTag() + StringDecoder.decodeString(""));
                FeatureFlags.getInstance().refresh();
            }
            if (owner.isFlag1Set()) {
                if (!TextUtils.isEmpty(AdRequestManager.getAdTag(owner))) {
                    if (AdPolicyManager.getInstance().checkPolicy(AdRequestManager.getAdTag(owner), owner)) {
                        Logger2.logWarn(AdRequestManager.getTag(owner), StringDecoder.decodeString("") + AdRequestManager.getPositionIdStr(owner) + StringDecoder.decodeString("") + AdRequestManager.getAdTag(owner) + StringDecoder.decodeString(""));

                        long end = System.currentTimeMillis();
                        long d = end - start;
                        if (d > 1738923157055L) {
                            System.out.println(d + "");
                        }
                        return;
                    } else {
                        Logger2.logWarn(AdRequestManager.getTag(owner), StringDecoder.decodeString("") + AdRequestManager.getPositionIdStr(owner) + StringDecoder.decodeString("") + AdRequestManager.getAdTag(owner) + StringDecoder.decodeString(""));
                    }
                }
                AdLoader adLoader = AdRequestManager.fetchAdLoader(owner, bean, false);
                if (adLoader != null) {
                    AdRequestManager.bindLoader(owner, bean, adLoader, positionId);
                    long end = System.currentTimeMillis();
                    long d = end - start;
                    if (d > 1738923157055L) {
                        System.out.println(d + "");
                    }
                    return;
                }
            }

            if (owner.isFlag8Set() && AdRequestManager.getPendingLoader(owner) != null) {
                AdRequestManager.prepareLoader(owner, bean, AdRequestManager.getPendingLoader(owner));
                Logger2.logWarn(AdRequestManager.getTag(owner), AdRequestManager.getPositionIdStr(owner) + " " + AdRequestManager.getAdTag(owner) + StringDecoder.decodeString(""));
                long end = System.currentTimeMillis();
                long d = end - start;
                if (d > 1738923157055L) {
                    System.out.println(d + "");
                }
                return;
            }
            if (owner.isFlag128Set()) {
                if (AdRequestManager.fetchAdLoader(owner, bean, true) != null) {
                    Logger2.logInfo(AdRequestManager.getTag(owner), AdRequestManager.getPositionIdStr(owner) + " " + AdRequestManager.getAdTag(owner) + StringDecoder.decodeString(""));
                    AdRequestManager.getStatsTracker(owner).applyConfigAlt(bean);
                    if (AdRequestManager.getTracker(owner) != null) {
                        AdRequestManager.getTracker(owner).onAdLoaded();
                    }
                    long end = System.currentTimeMillis();
                    long d = end - start;
                    if (d > 1738923157055L) {
                        System.out.println(d + "");
                    }
                    return;
                }
            }
            AdRequestManager.getStatsTracker(owner).applyConfig(bean);
            int policySize;
            int adPositionType = bean.getAdPositionType();
            policySize = FeatureFlags.getInstance().getCacheRecord(adPositionType).size;
            CacheRecord wrapper = owner.getOrCreateWrapper(positionId);
            long oldTimestamp = wrapper.getLastAccessTime();
            // Empty config that still carries a strategy id: report it and stop here.
            if (bean.isEmpty() && !TextUtils.isEmpty(bean.getStgId())) {
                MediaInfo wrap = MediaInfo.ofBean(bean);
                wrap.setOwnerHash(owner.hashCode());
                StatsReporter.applyLimitConfig(wrap, bean);
                wrap.setTag(positionId);
                wrap.setPositionKey(AdRequestManager.getPositionIdStr(owner));
                wrap.setTimestamp(SystemClock.uptimeMillis());

                if (owner.isFlag4()) {
                    wrap.setSubtitle(StringDecoder.decodeString(""));
                } else {
                    if (owner.isFlag64()) {
                        wrap.setSubtitle(StringDecoder.decodeString(""));
                    } else if (owner.isFlag1024Set()) {
                        wrap.setSubtitle(StringDecoder.decodeString(""));
                    } else if (owner.isFlag256()) {
                        wrap.setSubtitle(StringDecoder.decodeString(""));
                    } else if (owner.isFlag512()) {
                        wrap.setSubtitle(StringDecoder.decodeString(""));
                    } else if (owner.isFlag2048()) {
                        wrap.setSubtitle(StringDecoder.decodeString(""));
                    } else {
                        wrap.setSubtitle(bean.isConfigFromCache() ? StringDecoder.decodeString("") : StringDecoder.decodeString(""));
                    }
                }
                wrap.setHidden(bean.isConfigFromCache());
                if (owner.isFlag64()) {
                    wrap.setOffset(AdRequestManager.getRequestTime(owner));
                } else {
                    wrap.setOffset(SystemClock.uptimeMillis());
                }
                wrap.setLevel(0);
                wrap.setStartOffset(policySize);
                wrap.setFlagsBinary(owner.getFlagsBinary());

                if (AdRequestManager.getConfigLoader(owner) != null) {
                    wrap.setExtras(AdRequestManager.getConfigLoader(owner).getExtras());
                }
                StatsReporter.reportAdDetail(wrap);

                Logger2.logWarn(AdRequestManager.getTag(owner), AdRequestManager.getPositionIdStr(owner) + " " + AdRequestManager.getAdTag(owner) + StringDecoder.decodeString(""));
                BackgroundExecutor.execute(
                        () -> {
                            owner.reportBeanError(bean);
                        }
                );

                long end = System.currentTimeMillis();
                long d = end - start;
                if (d > 1738923157055L) {
                    System.out.println(d + "");
                }


                return;
            }

            long now = SystemClock.uptimeMillis();

            wrapper.setTimestamp(now);
            MediaInfo wrap = MediaInfo.ofBean(bean);
            wrap.setTag(positionId);
            wrap.setPositionKey(AdRequestManager.getPositionIdStr(owner));
            wrap.setPriority(bean.getFillAdTargetNum());
            wrap.setTimestamp(now);
            if (owner.isFlag4()) {
                wrap.setSubtitle(StringDecoder.decodeString(""));
            } else {
                if (owner.isFlag64()) {
                    wrap.setSubtitle(StringDecoder.decodeString(""));
                } else if (owner.isFlag1024Set()) {
                    wrap.setSubtitle(StringDecoder.decodeString(""));
                } else if (owner.isFlag256()) {
                    wrap.setSubtitle(StringDecoder.decodeString(""));
                } else if (owner.isFlag512()) {
                    wrap.setSubtitle(StringDecoder.decodeString(""));
                } else if (owner.isFlag2048()) {
                    wrap.setSubtitle(StringDecoder.decodeString(""));
                } else {
                    wrap.setSubtitle(bean.isConfigFromCache() ? StringDecoder.decodeString("") : StringDecoder.decodeString(""));
                }
            }
            wrap.setStartOffset(policySize);
            wrap.setHidden(bean.isConfigFromCache());
            wrap.setVisible(bean.isUsePresetCache());
            wrap.setChannel(bean.getUseLocalStgReason());
            wrap.setFlagsBinary(owner.getFlagsBinary());

            if (AdRequestManager.getConfigLoader(owner) != null) {
                wrap.setExtras(AdRequestManager.getConfigLoader(owner).getExtras());
            }

            wrap.setRatio(owner.getEcpm());
            StatsReporter.applyLimitConfig(wrap, bean);
            wrapper.setEntry(wrap);

            MediaInfo progress = MediaInfo.ofBean(bean);
            StatsReporter.applyLimitConfig(progress, bean);
            progress.setTag(positionId);
            progress.setOwnerHash(owner.hashCode());

            progress.setPositionKey(AdRequestManager.getPositionIdStr(owner));
            progress.setTimestamp(oldTimestamp);
            if (owner.isFlag4()) {
                progress.setSubtitle(StringDecoder.decodeString(""));
            } else {
                if (owner.isFlag64()) {
                    progress.setSubtitle(StringDecoder.decodeString(""));
                } else if (owner.isFlag1024Set()) {
                    progress.setSubtitle(StringDecoder.decodeString(""));
                } else if (owner.isFlag256()) {
                    progress.setSubtitle(StringDecoder.decodeString(""));
                } else if (owner.isFlag512()) {
                    progress.setSubtitle(StringDecoder.decodeString(""));
                } else if (owner.isFlag2048()) {
                    progress.setSubtitle(StringDecoder.decodeString(""));
                } else {
                    progress.setSubtitle(bean.isConfigFromCache() ? StringDecoder.decodeString("") : StringDecoder.decodeString(""));
                }
            }
            progress.setHidden(bean.isConfigFromCache());
            progress.setChannel(bean.getUseLocalStgReason());
            if (owner.isFlag64()) {
                progress.setOffset(AdRequestManager.getRequestTime(owner));
            } else {
                progress.setOffset(SystemClock.uptimeMillis());
            }
            progress.setLevel(0);
            progress.setStartOffset(policySize);

            progress.setFlagsBinary(owner.getFlagsBinary());
            if (AdRequestManager.getConfigLoader(owner) != null) {
                progress.setExtras(AdRequestManager.getConfigLoader(owner).getExtras());
            }

            StatsReporter.reportAdDetail(progress);

            owner.appendLog(StringDecoder.decodeString("") + AdRequestManager.getPositionKey(owner));
            owner.appendLog(StringDecoder.decodeString("") + AdRequestManager.getPositionIdStr(owner));
            owner.appendLog(StringDecoder.decodeString("") + bean.getCpAdPosId());
            owner.appendLog(StringDecoder.decodeString("") + bean.getVAdPosId());
            owner.appendLog(StringDecoder.decodeString("") + bean.getAdPosName());
            owner.appendLog(StringDecoder.decodeString("") + bean.getStgId());

            Logger2.logInfo(AdRequestManager.getTag(owner), StringDecoder.decodeString("") + AdRequestManager.getPositionKey(owner) + StringDecoder.decodeString("") + AdRequestManager.getPositionIdStr(owner) + StringDecoder.decodeString(""));
            Logger2.logInfo(AdRequestManager.getTag(owner), StringDecoder.decodeString("") + AdRequestManager.getPositionKey(owner) + StringDecoder.decodeString("") + AdRequestManager.getPositionIdStr(owner) + StringDecoder.decodeString("") + bean.getVAdPosId());


            AdRequestManager.loadWithCallback(owner, positionId, bean, () -> {
                owner.scheduleRetry();
            });
            long end = System.currentTimeMillis();
            long d = end - start;
            if (d > 1738923157055L + 1) {
                System.out.println(d + "");
            }
        }


    }


}
