package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdRequestManager {

  private static final SettingsStore sharedLogger = new SettingsStore();

  public static long timeoutMillis = 5000L;
  private static final int FLAG_4 = 4;
  private static final int FLAG_1 = 1;
  private static final int FLAG_256 = 256;
  private static final int FLAG_2 = 2;
  private static final int FLAG_128 = 128;
  private static final int FLAG_512 = 512;
  private static final int FLAG_16 = 16;
  private static final int FLAG_64 = 64;
  private static final int FLAG_1024 = 1024;
  private static final int FLAG_32 = 32;
  private static final int FLAG_8 = 8;
  private static final int FLAG_2048 = 2048;
  public volatile boolean isRunning;
  private final String positionId;
  private final String positionKey;

  private List<AdListener2> listeners = new CopyOnWriteArrayList<>();

  private AdRequestListener2 listener;
  public String currentAdKey;
  private TextHolder adContext;
  private AdSlotState adListener;
  private final AtomicBoolean loadingFlag = new AtomicBoolean();
  private Context context;

  private final SlotController adCacheManager;
  private int adFlags = 0;
  private DeviceInfo2 adConfigProvider;

  private final AtomicBoolean destroyed2;
  private final Map<String, CacheRecord> adCache = new ConcurrentHashMap<>();

  private boolean destroyed = false;

  private AdLoader currentLoader;
  private AdLoader pendingLoader = null;
  private boolean isClosed;
  private AdCloseListener adCallback2;
  private AdLoadCallback2 adCallback;
  private long startUptime;
  private long lastShowTime;
  private long adStartTime;
  private String adPositionTypeName;
  private String logTag;
  private StringBuilder logBuffer;
  private long requestStartTime;
  private BottomAdItemHolder adListener2;
  private boolean isLoaded;
  private final Handler mainHandler;
  @Deprecated
  public static final String LEGACY_TEXT = StringDecoder.decodeString("");
  private String currentSourceTag;
  private String vAdPosId;
  private int flags;
  private boolean hasPendingLoad;
  private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
  private AdChain adChain;

  public AdRequestManager(Context context, @NonNull TextHolder adLoadListener2) {
    this(context, adLoadListener2, null, null);
  }

  public static SlotController getStatsTracker(AdRequestManager adRequestManager) {
    long startTime = System.currentTimeMillis();
    long endTime;

    SlotController tracker = adRequestManager.adCacheManager;

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }

    return tracker;
  }

  public static void showAd(AdRequestManager adRequestManager, Activity activity, int i, PositionConfigBean positionConfigBean) {
    long startTime = System.currentTimeMillis();
    long endTime;

    adRequestManager.loadAndShow(activity, i, positionConfigBean);

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }
  }

  public static String getLogTag(AdRequestManager adRequestManager) {
    long startTime = System.currentTimeMillis();
    long endTime;

    String tag = adRequestManager.logTag;

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }

    return tag;
  }

  public static int setLoadState(AdRequestManager adRequestManager, int i) {
    long startTime = System.currentTimeMillis();
    long endTime;

    adRequestManager.flags = i;

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }

    return i;
  }

  private void releaseLoader(AdLoader r) {
    long startTime = System.currentTimeMillis();
    long endTime;

    if (r == null) {
      endTime = System.currentTimeMillis();
      long elapsedTime = endTime - startTime;

      if (elapsedTime > 1738923157061L) {
        System.out.println(elapsedTime + "");
      }

      return;
    }

    r.removeListeners();
    r.destroy();

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157061L) {
      System.out.println(elapsedTime + "");
    }
  }

  public static String getAdTag(AdRequestManager adRequestManager) {
    long startTime = System.currentTimeMillis();
    long endTime;

    String tag = adRequestManager.vAdPosId;

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }

    return tag;
  }

  private void runOnWorker() {
    long startTime = System.currentTimeMillis();
    long endTime;

    BackgroundExecutor.execute(() -> notifyResult());

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157060L) {
      System.out.println(elapsedTime + "");
    }
  }


  public static String setRequestId(AdRequestManager adRequestManager, String s2) {
    long startTime = System.currentTimeMillis();
    long endTime;

    adRequestManager.adPositionTypeName = s2;

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }

    return s2;
  }

  public static void prepareLoader(AdRequestManager adRequestManager, PositionConfigBean positionConfigBean, AdLoader adLoadManager2) {
    long startTime = System.currentTimeMillis();
    long endTime;

    adRequestManager.initLoader(positionConfigBean, adLoadManager2);

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }
  }

  private void postListenerTask(Runnable runnable, AdChain adChain1) {
    long startTime = System.currentTimeMillis();
    long endTime;

    BackgroundExecutor.executeFlagged(() -> runOnChain(adChain1, runnable),
            false);
    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }
  }

  public static AdRequestManager copyOf(AdRequestManager adRequestManager) {
    long startTime = System.currentTimeMillis();
    long endTime;

    Context context2 = adRequestManager.context != null ? adRequestManager.context : AppCore.getAppContext();
    AdSlotState listener1 = adRequestManager.adListener != null ? adRequestManager.adListener.copy() : null;
    AdRequestManager newAdLoadManager = new AdRequestManager(context2, adRequestManager.adContext, listener1);

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157058L) {
      System.out.println(elapsedTime + "");
    }

    return newAdLoadManager;
  }

  public static AdLoadCallback2 getAdCallback(AdRequestManager adRequestManager) {
    long startTime = System.currentTimeMillis();
    long endTime;

    AdLoadCallback2 callback = adRequestManager.adCallback;

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }

    return callback;
  }

  public static void bindLoader(AdRequestManager adRequestManager, PositionConfigBean positionConfigBean, AdLoader adLoadManager, String newInstanceStr) {
    long startTime = System.currentTimeMillis();
    long endTime;

    adRequestManager.bindLoaderAndShow(positionConfigBean, adLoadManager, newInstanceStr);

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }
  }

  private void resetFlags() {
    long startTime = System.currentTimeMillis();
    long endTime;

    adFlags = 0;

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157058L) {
      System.out.println(elapsedTime + "");
    }
  }

  public static void reportEvent(String key, boolean value) {
    long startTime = System.currentTimeMillis();
    long endTime;


    sharedLogger.putBoolean(key, value);

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }
  }

  public static long getRequestTime(AdRequestManager adRequestManager) {
    long startTime = System.currentTimeMillis();
    long endTime;

    long requestTime = adRequestManager.adStartTime;

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }

    return requestTime;
  }

  /**
   * Delivers the high-eCPM item result, or reports failure when there is none.
   */
  private void dispatchLoad() {
    long startTime = System.currentTimeMillis();
    long endTime;

    if (highEcpmItem != null) {
      String sourceTag = StatsReporter.getPlatformId();
      getOrCreateWrapper(sourceTag).setLastAccessTime(lastShowTime);
      if (highEcpmItem.isSuccess()) {
        new AdLoadTask(this, sourceTag).onSuccess(highEcpmItem);
      } else {
        new AdLoadTask(this, sourceTag).onFailed(-1, highEcpmItem.errorMsg);
      }
    } else {
      AdCloseListener closeListener = adCallback2;
      if (closeListener != null) {
        closeListener.onAdFailed(StringDecoder.decodeString(""));
      }
    }
    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }
  }

  public static void triggerRelease(AdRequestManager adRequestManager) {
    long startTime = System.currentTimeMillis();
    long endTime;

    adRequestManager.release();

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }
  }

  private void requestAdWithPosition() {
    long startTime = System.currentTimeMillis();
    long endTime;

    PositionConfigBean item = AdPositionCache.getPositionConfig(positionId);
    String sourceTag = StatsReporter.getPlatformId();

    BackgroundExecutor.execute(() -> forwardRequest(item, sourceTag));

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }
  }

  private void finishRequest() {
    long startTime = System.currentTimeMillis();
    long endTime;

    Logger2.log(logTag, this + StringDecoder.decodeString(""));
    loadingFlag.set(true);
    AdCloseListener closeListener = adCallback2;
    if (closeListener != null) {
      closeListener.onClose(null);
    }

    AdLoader loader = getLoader();
    if (loader != null) {
      if (!AdPolicyManager.getInstance().canLoad(this)) {
        Logger2.log(logTag, this + StringDecoder.decodeString(""));
      } else if (loader.canRelease()) {
        Logger2.log(logTag, this + StringDecoder.decodeString("") + loader);
        releaseLoader(loader);
      }
    }

    context = null;
    adListener = null;

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }
  }

  /**
   * Delivers the held item's result, or reports failure when there is none.
   */
  private void notifyResult() {
    long startTime = System.currentTimeMillis();
    long endTime;

    Logger2.log(logTag, StringDecoder.decodeString(""));
    BottomAdItemHolder holder = adListener2;
    if (holder != null && holder.getItem() != null) {
      String sourceTag = StatsReporter.getPlatformId();
      getOrCreateWrapper(sourceTag).setLastAccessTime(SystemClock.uptimeMillis());
      if (adListener2.getItem().isSuccess()) {
        new AdLoadTask(this, sourceTag).onSuccess(adListener2.getItem());
      } else {
        new AdLoadTask(this, sourceTag).onFailed(-1, adListener2.getItem().errorMsg);
      }
    } else {
      AdCloseListener closeListener = adCallback2;
      if (closeListener != null) {
        closeListener.onAdFailed(StringDecoder.decodeString(""));
      }
    }

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }
  }

  private void scheduleLoad() {
    long startTime = System.currentTimeMillis();
    long endTime;

    BackgroundExecutor.execute(() -> dispatchLoad());

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157060L) {
      System.out.println(elapsedTime + "");
    }
  }

  private void reportAdPosition(PositionConfigBean positionConfig, int reason) {
    long startTime = System.currentTimeMillis();
    long endTime;

    MediaInfo mediaInfo = new MediaInfo();
    AdSlotState slotState = adListener;
    if (slotState != null) {
      mediaInfo.setSlotId(slotState.getSlotId());
      mediaInfo.setPositionId(positionId);
      mediaInfo.setSlotKey(adListener.getSlotId());
      mediaInfo.setExtras(adListener.getExtras());
    }
    if (positionConfig == null) {
      positionConfig = AdPositionCache.getPositionConfig(positionId);
    }
    if (positionConfig != null) {
      mediaInfo.setCpAdPosId(positionConfig.getCpAdPosId());
      mediaInfo.setVAdPosId(positionConfig.getVAdPosId());
      mediaInfo.setVadPosName(positionConfig.getVadPosName());
      mediaInfo.setAdPosName(positionConfig.getAdPosName());
      mediaInfo.setAdPositionType(positionConfig.getAdPositionType());
      mediaInfo.setAdPositionTypeName(positionConfig.getAdPositionTypeName());
      mediaInfo.setUrl2(StringDecoder.decodeString(""));
      mediaInfo.setTypeCode(String.valueOf(reason));
      mediaInfo.setSubtitle(StringDecoder.decodeString(""));
      mediaInfo.setBanner(positionConfig.getStgId());
      mediaInfo.setPageUrl(positionConfig.getStgName());
      mediaInfo.setRemoteId(positionConfig.getCrowdId());
      mediaInfo.setModuleId(positionConfig.getModuleId());
      mediaInfo.setSourceUrl(positionConfig.getModuleName());
      mediaInfo.setLimitValue(positionConfig.getEcpmLimit());
      mediaInfo.setSourceTag(currentSourceTag);
    }
    StatsReporter.reportAdFill(mediaInfo, getRequestInfo(), 701, StringDecoder.decodeString(""));

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157061L) {
      System.out.println(elapsedTime + "");
    }
  }

  public static boolean isPendingLoad(AdRequestManager adRequestManager) {
    long startTime = System.currentTimeMillis();
    long endTime;

    boolean pending = adRequestManager.hasPendingLoad;

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }

    return pending;
  }

  private boolean hasFlag(int i2) {
    long startTime = System.currentTimeMillis();
    long endTime;

    boolean result = (adFlags & i2) == i2;

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157058L) {
      System.out.println(elapsedTime + "");
    }

    return result;
  }
}
