package unnamed;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 广告请求管理器
 */
public class AdRequestManager {
    public static long timeoutMillis = 5000L;
    public String currentAdKey;

    @Deprecated
    public static final String LEGACY_TEXT = StringDecoder.decodeString("");

    private static final int FLAG_1 = 0x1;
    private static final int FLAG_2 = 0x2;
    private static final int FLAG_4 = 0x4;
    private static final int FLAG_8 = 0x8;
    private static final int FLAG_16 = 0x10;
    private static final int FLAG_32 = 0x20;
    private static final int FLAG_64 = 0x40;
    private static final int FLAG_128 = 0x80;
    private static final int FLAG_256 = 0x100;
    private static final int FLAG_1024 = 0x400;
    private static final int FLAG_2048 = 0x800;
    private static final SettingsStore sharedLogger = new SettingsStore();
    private int flags;
    private final String positionKey;
    private final String positionId;
    private long adStartTime;
    private AdChain adChain;        // 广告链
    private AdSlotState adListener;
    private List<AdListener2> listeners = new CopyOnWriteArrayList<>();
    private TextHolder adContext;
    private final Handler mainHandler;
    private final AtomicBoolean loadingFlag = new AtomicBoolean();
    private boolean hasPendingLoad;
    private final SlotController adCacheManager;
    private Context context;
    private String logTag;
    private String vAdPosId;
    private String adPositionTypeName;
    private final AtomicBoolean destroyed2;
    public volatile boolean isRunning;

    /**
     * 构造方法
     */
    public AdRequestManager(Context context, @NonNull TextHolder positionId, AdSlotState iCardDataLoader, AdListener2 iCardCallback) {
        this.context = context;
        // 主线程Handler
        this.mainHandler = new Handler(Looper.getMainLooper());
        if (FeatureFlags.getInstance().shouldDecode(positionId.getText())) {
            // 原始标识需要转换时，保留原始标识并使用转换后的标识
            this.positionKey = positionId.getText();
            this.positionId = FeatureFlags.getInstance().decode(positionKey);
        } else {
            this.positionKey = null;
            this.positionId = positionId.getText();
        }
        this.adListener = iCardDataLoader;
        setListener(iCardCallback);
        this.adContext = positionId;
        this.logTag = StringDecoder.decodeString("") + this.positionId;
        this.destroyed2 = new AtomicBoolean(false);
        this.adCacheManager = new SlotController(this.positionId);
        this.isRunning = false;
    }

    /**
     * 统计API：供外部控制器获取广告统计数据
     */
    public static final class AdStatsApi {

        private final AdRequestManager owner;

        public AdStatsApi(AdRequestManager owner) {
            this.owner = owner;
        }

        /**
         * 获取广告统计数据
         */
        public static Map<String, String> getAdDataMap() {
            long startTime = System.currentTimeMillis();
            Map<String, String> map = AdRequestManager.getStats().getCache();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157054L) {
                System.out.println(elapsed + "");
            }
            return map;
        }

        /**
         * 将广告统计数据写入JSON
         *
         * @param param 目标JSON
         */
        public static void uploadJson(JSONObject param) {
            long startTime = System.currentTimeMillis();
            AdRequestManager.getStats().writeCacheTo(param);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157054L) {
                System.out.println(elapsed + "");
            }
        }

        public static boolean isEnabled() {
            long startTime = System.currentTimeMillis();
            boolean enabled = AdRequestManager.getStats().hasEntries();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157054L) {
                System.out.println(elapsed + "");
            }
            return enabled;
        }

        public void onTrigger() {
            long startTime = System.currentTimeMillis();
            AdRequestManager.getStatsTracker(owner).setStateReady();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157054L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * 更新指定广告来源的价格信息
         *
         * @param cpm
         * @param sourceKey
         */
        public void updatePrice(double cpm, String price, String sourceKey) {
            long startTime = System.currentTimeMillis();
            CacheRecord bag = owner.getOrCreateWrapper(sourceKey);
            MediaInfo entry = bag.getEntry();
            if (entry != null) {
                entry.setSpeed(cpm);
                entry.setWeight(cpm);
                entry.setSubtitle3(price);
                entry.setLabel(price);
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157054L) {
                System.out.println(elapsed + "");
            }
        }

        public void onRefresh() {
            long startTime = System.currentTimeMillis();
            AdRequestManager.getStatsTracker(owner).setStateError();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157054L) {
                System.out.println(elapsed + "");
            }
        }

        public boolean isCanceled() {
            long startTime = System.currentTimeMillis();
            boolean pending = AdRequestManager.isPendingLoad(owner);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157054L) {
                System.out.println(elapsed + "");
            }
            return pending;
        }

        public void handleCallback(AdCallbackHolder.AdConfigBean state) {
            long startTime = System.currentTimeMillis();
            AdRequestManager.getStatsTracker(owner).storeToken(state);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157054L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 广告加载回调
     */
    public static class AdLoadTask implements AdLoadCallback2 {

        private final String positionId;
        private final AdRequestManager owner;

        public AdLoadTask(AdRequestManager owner, String positionId) {
            this.positionId = positionId;
            this.owner = owner;
        }

        private void scheduleRetry() {
            long startTime = System.currentTimeMillis();
            // 检查广告链有效性
            if (AdRequestManager.getAdChain(owner) == null) {
                Logger2.warn(AdRequestManager.getLogTag(owner), StringDecoder.decodeString("") + getPositionKey(owner) + StringDecoder.decodeString("") + ensureLoaded(owner) + StringDecoder.decodeString(""));
                BackgroundExecutor.execute(() -> notifyFailure());
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1738923157056L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            storeRequestId(owner, positionId);
            Logger2.info(AdRequestManager.getLogTag(owner), StringDecoder.decodeString("") + AdRequestManager.ensureLoaded(owner));
            setLoading(owner, false);
            AdRequestManager.getAdChain(owner).start();
            // 下次请求间隔 = 广告链间隔 × 链长度
            int i = owner.getChainLength();
            // 停止旧的延迟任务
            AdRequestManager.getMainHandler(owner).removeCallbacksAndMessages(null);
            AdRequestManager.getMainHandler(owner).postDelayed(() -> {
                long retryStartTime = System.currentTimeMillis();
                retry(owner);
                long retryElapsed = System.currentTimeMillis() - retryStartTime;
                if (retryElapsed > 1738923157056L) {
                    System.out.println(retryElapsed + "");
                }
            }, AdRequestManager.getAdChain(owner).getDelay() * i);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157056L) {
                System.out.println(elapsed + "");
            }
        }

        private void notifyFailure() {
            long startTime = System.currentTimeMillis();
            if (owner.isFlag4()) {
                Logger2.debug(AdRequestManager.getLogTag(owner), StringDecoder.decodeString(""));
                owner.processRequest(positionId);
            }
            // 通知加载失败回调
            if (AdRequestManager.getTracker(owner) != null) {

                AdRequestManager.getTracker(owner).onAdFailed(StringDecoder.decodeString("") + getPositionKey(owner) + StringDecoder.decodeString("") + ensureLoaded(owner) + StringDecoder.decodeString(""));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157056L) {
                System.out.println(elapsed + "");
            }
        }

        private void reportError(String errorMsg) {
            long startTime = System.currentTimeMillis();
            // 记录错误日志
            owner.appendLog(errorMsg);
            if (AdRequestManager.getTracker(owner) != null) {

                AdRequestManager.getTracker(owner).onAdFailed(errorMsg);
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157056L) {
                System.out.println(elapsed + "");
            }
        }

        private void reportBeanError(PositionConfigBean bean) {
            long startTime = System.currentTimeMillis();
            // 记录错误日志
            owner.appendLog(bean.getAdPosName());
            if (AdRequestManager.getTracker(owner) != null) {

                AdRequestManager.getTracker(owner).onAdFailed(bean.getAdPosName() + StringDecoder.decodeString(""));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157056L) {
                System.out.println(elapsed + "");
            }
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            long startTime = System.currentTimeMillis();
            if (owner != null && !owner.isLoading()) {
                if (AdRequestManager.getLoadCallback(owner) != null) {

                    AdRequestManager.getLoadCallback(owner).onFailed(errorCode, errorMsg);
                }
                long waitStartTime = owner.getOrCreateWrapper(positionId).getLastAccessTime();
                if (errorCode == -2) {
                    Logger2.warn(null, StringDecoder.decodeString(""));
                    Logger2.warn(null, StringDecoder.decodeString("") + ensureLoaded(owner) + StringDecoder.decodeString("") + errorCode + " " + errorMsg + StringDecoder.decodeString(""));
                    Logger2.warn(null, StringDecoder.decodeString(""));
                    Logger2.warn(null, StringDecoder.decodeString(""));
                    Logger2.warn(null, StringDecoder.decodeString(""));
                    Logger2.warn(null, StringDecoder.decodeString(""));
                } else {
                    Logger2.warn(null, ensureLoaded(owner) + StringDecoder.decodeString("") + errorCode + " " + errorMsg);
                }
                long waitDuration = SystemClock.uptimeMillis() - waitStartTime;
                Logger2.debug(null, StringDecoder.decodeString("") + ensureLoaded(owner) + StringDecoder.decodeString("") + waitDuration);
                MediaInfo mediaInfo = new MediaInfo();

                mediaInfo.setOwnerHash(owner.hashCode());
                mediaInfo.setPositionId(positionId);
                mediaInfo.setSourceKey(ensureLoaded(owner));
                mediaInfo.setStartTime(waitStartTime);
                if (owner.isFlag64()) {
                    mediaInfo.setEndTime(AdRequestManager.getRequestTime(owner));
                } else {
                    mediaInfo.setEndTime(SystemClock.uptimeMillis());
                }
                // 根据flags标记广告请求来源
                if (owner.isFlag4()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (owner.isFlag64()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (owner.isFlag1024Set()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (owner.isFlag256()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (owner.isFlag512()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (owner.isFlag2048()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                }

                mediaInfo.setLevel(errorCode);
                mediaInfo.setAlias(errorMsg);
                mediaInfo.setFlagsBinary(owner.getFlagsBinary());
                if (AdRequestManager.getConfigLoader(owner) != null) {
                    mediaInfo.setExtras(AdRequestManager.getConfigLoader(owner).getExtras());
                }

                StatsReporter.reportAdDetail(mediaInfo);
                EventReporter3.getInstance(AdRequestManager.getContext(owner)).reportAdEvent(3, AdRequestManager.ensureLoaded(owner), "", "", errorMsg);

                BackgroundExecutor.execute(() -> reportError(errorMsg));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1738923157056L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157056L) {
                System.out.println(elapsed + "");
            }
        }
    }


}
