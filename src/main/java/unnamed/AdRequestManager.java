/*
 * Coordinates loading and showing of ads for a single ad position. A public entry point clears the
 * adFlags bitmask, sets its mode bits and calls requestAd. requestAd either stops early, replays a
 * held high-eCPM or bottom item, or fetches the position config on a background thread and enters
 * loadAndShow. loadAndShow first tries pooled loaders; failing that, it asks AdConfigLoader for
 * the config with an AdLoadTask attached, whose success path builds an AdChain through
 * AdLoadDispatcher and then schedules a delayed cancel. The AdCloseListener built by
 * bindAdCallback routes load, failure, show and close events back into the manager. Per-key
 * CacheRecord entries in adCache carry the timing and report state these steps share.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.blankj.utilcode.util.ToastUtils;
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

// Drives ad requests for one ad position. AdLoadTask receives the position config and
// decides between the cached, preloaded and freshly loaded paths.
/**
 * 广告请求管理器 - 用于管理广告的加载、展示和状态
 * 广告请求管理器
 * 广告请求管理
 */
public class AdRequestManager {

  /**
   * Process-wide store shared by every manager instance. reportEvent writes booleans into it and
   * recordStat writes ints. AdStatsApi reads it back as a map, copies it into JSON or asks whether
   * it holds entries.
   */
  private static final SettingsStore sharedLogger = new SettingsStore();

  public static long timeoutMillis = 5000L;
  /**
   * Single-bit masks for adFlags. Each value is a distinct power of two, so several modes can be
   * OR-ed into one int and tested independently by hasFlag. For example, FLAG_32 << 4 equals 512.
   */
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
  /**
   * Cleared by requestAd at the start of each request that passes its early checks. Set by the
   * close listener's onAdFailed when the failure message equals the decoded text compared there.
   * isWaitingResult exposes it.
   */
  public volatile boolean isRunning;
  // 存放当前请求的广告位id
  private final String positionId;
  /**
   * Holds the raw identifier text only when FeatureFlags asked for it to be converted; otherwise
   * it is null. It is used as-is for the findAdLoader pool lookups and for PageConfig labels, so
   * those see null in the plain case.
   */
  private final String positionKey;

  /**
   * Copy-on-write list passed to the AdCloseListener that bindAdCallback builds; addListener
   * appends to this same list. Copy-on-write lets a caller add entries while another thread
   * iterates the list.
   */
  private List<AdListener> listeners = new CopyOnWriteArrayList<>();

  private AdListener listener;
  /**
   * Key under which loaders are saved and cached. It is set to the resolved position id, or to the
   * ad position type as text under bits 64 and 1024, or to the pool key that findAdLoader picked.
   * The instance getPositionId returns this value, not positionId.
   */
  public String currentAdKey; // 当前Key
  private TextHolder adContext;
  private AdSlotState adListener;
  /**
   * Set by finishRequest, and this class never clears it. Once it is set, isLoading is true and
   * the AdLoadTask callbacks, showWithPositionConfig and showChainAd return without acting. The
   * close listener's onAdLoaded caches loaders only in this state.
   */
  private final AtomicBoolean loadingFlag = new AtomicBoolean();
  private Context context;

  /**
   * SlotController for this position, created last in the constructor. Request timing, slot
   * binding, config application and load results are passed to it throughout the class.
   */
  private final SlotController adCacheManager;
  /**
   * Bitmask of the current request mode. Each public entry point clears it with resetFlags, ORs in
   * its bits and then calls requestAd; requestLoad alone adds bit 16 without clearing. It is
   * separate from flags, which holds the ad position type.
   */
  private int adFlags = 0;
  /**
   * Set together with bit 4 by setCallback. processRequest reads it for age, device and score
   * fields, and getEcpm reads it. processRequest clears it after reporting a record that was not
   * yet ready.
   */
  private CachedAdInfo adConfigProvider;

  /**
   * Lets a single loadAndShow request claim the work at a time. The bit-1 path claims it with
   * compareAndSet; resetLoadingState (run from the load and failure callbacks) and cancel release
   * it.
   */
  private final AtomicBoolean requestInProgress;
  /**
   * Per-key CacheRecord map. Keys are source tags, platform ids or pool keys, and
   * getOrCreateWrapper fills the map lazily on first lookup.
   */
  private final Map<String, CacheRecord> adCache = new ConcurrentHashMap<>();

  /**
   * Set when loadAndShow hands a loader to show, and cleared at the start of each requestAd that
   * passes its early checks. While set, getLoader falls back to fetchLoaders when the chain's
   * loader is missing or expired, and isAdEnabled returns false.
   */
  private boolean destroyed = false;

  /**
   * Loader supplied by setCurrentLoader together with bit 8. In bit-8 mode, loadAndShow builds a
   * chain around it through startChain.
   */
  private AdLoader currentLoader;
  /**
   * Loader most recently handed to show by loadAndShow. processRequest may report it instead of
   * the chain's loader for the same key, bindPendingLoader attaches it to the chain, and in bit-8
   * mode AdLoadTask.onSuccess starts a chain on it.
   */
  private AdLoader pendingLoader = null;
  /**
   * Set by bindLoaderAndShow, both on this manager and on the manager that owns the reused loader.
   * isLoaded returns this field.
   */
  private boolean isClosed;
  /**
   * Wrapped listener built by bindAdCallback. Load, failure, show and close outcomes of this
   * manager are reported through it, and getTracker and getConfig expose it.
   */
  private AdCloseListener adCallback2;
  /**
   * Built by showWithPositionConfig when the cache has no position config; its onSuccess shows the
   * ad with the fetched config. getAdCallback exposes it.
   */
  private PositionConfigCallback adCallback;
  /**
   * Uptime taken at the start of loadAndShow(config, tag). requestAd(String, ...) uses the time
   * elapsed since then as the LoadRequest's timeoutMillis.
   */
  private long startUptime;
  /**
   * Set by requestWithHighEcpm. dispatchLoad stamps it as the record's last access time, so the
   * wait that onFailed measures starts at this moment.
   */
  private long lastShowTime;
  /**
   * Also set by requestWithHighEcpm. In bit-64 mode it is reported as the end time in onFailed and
   * as the offset in onSuccess, in place of the current uptime.
   */
  private long adStartTime;
  private String adPositionTypeName;
  private String logTag;
  /**
   * Created lazily. appendLog adds to it only while logging is enabled, and getBufferedText
   * returns its content.
   */
  private StringBuilder logBuffer;
  private long requestStartTime;
  /**
   * Set by setListener together with bit 1024. notifyResult replays its item as a success or a
   * failure.
   */
  private BottomAdItemHolder bottomAdHolder;
  /**
   * Cleared when an old chain is destroyed and by scheduleRetry, and set by the close listener's
   * onAdClosed. The debug toast in requestAd(String, ...) checks it.
   */
  private boolean isLoaded;
  /**
   * Main-looper handler that holds the delayed cancel posted by scheduleRetry. cancel and
   * scheduleRetry remove all of its callbacks before and after use.
   */
  private final Handler mainHandler;
  @Deprecated
  public static final String LEGACY_TEXT = StringDecoder.decodeString("");
  private String currentSourceTag;
  /**
   * Copied from each position config. It is the key handed to AdDispatcher.tryHandle and the ad
   * unit used for the stats-pool lookup.
   */
  private String vAdPosId;
  /**
   * Ad position type from the latest config, or 0 when loadAndShow runs without a config.
   * getRequestType maps it, and its text form from getStateText and getStatusText serves as a pool
   * key.
   */
  private int flags;
  private boolean hasPendingLoad;
  private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
  /**
   * Head of the current chain. startChain, bindLoaderAndShow or applyChain replace it, and
   * requestAd(String, ...) destroys the old one before a new one is built.
   */
  private AdChain adChain;        // 广告链
  @Deprecated
  public static final String TAG = StringDecoder.decodeString("");
  /**
   * Process-wide registry behind registerPosition, unregisterPosition and isSlotRegistered.
   */
  private static final PositionRegistry REGISTRY = new PositionRegistry();
  /**
   * Set by cancel and by setCancelled.
   */
  private boolean cancelled;
  private String currentSourceKey;
  private AdStrategy adStrategy;
  private PositionConfigCallback loadCallback;
  @Deprecated
  public static final String EMPTY_TEXT = StringDecoder.decodeString("");
  private int stateCode;
  /**
   * Created on the first getAdSource call and reused afterwards, so later changes to adFlags or
   * currentAdKey do not switch the source.
   */
  private AdSource adStore;
  private String cachedAdPosId;
  private MediaInfo sessionInfo;
  private static final int BUFFER_SIZE = 1 << 10;
  public static long defaultTimeoutMillis = 5000L;

  /**
   * Builds a manager with no slot state and no listener by delegating to the four-argument
   * constructor.
   */
  public AdRequestManager(Context context, @NonNull TextHolder adLoadListener2) {
    this(context, adLoadListener2, null, null);
  }

  /**
   * Static access to the SlotController, used by the anonymous listener and by the nested classes.
   */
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

  /**
   * Static bridge so that the showWithPositionConfig callback can run the private loadAndShow with
   * a config it has just fetched.
   */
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

  /**
   * Returns the logTag field. The instance getLogTag returns positionId instead.
   */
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

  /**
   * Writes the ad position type into flags, not into adFlags, and returns it unchanged.
   */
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

  /**
   * Removes the loader's listeners before destroying it. A null loader is ignored.
   */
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

  /**
   * Returns vAdPosId, the key used with AdDispatcher.
   */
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

  /**
   * Bit-1024 path: replays the held bottom item through notifyResult on a background thread.
   */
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


  /**
   * Writes into adPositionTypeName. scheduleRetry passes the task's key here, which replaces the
   * type name that came from the config.
   */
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

  /**
   * Static bridge for AdLoadTask's bit-8 branch into startChain.
   */
  public static void prepareLoader(AdRequestManager adRequestManager, PositionConfigBean positionConfigBean, AdLoader adLoadManager2) {
    long startTime = System.currentTimeMillis();
    long endTime;

    adRequestManager.startChain(positionConfigBean, adLoadManager2);

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }
  }

  /**
   * Last hop of chain building: the loadAllAds callback lands here, and the chain is installed and
   * the follow-up run in a background task submitted with false as the executor flag.
   */
  private void postListenerTask(Runnable runnable, AdChain adChain1) {
    long startTime = System.currentTimeMillis();
    long endTime;

    BackgroundExecutor.executeFlagged(() -> applyChain(adChain1, runnable),
            false);
    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }
  }

  /**
   * Makes a fresh manager for the same TextHolder, so the constructor resolves the id again. It
   * uses the old context, or the app context when that is null, and a copy of the slot state; the
   * listener is not carried over.
   */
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

  public static PositionConfigCallback getAdCallback(AdRequestManager adRequestManager) {
    long startTime = System.currentTimeMillis();
    long endTime;

    PositionConfigCallback callback = adRequestManager.adCallback;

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

  /**
   * Clears every mode bit. Entry points call it first so that bits left over from the previous
   * mode cannot leak into the next request.
   */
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

  /**
   * Writes a boolean into the process-wide store shared by every manager.
   */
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

  /**
   * Returns adStartTime, which requestWithHighEcpm stores.
   */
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
    // Bit-32 path, run on a background thread. The result goes through a new AdLoadTask keyed by
    // the current platform id. That key's record is stamped with lastShowTime first, so a later
    // onFailed measures the wait from that earlier moment.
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

  /**
   * Static bridge to resetLoadingState, called by the close listener on load and on failure.
   */
  public static void triggerRelease(AdRequestManager adRequestManager) {
    long startTime = System.currentTimeMillis();
    long endTime;

    adRequestManager.resetLoadingState();

    endTime = System.currentTimeMillis();
    long elapsedTime = endTime - startTime;

    if (elapsedTime > 1738923157062L) {
      System.out.println(elapsedTime + "");
    }
  }

  /**
   * Default path of requestAd. It reads the cached config, which may be null, and the platform id
   * on the current thread, then enters loadAndShow on a background thread through forwardRequest.
   */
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

  /**
   * Teardown run by refreshAsync. Setting loadingFlag first makes later callbacks bail out. The
   * loader is released only when AdDispatcher still allows this manager to load and the loader
   * reports it can be released. Context and slot state are dropped last.
   */
  private void finishRequest() {
    long startTime = System.currentTimeMillis();
    long endTime;

    Logger2.log(logTag, this + StringDecoder.decodeString(""));
    loadingFlag.set(true);
    AdCloseListener closeListener = adCallback2;
    if (closeListener != null) {
      closeListener.setListener(null);
    }

    AdLoader loader = getLoader();
    if (loader != null) {
      if (!AdDispatcher.getInstance().canLoad(this)) {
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
    // Same flow as dispatchLoad for the bottom item, except that the record is stamped with the
    // current uptime, so the measured wait starts now rather than at an earlier show.
    long startTime = System.currentTimeMillis();
    long endTime;

    Logger2.log(logTag, StringDecoder.decodeString(""));
    BottomAdItemHolder holder = bottomAdHolder;
    if (holder != null && holder.getItem() != null) {
      String sourceTag = StatsReporter.getPlatformId();
      getOrCreateWrapper(sourceTag).setLastAccessTime(SystemClock.uptimeMillis());
      if (bottomAdHolder.getItem().isSuccess()) {
        new AdLoadTask(this, sourceTag).onSuccess(bottomAdHolder.getItem());
      } else {
        new AdLoadTask(this, sourceTag).onFailed(-1, bottomAdHolder.getItem().errorMsg);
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

  /**
   * Posts dispatchLoad to a background thread. requestAd already calls this from a background
   * task, so the work runs two hops later.
   */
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

  /**
   * Builds a fill report with code 701 when loadAndShow(activity, ...) found no usable loader.
   * Slot fields come from adListener when it is set. The config falls back to the cache for
   * positionId. The reason is stored as text, so 3 becomes "3".
   */
  private void reportAdPosition(PositionConfigBean positionConfig, int reason) {
    long startTime = System.currentTimeMillis();
    long endTime;

    MediaInfo mediaInfo = new MediaInfo();
    AdSlotState slotState = adListener;
    if (slotState != null) {
      mediaInfo.setSlotKey(slotState.getSlotId());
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

  /**
   * Static read of hasPendingLoad, used by AdStatsApi.isCanceled.
   */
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

  /**
   * True only when every bit of the mask is set. For example, with adFlags 514 (512|2),
   * hasFlag(2), hasFlag(512) and hasFlag(514) are true and hasFlag(32) is false.
   */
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

    /**
     * Builds a fresh chain for a fetched config. It returns without ever running request when the
     * config has neither an ad config nor a bid strategy. request runs only after the new chain
     * has been installed.
     */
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

        // The old chain is destroyed before the new one is requested. In debug mode, a toast warns
        // when an unexpired loader not yet marked loaded is about to be dropped with it.
        if (adChain != null) {
            if (AppCore.isDebugMode()) {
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
        // Time since loadAndShow started, passed on as the request's timeoutMillis. For example, a
        // start at uptime 10000 and now 10350 gives 350.
        long elapsedTime = SystemClock.uptimeMillis() - startUptime;
        // The request counts as async when any of bits 2, 4, 32, 64 or 1024 is set.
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
        loadRequest.requestManager = adPosition;
        loadRequest.positionConfig = positionConfigBean2;
        loadRequest.textHolder = textHolder;
        loadRequest.timeoutMillis = timeoutMillis;

        Runnable dispatch = () -> {
            buildChain(loadRequest, request);
        };

        // With async enabled in the app config, chain building moves to TaskExecutor; otherwise it
        // runs on the calling thread.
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

    /**
     * Writes an int into the process-wide store shared by every manager.
     */
    public static void recordStat(String string, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        sharedLogger.putInt(string, i);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
    }

    /**
     * Sends a failure result to the slot controller through reportFailure on a background thread.
     */
    private void runOnWorker(AdResult adResult) {
        long currentTimeMillis = System.currentTimeMillis();
        BackgroundExecutor.execute(() -> {
            reportFailure(adResult);
        });
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157058L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
    }

    /**
     * Shows the current chain unless finishRequest has run. It records the request and reports the
     * position and slot pair before the chain shows on the activity. Nothing happens when there is
     * no chain.
     */
    private void showChainAd(Activity activity, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!isLoading()) {
            AdChain adChain = this.adChain;
            if (adChain != null) {
                adCacheManager.recordRequest(this, positionId, adChain.getSlotKey());
                StatsReporter.reportPair(positionId, this.adChain.getSlotKey());
                this.adChain.showOnActivity(activity, i);
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
    }

    /**
     * Asks the slot controller to load for this manager. If a request is still marked in progress,
     * it also reports a failure with code 500 on a background thread.
     */
    private void onLoadFinished(AdLoader sdkAdLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        adCacheManager.loadAd(this);
        if (requestInProgress.get()) {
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

    /**
     * Returns the two best loaders by priority. The candidates are the pair from AdLoaderSelector
     * and two loaders created from the ad source for this key and source tag, with sequence 0 and
     * 1. Each candidate is logged before the merge.
     */
    private AdLoader[] fetchLoaders() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader[] selectLoaders = AdLoaderSelector.selectLoaders(positionId, this, null, true, false);
        if (selectLoaders != null && selectLoaders[0] != null) {
            Logger2.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + selectLoaders[0].getSourceName() + StringDecoder.decodeString("") + selectLoaders[0].getPlatformName() + StringDecoder.decodeString("") + selectLoaders[0].getAdId() + StringDecoder.decodeString("") + selectLoaders[0].getLoadState() + StringDecoder.decodeString("") + selectLoaders[0].getPriority() + StringDecoder.decodeString("") + selectLoaders[0].getExtraInfo() + StringDecoder.decodeString("") + selectLoaders[0].getRequestTime() + StringDecoder.decodeString("") + currentSourceTag);
        }
        if (selectLoaders != null && selectLoaders[1] != null) {
            Logger2.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + selectLoaders[1].getSourceName() + StringDecoder.decodeString("") + selectLoaders[1].getPlatformName() + StringDecoder.decodeString("") + selectLoaders[1].getAdId() + StringDecoder.decodeString("") + selectLoaders[1].getLoadState() + StringDecoder.decodeString("") + selectLoaders[1].getPriority() + StringDecoder.decodeString("") + selectLoaders[1].getExtraInfo() + StringDecoder.decodeString("") + selectLoaders[1].getRequestTime() + StringDecoder.decodeString("") + currentSourceTag);
        }
        // This local shadows the field: it is currentAdKey (the instance getPositionId). With no
        // key set yet, no extra loaders are created and only the selector's pair remains.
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
        // A newcomer with priority at least that of slot 0 takes slot 0 and pushes the old slot 0
        // down, dropping the old slot 1. Otherwise it takes slot 1 when that slot is empty or not
        // higher. For example, selected P5 and P3 with extra P4 give P5, P4.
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
        // The second extra loader goes through the same merge against the updated pair. For
        // example, P5, P4 plus P6 gives P6, P5, and a tie at P5 would also move the newcomer to
        // the front.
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

    /**
     * Walks from the head through parent links. Levels with mode below 2 count as waterfall and
     * the rest as bidding, and the walk stops once both kinds have been seen. The label stored as
     * the record's key depends on whether a bidding level exists and whether the head is a queue.
     */
    private void reportChainType(String string) {
        long currentTimeMillis = System.currentTimeMillis();
        AdChain ch = adChain;
        boolean isQueueType = ch instanceof AbstractAdQueue;

        // Walk the chain to see which kinds of levels it contains
        boolean hasWaterfall = false;
        boolean hasBidding = false;
        while (ch != null) {
            if (ch.getMode() < 2) {
                hasWaterfall = true;
            } else {
                hasBidding = true;
            }
            if (hasWaterfall && hasBidding)
                break;
            ch = ch.getParent();
        }

        String string2 = hasBidding ? (isQueueType
                ? StringDecoder.decodeString("")
                : StringDecoder.decodeString("")) : (isQueueType
                ? StringDecoder.decodeString("")
                : StringDecoder.decodeString(""));
        getOrCreateWrapper(string).setKey(string2);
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

    /**
     * Returns adListener, the slot state passed at construction or by showAdWithListener.
     */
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

    /**
     * Writes isLoaded, despite the name, and returns the value unchanged.
     */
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

    /**
     * Top entry of fetchLoaders. getLoader uses it as the fallback.
     */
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

    /**
     * Returns adCallback2 typed as a CacheRecordTracker. AdLoadTask reports its failures and
     * loaded events through it.
     */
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

    /**
     * Background hop from requestAdWithPosition into loadAndShow.
     */
    private void forwardRequest(PositionConfigBean wPConfigBean, String string) {
        long currentTimeMillis = System.currentTimeMillis();
        loadAndShow(wPConfigBean, string);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            String str = "" + currentTimeMillis2;
            System.out.println(str);
        }
    }

    /**
     * Builds a waterfall chain around an existing loader. The loaded flag is 0 when the loader
     * holds no ads and 1 otherwise. The config is applied to the slot controller before
     * checkAndSchedule starts the chain.
     */
    private void startChain(PositionConfigBean bean, AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdChainConfig params = new AdChainConfig();
        params.setRequestManager(this);
        params.setPositionId(positionId);
        params.setCallback(adCallback2);
        params.setContext(context);
        params.setLoadCallback(loadCallback);
        params.setStgId(bean.getStgId());
        params.setAdPositionType(bean.getAdPositionType());
        params.setLoadedFlag(loader.getAdCount() == 0 ? 0 : 1);
        params.setLoadMode(loader.getLoadMode());
        adChain = WaterfallAdLoader.create(params, loader);
        appendLog(StringDecoder.decodeString("")
                + loader.<MediaInfo>getSourceInfo().getSourceName());
        appendLog(StringDecoder.decodeString("")
                + loader.getAdCount());
        appendLog(StringDecoder.decodeString("")
                + loader.getSourceId());
        appendLog(StringDecoder.decodeString(""));
        appendLog(StringDecoder.decodeString("")
                + loader.getStatus());
        adCacheManager.applyConfigAlt(bean);
        adChain.checkAndSchedule();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157060L) {
            System.out.println(l + "");
        }
    }

    /**
     * Ends the current request. It drops every pending main-thread task, including the delayed
     * cancel from scheduleRetry, releases requestInProgress if held, and marks the manager
     * cancelled.
     */
    private void cancel() {
        long currentTimeMillis = System.currentTimeMillis();
        mainHandler.removeCallbacksAndMessages(null);
        requestInProgress.compareAndSet(true, false);
        cancelled = true;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157061L) {
            System.out.println(l + "");
        }
    }

    /**
     * Writes vAdPosId and returns the value unchanged.
     */
    public static String setVAdPosId(AdRequestManager manager, String s) {
        manager.vAdPosId = s;
        return s;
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

    /**
     * Returns the resolved positionId field. The instance getPositionId returns currentAdKey
     * instead.
     */
    public static String getPositionId(AdRequestManager manager) {
        long currentTimeMillis = System.currentTimeMillis();
        String s = manager.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * Hands the request to AdLoadDispatcher; the resulting chain comes back through
     * postListenerTask.
     */
    private void buildChain(AdLoadDispatcher.LoadRequest request, Runnable runnable) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoadDispatcher.loadAllAds(request, chain -> postListenerTask(runnable, chain));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
    }

    /**
     * Static bridge to reportFailure, used by the close listener's onAdFailedInfo.
     */
    public static void notifyError(AdRequestManager manager, AdResult result) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.reportFailure(result);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
    }

    /**
     * The chain must be installed before runnable runs, because scheduleRetry reads adChain and
     * treats null as a failure.
     */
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

    /**
     * Static bridge to reportChainType.
     */
    public static void processEvent(AdRequestManager manager, String s) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.reportChainType(s);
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

    /**
     * Attaches pendingLoader to the current chain and copies the ad's expiry time onto it. When
     * either the loader or the chain is missing, or the ad info is absent, only an error is
     * logged.
     */
    private void bindPendingLoader(PositionConfigBean bean) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = pendingLoader;
        AdChain chain;
        if (loader != null && (chain = adChain) != null) {
            loader.bindChain(chain);
            if (pendingLoader.getAdInfo() != null) {
                AdLoader loader1 = pendingLoader;
                loader1.setExpireTime(loader1.<AdInfoBase>getAdInfo().getExpireTime());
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

    /**
     * Static bridge to cancel; the delayed task posted by scheduleRetry calls it.
     */
    public static void triggerRefresh(AdRequestManager manager) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.cancel();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
    }

    // 返回两个加载器中 ecpm 较高的一个，任一为空时返回另一个
    private AdLoader pickHigherEcpm(AdLoader loader, AdLoader loader1) {
        // Ties go to the first argument. For example, ecpm 5 and 5 returns loader, 4 and 6 returns
        // loader1, and two nulls return null.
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

    /**
     * Passes the current loader and the result to the slot controller.
     */
    private void reportFailure(AdResult result) {
        long currentTimeMillis = System.currentTimeMillis();
        adCacheManager.onLoadResult(this, getLoader(), result);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
    }

    /**
     * Static bridge for AdLoadTask into requestAd(String, ...); the runnable is scheduleRetry.
     */
    public static void startRequest(AdRequestManager manager, String s, PositionConfigBean bean, Runnable runnable) {
        long currentTimeMillis = System.currentTimeMillis();
        manager.requestAd(s, bean, runnable);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1738923157062L) {
            System.out.println(l + "");
        }
    }

    /**
     * Maps the ad position type in flags to itself for values 2 through 7 and to -1 otherwise. For
     * example, 0 or 9 give -1.
     */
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

    /**
     * Bit-64 mode: keeps the high-eCPM item and its times, then runs the default requestAd path.
     * The item is replayed as a result only by dispatchLoad, which the bit-32 path uses.
     */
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

    /**
     * Wraps the caller's listener so that each load, failure, show and close event updates this
     * manager before the base class handling runs.
     */
    public void bindAdCallback(AdListener adListener) {
        long t = System.currentTimeMillis();
        this.adCallback2 = new AdCloseListener(adListener, listeners) {
            // Background reload after a show: asks the slot controller to reload with the current
            // loader.
            private void reloadSlot() {
                long t = System.currentTimeMillis();
                SlotController slotController = AdRequestManager.getStatsTracker(AdRequestManager.this);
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
                // Marks isLoaded before the base close handling runs.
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
                // The failure is reported to StatReporter only in bit-1 mode. triggerRelease then
                // frees requestInProgress, so a later request can claim it.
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
                // A loader priced below the bid floor turns this loaded event into onAdFailed,
                // which releases the request and returns before any loaded handling.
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
                // The loader is cached for reuse only after finishRequest has run, and only when
                // it is unexpired, not showing and holds ads. Bit 64 stores it in the target pool,
                // otherwise it goes to the resolver pool, keyed by currentAdKey.
                if (AdRequestManager.this.isLoading() && currentLoader != null && !currentLoader.isExpired()
                        && !currentLoader.isShowing() && currentLoader.getAdCount() != 0) {
                    if (AdRequestManager.this.isFlag64()) {
                        AdLoaderCache.getTargetFactory().addLoader(AdRequestManager.this.currentAdKey, currentLoader);
                    } else {
                        AdLoaderCache.getResolverFactory()
                                .putLoader(AdRequestManager.this.currentAdKey, currentLoader);
                    }
                }
                long cost = System.currentTimeMillis() - t;
                if (cost > 1738923157053L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onAdShown() {
                long cost = System.currentTimeMillis();
                // Reports the show and queues a slot reload on a background thread before the base
                // show handling.
                StatReporter.reportEvent(AdRequestManager.getPositionId(AdRequestManager.this));
                BackgroundExecutor.execute(() -> reloadSlot());
                super.onAdShown();
                long innerCost = System.currentTimeMillis() - cost;
                if (innerCost > 1738923157053L) {
                    System.out.println(innerCost + "");
                }
            }

            @Override
            public void onAdFailedInfo(AdResult errResult) {
                final long cost = System.currentTimeMillis();
                // Reports the failure, then forwards it to the slot controller through
                // notifyError.
                StatReporter.reportWithInfo(AdRequestManager.getPositionId(AdRequestManager.this), errResult);
                AdRequestManager.notifyError(AdRequestManager.this, errResult);
                super.onAdFailedInfo(errResult);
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

    public boolean isFlag8Set() {
        long st = System.currentTimeMillis();
        boolean v = hasFlag(8);
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
        return v;
    }

    /**
     * Sets bits 256 and 2. requestAd stops at once under bit 256, so this leaves the bits in
     * place, and loadAndShow(activity, ...) also returns early while they are set.
     */
    public void resetAll() {
        long st = System.currentTimeMillis();
        resetFlags();
        addAdFlag(256);
        addAdFlag(2);
        requestAd();
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
    }

    public boolean isFlag128Set() {
        long st = System.currentTimeMillis();
        boolean v = hasFlag(128);
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
        return v;
    }

    /**
     * Runs finishRequest on a background task submitted with false as the executor flag.
     */
    public void refreshAsync() {
        long st = System.currentTimeMillis();
        BackgroundExecutor.executeFlagged(() -> {
            finishRequest();
        }, false);
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157061L) {
            System.out.println(diff +"");
        }
    }

    public long getElapsedFor(String adKey) {
        long st = System.currentTimeMillis();
        long v = adCacheManager.getStartTime(adKey);
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157061L) {
            System.out.println(diff +"");
        }
        return v;
    }

    /**
     * True when there is no chain or when every node reached through parent links is valid; false
     * at the first invalid node.
     */
    public boolean isChainValid() {
        long st = System.currentTimeMillis();
        AdChain chain = this.adChain;
        if (chain==null) {
            long et = System.currentTimeMillis();
            long diff = et - st;
            if (diff>1738923157061L) {
                System.out.println(diff +"");
            }
            return true;
        }
        while (chain!=null) {
            if (!chain.isValid()) {
                long et = System.currentTimeMillis();
                long diff = et - st;
                if (diff>1738923157061L) {
                    System.out.println(diff +"");
                }
                return false;
            }
            chain = chain.getParent();
        }
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157061L) {
            System.out.println(diff +"");
        }
        return true;
    }

    public AdLoader getPendingLoader() {
        long st = System.currentTimeMillis();
        AdLoader v = pendingLoader;
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157062L) {
            System.out.println(diff +"");
        }
        return v;
    }

    /**
     * Request of the current loader, or null when getLoader finds none.
     */
    public AdRequest getLoadedAd() {
        long st = System.currentTimeMillis();
        AdLoader al = getLoader();
        AdRequest v = al != null ? al.getRequest() : null;
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157060L) {
            System.out.println(diff +"");
        }
        return v;
    }

    /**
     * Finalizes the timing report for one key. A record already marked ready is only logged.
     * Otherwise it chooses the loader to report, fills a MediaInfo with its data and the record's
     * counters, reports the time since the record's timestamp, and marks the record ready. Being
     * synchronized keeps two calls on this manager from both handling a not-ready record.
     */
    public synchronized void processRequest(String adKey) {
        long st = System.currentTimeMillis();
        boolean newRequest = false;
        CacheRecord cacheRecord = getOrCreateWrapper(adKey);
        // The record's counters, key and entry fields are read up front and copied onto the report
        // later, whichever MediaInfo ends up being reported.
        boolean isLoaded = cacheRecord.isReady();
        int h2 = cacheRecord.getLimit();
        int h = cacheRecord.getIndex();
        int h3 = cacheRecord.getSize();
        String publisher = cacheRecord.getKey();
        MediaInfo mediaInfo = cacheRecord.getEntry();
        int priority = mediaInfo.getPriority();
        boolean locked = mediaInfo.isLocked();
        String adType = mediaInfo.getChannel();
        mediaInfo.setLabel(adCacheManager.getCacheKey());
        if (!isLoaded) {
            newRequest = true;

            AdLoader loader = getLoader();
            long st1 = mediaInfo.getTotalSize();
            long startTime = SystemClock.uptimeMillis();
            // a pending loader for the same key wins when it loaded faster
            if (pendingLoader != null && pendingLoader.getAdKey().equals(adKey)) {
                // The pending loader replaces the chain's loader when the chain has none, or when
                // the chain loader's load time is less than the pending loader's.
                if (loader == null || loader.getLoadTime() < pendingLoader.getLoadTime()) {
                    loader = pendingLoader;

                    Logger2.log(StringDecoder.decodeString("") + positionId,
                            StringDecoder.decodeString("") + loader.getChannelName());
                }
            }
            MediaInfo mediaInfo1;
            if (loader != null) {
                // A cached loader that belongs to another key is not reported. The record's own
                // entry is used instead, and in bit-4 mode its fields are refilled from that
                // entry, with the age taken against the config provider's timestamp.
                if (loader.isCached() && !loader.getAdKey().equals(adKey)) {
                    StringDecoder.decodeString("");
                    Logger2.logWarn(StringDecoder.decodeString("") + positionId,
                            StringDecoder.decodeString(""));
                    mediaInfo1 = mediaInfo;
                    if (isFlag4()) {
                        mediaInfo1.setImage(mediaInfo.getNote2());
                        mediaInfo1.setAvatar(mediaInfo.getCategory2());
                        mediaInfo1.setScale2(mediaInfo.getScore());
                        mediaInfo1.setComment(mediaInfo.getComment());
                        mediaInfo1.setUpdatedAt(SystemClock.elapsedRealtime() - adConfigProvider.getTimestamp());
                    }
                } else {

                    // Otherwise the loader's own MediaInfo is reported, tagged with its channel
                    // name. Bit 4 adds the loader's tag id, load time and comment, and its load
                    // age against the provider's timestamp.
                    mediaInfo1 = loader.getMediaInfo();
                    mediaInfo1.setSessionId(loader.getChannelName());
                    if (isFlag4()) {
                        mediaInfo1.setImage(loader.getChannelName());
                        mediaInfo1.setAvatar(loader.<AdInfoBase>getAdInfo().getTagId());
                        mediaInfo1.setScale2(loader.getLoadTime());
                        mediaInfo1.setComment(loader.<MediaInfo>getMediaInfo().getComment());
                        mediaInfo1.setUpdatedAt(loader.getLoadedAtMillis() - adConfigProvider.getTimestamp());
                    }
                }
                Logger2.log(StringDecoder.decodeString("") + positionId,
                        StringDecoder.decodeString("") + mediaInfo1.getNote2() + StringDecoder.decodeString("") + mediaInfo1.getTarget() + StringDecoder.decodeString("") + mediaInfo1.getScore());
                fillReportType(mediaInfo1, getRequestInfo());
                // The subtitle marks the request mode with precedence 4, 64, 1024, 256, 512, 2048,
                // and stays unchanged when none of these bits is set. Bit 4 also copies device and
                // score fields from the config provider.
                if (isFlag4()) {
                    mediaInfo1.setSubtitle(StringDecoder.decodeString(""));
                    mediaInfo1.setPath(adConfigProvider.getOaid());
                    mediaInfo1.setPageBody(adConfigProvider.getScore());
                    mediaInfo1.setThreshold(adConfigProvider.getName());
                    mediaInfo1.setDeviceImei(adConfigProvider.getImei());
                } else if (isFlag64()) {
                    mediaInfo1.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag1024Set()) {
                    mediaInfo1.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag256()) {
                    mediaInfo1.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag512()) {
                    mediaInfo1.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag2048()) {
                    mediaInfo1.setSubtitle(StringDecoder.decodeString(""));
                }
                if (loader.getExtraKey() != null) {
                    mediaInfo1.setOffset(loader.getExtraKey().hashCode());
                }
                mediaInfo1.setFlag(mediaInfo.getSource());
                mediaInfo1.setHeight(h2);
                mediaInfo1.setLevel2(h);
                mediaInfo1.setInk(h3);
                mediaInfo1.setPublisher(publisher);
                mediaInfo1.setPriority(priority);
                mediaInfo1.setHidden(locked);
                mediaInfo1.setChannel(adType);
                // For example, record timestamp 1000 and start 1500 give 500. When the start is
                // not after the timestamp, the current uptime is used instead, so timestamp 1500
                // with now 1600 gives 100.
                long d1 = cacheRecord.getTimestamp();
                long d = startTime - d1;
                if(d<=0){
                    d =SystemClock.uptimeMillis()-d1;
                }
                adCacheManager.setStartTime(d);
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + mediaInfo1.getNote2() + StringDecoder.decodeString("") + d);
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                StatsReporter.reportAdTiming(mediaInfo1, d1, startTime, d);
                // Marking the record ready makes later calls for this key skip reporting. A dirty
                // record is cleared and the chain is reprocessed once.
                cacheRecord.setReady(true);
                if (cacheRecord.isDirty()) {
                    cacheRecord.setDirty(false);
                    adCacheManager.processNode(adChain);
                }
                MediaInfo loaderMediaInfo = loader.getMediaInfo();
                ExtraParamsProvider.getInstance().report(true, loaderMediaInfo.getName(), loader.getRequestId(), loaderMediaInfo.getTarget(), loader.getChannelName(), loader.getPlacementId(), loaderMediaInfo.getEffectiveScore(), loaderMediaInfo.getCategory2(), false, System.currentTimeMillis());
            } else {
                // No loader at all: the record's entry is reported with this manager's hash as
                // offset and the current time as finish time. Its remaining time feeds both the
                // report and the slot controller's start time.
                fillReportType(mediaInfo, getRequestInfo());
                if (isFlag4()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag64()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag1024Set()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag256()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag512()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                } else if (isFlag2048()) {
                    mediaInfo.setSubtitle(StringDecoder.decodeString(""));
                }
                mediaInfo.setOffset(hashCode());
                mediaInfo.setHeight(h2);
                mediaInfo.setLevel2(h);
                mediaInfo.setInk(h3);
                mediaInfo.setPublisher(publisher);
                mediaInfo.setFinishedAt(SystemClock.uptimeMillis());

                StatsReporter.reportAdTiming(mediaInfo, st1, startTime, mediaInfo.getRemainingMs());

                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + positionId + StringDecoder.decodeString("") + mediaInfo.getRemainingMs());
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                adCacheManager.setStartTime(mediaInfo.getRemainingMs());
                cacheRecord.setReady(true);
                if (cacheRecord.isDirty()) {
                    cacheRecord.setDirty(false);
                    adCacheManager.processNode(adChain);
                }
            }
        } else {
            Logger2.log(StringDecoder.decodeString("") + positionId, StringDecoder.decodeString(""));
        }
        // Loaders are saved under currentAdKey on every call, ready or not. The config provider is
        // dropped only after a first-time report.
        reportAd(currentAdKey);
        if (newRequest) {
            adConfigProvider = null;
        }
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157061L) {
            System.out.println(diff +"");
        }
    }

    /**
     * Available only when a chain exists, the chain can handle a show, and its loader is not
     * priced below the floor. A loader without a price passes the floor check.
     */
    public boolean isAvailable() {
        long st = System.currentTimeMillis();
        AdChain chain = this.adChain;
        if (chain != null) {
            if (!chain.canHandle()) {
                long et = System.currentTimeMillis();
                long diff = et - st;
                if (diff>1738923157061L) {
                    System.out.println(diff +"");
                }
                return false;
            }
            boolean v = !isEcpmBelowLimit(null, getLoader());
            long et = System.currentTimeMillis();
            long diff = et - st;
            if (diff>1738923157061L) {
                System.out.println(diff +"");
            }
            return v;
        }
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157061L) {
            System.out.println(diff +"");
        }
        return false;
    }

    public String getBufferedText() {
        long st = System.currentTimeMillis();
        if(logBuffer==null){
            logBuffer = new StringBuilder("");
        }
        String v = logBuffer.toString();
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
        return v;
    }

    public boolean isFlag1Set() {
        long st = System.currentTimeMillis();
        boolean v = hasFlag(1);
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
        return v;
    }

    /**
     * For a queue, counting starts at its current ad. With no chain it returns 1, a single node
     * gives 1, and a head with two parents gives 3.
     */
    public int getChainLength() {
        long st = System.currentTimeMillis();
        AdChain c = this.adChain;
        if (c instanceof AbstractAdQueue) {
            c = ((AbstractAdQueue) c).getCurrentAd();
        }
        int v = 0;
        if (c == null) {
            v = 1;
        }
        while (c != null) {
            v = v + 1;
            c = c.getParent();
        }
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
        return v;
    }

    /**
     * Bitmask as binary text; bits 512 and 2 give "1000000010".
     */
    public String getFlagsBinary() {
        long st = System.currentTimeMillis();
        String v = Integer.toBinaryString(adFlags);
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
        return v;
    }

    /**
     * Returns positionId. The static getLogTag returns the logTag field instead.
     */
    public String getLogTag() {
        long st = System.currentTimeMillis();
        String v = positionId;
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157061L) {
            System.out.println(diff +"");
        }
        return v;
    }

    public boolean isFlag1024Set() {
        long st = System.currentTimeMillis();
        boolean v = hasFlag(1024);
        long et = System.currentTimeMillis();
        long diff = et - st;
        if (diff>1738923157058L) {
            System.out.println(diff +"");
        }
        return v;
    }

    public SlotRequestInfo getRequestInfo() { return adCacheManager.getCache(); }

    /**
     * Passes the current loader to onLoadFinished, which asks the slot controller to load.
     */
    public void showCurrentAd() {
        onLoadFinished(getLoader());
    }

    /**
     * Bit-8 mode: the given loader is wrapped in a chain by loadAndShow instead of loading a new
     * one.
     */
    public void setCurrentLoader(AdLoader loader) {
        resetFlags();
        addAdFlag(8);
        currentLoader = loader;
        requestAd();
    }

    /**
     * Ad position type from the config, not the adFlags mode bits.
     */
    public int getFlags() { return flags; }

    public boolean isFlag2() { return hasFlag(2); }
    public boolean isFlag4() { return hasFlag(4); }
    public boolean isFlag16() { return hasFlag(16); }
    public boolean isFlag32() { return hasFlag(32); }
    public boolean isFlag64() { return hasFlag(64); }
    public boolean isFlag256() { return hasFlag(256); }
    public boolean isFlag512() { return hasFlag(512); }
    public boolean isFlag2048() { return hasFlag(2048); }

    /**
     * Only a loader with an available price can fall below the floor. The config defaults to the
     * cached one for positionId, and the limit is -1 when there is none. For example, ecpm 2.0
     * against limit 3.0 is below, while with no config any ecpm of -1 or more passes.
     */
    public boolean isEcpmBelowLimit(PositionConfigBean config, AdLoader loader) {
        if (loader != null && loader.isPriceAvailable()) {
            if (config == null) {
                config = AdPositionCache.getPositionConfig(positionId);
            }
            double limit = (config != null) ? config.getBidEcpmLimit() : -1;
            Logger2.d(StringDecoder.decodeString(""), 
                      StringDecoder.decodeString("") + positionId + 
                      StringDecoder.decodeString("") + loader.getSourceName() + 
                      StringDecoder.decodeString("") + loader.getEcpm() + 
                      StringDecoder.decodeString("") + limit);
            return loader.getEcpm() < limit;
        }
        return false;
    }

    /**
     * Creates the record on first use, with its enabled state taken from FeatureFlags for this
     * position, and stores it under the key. Read helpers such as isBlocked, isRuleEnabled and
     * getRuleValue therefore create a record as a side effect.
     */
    public CacheRecord getOrCreateWrapper(String slot) {
        CacheRecord wrapper;
        if (adCache.containsKey(slot)) {
            wrapper = adCache.get(slot);
        } else {
            wrapper = new CacheRecord();
            wrapper.setEnabled(FeatureFlags.getInstance().forPosition(positionId));
            adCache.put(slot, wrapper);
        }
        return wrapper;
    }
    
    /**
     * Bit-1024 mode: requestAd replays the holder's item through notifyResult instead of fetching
     * a config.
     */
    public void setListener(BottomAdItemHolder callback) {
        resetFlags();
        bottomAdHolder = callback;
        addAdFlag(1024);
        requestAd();
    }

    /**
     * Adds bit 16 to the current mode without clearing other bits and without starting a request.
     */
    public void requestLoad() { 
        addAdFlag(16); 
    }

    /** Starts a plain request, with none of the load modes' flags. */
    public void startRequest() {
        // With adFlags at 0, requestAd takes the default path, while a later loadAndShow(activity,
        // ...) or showWithPositionConfig returns at once.
        resetFlags();
        requestAd();
    }
    
    /**
     * Sets bits 256 and 32; requestAd stops right away under bit 256.
     */
    public void prepareSlot() {
        resetFlags();
        addAdFlag(256);
        addAdFlag(32);
        requestAd();
    }

    /**
     * Bit-32 mode: requestAd replays highEcpmItem through dispatchLoad, which reports a failure
     * when no item is held.
     */
    public void clearSlot() {
        resetFlags();
        addAdFlag(32);
        requestAd();
    }

    /**
     * Same replay path as clearSlot, with bit 512 also set, which changes the page index and
     * subtitle in reports.
     */
    public void reloadSlot() {
        resetFlags();
        addAdFlag(512);
        addAdFlag(32);
        requestAd();
    }

    /**
     * Bits 2048 and 2: default config path, marked as such in report subtitles.
     */
    public void resetSlotState() {
        resetFlags();
        addAdFlag(2048);
        addAdFlag(2);
        requestAd();
    }

    /**
     * Bit-4 mode: keeps the cached ad info for getEcpm and processRequest, then takes the default
     * path.
     */
    public void setCallback(CachedAdInfo config) {
        resetFlags();
        addAdFlag(4);
        adConfigProvider = config;
        requestAd();
    }

    /**
     * Sets the record's index, not the limit that incrementRequestCount bumps.
     */
    public void setSlotLimit(String slot, int limit) {
        CacheRecord wrapper = getOrCreateWrapper(slot);
        wrapper.setIndex(limit);
    }
    
    /**
     * Returns whether processRequest has already marked the record ready.
     */
    public boolean isRuleEnabled(String slot) { 
        return getOrCreateWrapper(slot).isReady(); 
    }
    
    /**
     * Bits 2 and 128. Bit 128 lets loadAndShow and AdLoadTask reuse a pooled loader without
     * marking it used, and report loaded without loading.
     */
    public void resetState() {
        resetFlags();
        addAdFlag(2);
        addAdFlag(128);
        requestAd();
    }

    /**
     * Returns the record's size, the counter that incrementFailCount bumps.
     */
    public int getRuleValue(String slot) { 
        return getOrCreateWrapper(slot).getSize(); 
    }

    /**
     * Returns the record's key, which reportChainType sets to a chain-type label.
     */
    public String getSlotTag(String slot) { 
        return getOrCreateWrapper(slot).getKey(); 
    }

    /**
     * Current loader of the chain. It is replaced by the top fetchLoaders entry only while
     * destroyed is set and the chain's loader is missing or expired.
     */
    public AdLoader getLoader() {
        AdLoader loader = null;
        if (adChain != null) {
            loader = adChain.getCurrentLoader();
        }
        // Fall back to the first loader when the chain has none or an expired one
        if (destroyed && (loader == null || loader.isExpired())) {
            loader = getFirstLoader();
        }
        return loader;
    }

    /**
     * Adds to the current chain; returns false without storing anything when no chain exists.
     */
    public boolean tryAddLoader(AdLoader loader) {
        if (adChain != null) {
            adChain.addLoader(loader);
            return true;
        }
        return false;
    }

    public AdChain getLoaderPool() {
        return adChain;
    }
    
    public boolean isFlag4Check() { return hasFlag(4); }

    /**
     * Chooses the pool by the current bits, 64 first, then 1024, else the resolver pool, and saves
     * the ad source's loaders under slot.
     */
    public void reportAd(String slot) {
        AdSource config = getAdSource();
        if (this.isFlag64()) {
            AdLoaderCache.getTargetFactory().saveLoaders(slot, config);
        } else if (this.isFlag1024Set()) {
            AdLoaderCache.getStore().saveLoaders(slot, config);
        } else {
            AdLoaderCache.getResolverFactory().saveLoaders(slot, config);
        }
    }

    public String getFlagsText() { return String.valueOf(flags); }

    /**
     * Delegates to the lazily created ad source, so the source kind is fixed by the bits set at
     * its first use.
     */
    public AdLoader createLoader(String source, String slot, int sequence) {
        return getAdSource().createLoader(source, slot, sequence);
    }

    public void showAdWithListener(Activity activity, AdSlotState callback) { 
        showAdInternal(activity, -1, callback); 
    }
    
    public void showAd(Activity activity, int slot) { 
        showAdInternal(activity, slot, null); 
    }

    /**
     * A non-null callback replaces the stored slot state. The show itself runs on a background
     * thread through showChainAd.
     */
    public void showAdInternal(Activity activity, int slot, AdSlotState callback) {
        if (callback != null) {
            adListener = callback;
        }
        BackgroundExecutor.execute(() -> showChainAd(activity, slot));
    }

    /**
     * Returns isClosed, which bindLoaderAndShow sets.
     */
    public boolean isLoaded() { return isClosed; }
    
    /**
     * The state, status and flags texts all return the ad position type as text, and findAdLoader
     * and selectLoader use them as pool keys.
     */
    public String getStatusText() { return String.valueOf(flags); }

    public String getStateText() { return String.valueOf(flags); }
    
    public AdCloseListener getConfig() { return adCallback2; }

    public AdItemInfo getAdInfo() {
        AdLoader loader = this.getLoader();
        return loader != null ? loader.getAdItemInfo() : null;
    }
    
    public AdSlotState getListener() { return adListener; }
    
    /**
     * When logging is off, nothing is stored and a decoded constant is returned. Otherwise the
     * line plus a newline is appended and the whole buffer is returned.
     */
    public String appendLog(String log) {
        if (!AppCore.isLogEnabled()) {
            return StringDecoder.decodeString("");
        }
        if (logBuffer == null) {
            logBuffer = new StringBuilder("");
        }
        logBuffer.append(log);
        logBuffer.append("\n");
        return logBuffer.toString();
    }
    
    public String getPlacement() { return logTag; }
    
    public String getAdUnit() { return vAdPosId; }

	/**
	 * Gathers candidates from the target pool (only when z is set), the stats pool, the resolver
	 * pool by resolved id, and the bottom store when BottomAdPoolManager allows it. z2 goes to the
	 * first three lookups. The list is sorted with AdLoaderComparator and its first entry
	 * returned, whatever that comparator ranks first.
	 */
	public AdLoader selectLoader(boolean z, boolean z2) {
		long elapsed = System.currentTimeMillis();
		String vAdPosId = resolvePositionId();
		String stateText = getStateText();
		String statusText = getStatusText();
		String flagsText = getFlagsText();

		List<AdLoader> loaders = new ArrayList<>();
		if (z) {
			AdLoader targetCreate = AdLoaderCache.getTargetFactory().findLoader(stateText, z2);
			loaders.add(targetCreate);
		}

		loaders.add(AdLoaderCache.getStatsProvider().pollLoader(statusText, getLogTag(), getAdUnit(), z2));
		loaders.add(AdLoaderCache.getResolverFactory().findLoader(vAdPosId, z2));
		PositionConfigBean config = AdPositionCache.getPositionConfig(positionId);
		boolean justShow = BottomAdPoolManager.getInstance().isAdAllowed(positionId, config);
		if (justShow) {
			loaders.add(AdLoaderCache.getStore().getLoader(flagsText));
		}
		Collections.sort(loaders, new AdLoaderComparator());
		AdLoader mLoader = loaders.get(0);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
		return mLoader;
	}

	// 优先使用缓存的vAdPosId
	public String resolvePositionId() {
		// TextUtils.isEmpty treats null as empty, so an unset cached id falls back to positionId.
		long elapsed = System.currentTimeMillis();
		if (TextUtils.isEmpty(cachedAdPosId)) {
			String str = this.positionId;
			long eml = System.currentTimeMillis() - elapsed;
			if (eml > 1738923157058L) {
				System.out.println(eml + "");
			}
			return str;
		}
		String str2 = this.cachedAdPosId;
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
		return str2;
	}

	/**
	 * Bid limit of the high-eCPM item, or null when requestWithHighEcpm has not supplied one.
	 */
	public Double getBidLimitEcpm() {
		long elapsed = System.currentTimeMillis();
		HighEcpmPositionConfigBean.HighEcpmPositionConfigItem adPositionCacheItem = this.highEcpmItem;
		if (adPositionCacheItem == null) {
			long eml = System.currentTimeMillis() - elapsed;
			if (eml > 1738923157058L) {
				System.out.println(eml + "");
			}
			return null;
		}
		Double d = adPositionCacheItem.bidLimitEcpm;
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
		return d;
	}

	/** The floor a bid must reach: the high-eCPM config's bid limit. */
	public boolean hasFloorPrice() {
		return getBidLimitEcpm() != null;
	}

	/**
	 * Same test as hasFloorPrice.
	 */
	public boolean isPricingEnabled() {
		return hasFloorPrice();
	}

	public String getAdId() {
		return positionId;
	}

	/** The request's loader pools (top, high eCPM, server, bottom) are keyed by its position. */
	public String getTopAdCacheKey() {
		return positionId;
	}

	public String getHighEcpmCacheKey() {
		return positionId;
	}

	public String getServerAdCacheKey() {
		return positionId;
	}

	public String getBottomAdCacheKey() {
		return positionId;
	}

	public String getFallbackKey() {
		return positionId;
	}

	public String getCachePlacement() {
		return getServerAdCacheKey();
	}

	/** The ad position the server pool's loaders are looked up for. */
	public String getServerParams() {
		return vAdPosId;
	}

	public String getCacheVersion() {
		return getServerParams();
	}

	public boolean isCacheEnabled() {
		return FeatureFlags.getInstance().isCacheEnabled();
	}

	/**
	 * False while destroyed is set, that is, after a loader has been handed to show and before the
	 * next requestAd.
	 */
	public boolean isAdEnabled() {
		return !destroyed;
	}

	public boolean isSlotRegistered(String slot) {
		return REGISTRY.isRegistered(slot);
	}

	/** The rule for the loader's key blocks it. */
	public boolean isBlocked(Object owner, AdLoader loader) {
		return loader != null && isBlocked(loader.getKey());
	}

	/** The request's type is its ad position type. */
	private boolean isRequestType2() {
		return flags == 2;
	}

	private boolean isRequestType3() {
		return flags == 3;
	}

	private boolean isRequestType4() {
		return flags == 4;
	}

	private boolean isRequestType5() {
		return flags == 5;
	}

	private boolean isRequestType6() {
		return flags == 6;
	}

	private boolean isRequestType7() {
		return flags == 7;
	}

	/**
	 * Pending, requesting and waiting state read straight from hasPendingLoad, requestInProgress
	 * and isRunning.
	 */
	public boolean hasPendingRequest() {
		return hasPendingLoad;
	}

	public boolean isRequesting() {
		return requestInProgress.get();
	}

	public boolean isWaitingResult() {
		return isRunning;
	}

	/**
	 * Mode checks on adFlags: bit 2 for retrying, bit 1 for queued.
	 */
	public boolean isRetrying() {
		return hasFlag(FLAG_2);
	}

	public boolean isQueued() {
		return hasFlag(FLAG_1);
	}

	/** The first chain of the request; loads go on from a chain to the next. */
	public AdChain getFirstNode() {
		return adChain;
	}

	public void markStart(String tag) {
		appendLog(tag);
	}

	/**
	 * Walks next links from the head. At the first node whose tag equals tag, it reloads the node
	 * after it, if any, and stops. A null tag matches no node.
	 */
	public void loadNext(String tag) {
		for (AdChain chain = adChain; chain != null; chain = chain.getNextNode()) {
			if (tag != null && tag.equals(chain.getTag())) {
				if (chain.getNextNode() != null) {
					chain.getNextNode().reloadAll();
				}
				return;
			}
		}
	}

	/**
	 * Returns currentAdKey. The static getPositionId returns the positionId field instead.
	 */
	public String getPositionId() {
		long elapsed = System.currentTimeMillis();
		String str = this.currentAdKey;
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
		return str;
	}

	/**
	 * Bumps the record's limit field, for example from 2 to 3. The record is created if missing.
	 */
	public void incrementRequestCount(String str) {
		long elapsed = System.currentTimeMillis();
		CacheRecord record = getOrCreateWrapper(str);
		record.setLimit(record.getLimit() + 1);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157060L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * Reads loadingFlag, which finishRequest sets.
	 */
	public boolean isLoading() {
		long elapsed = System.currentTimeMillis();
		boolean z = this.loadingFlag.get();
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
		return z;
	}

	@Deprecated
	public void reportAdInfo() {
		// In debug mode, shows a toast first. It then binds the slot controller to the slot
		// state's id, or to null when there is no slot state.
		long elapsed = System.currentTimeMillis();
		if (AppCore.isDebugMode()) {
			Toast.makeText(context, StringDecoder.decodeString(""), Toast.LENGTH_SHORT).show();
		}
		SlotController controller = adCacheManager;
		String slotId = adListener != null ? adListener.getSlotId() : null;
		controller.bindSlot(slotId);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * Bumps the record's size field, for example from 0 to 1. The record is created if missing.
	 */
	public void incrementFailCount(String str) {
		long elapsed = System.currentTimeMillis();
		CacheRecord record = getOrCreateWrapper(str);
		record.setSize(record.getSize() + 1);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * A key counts as blocked when its record is disabled; new records take their enabled state
	 * from FeatureFlags.
	 */
	public boolean isBlocked(String key) {
		long elapsed = System.currentTimeMillis();
		boolean z = !getOrCreateWrapper(key).isEnabled();
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
		return z;
	}

	/**
	 * Score of the ad info supplied by setCallback, or null when there is none.
	 */
	public Double getEcpm() {
		long elapsed = System.currentTimeMillis();
		CachedAdInfo cachedAdInfo = adConfigProvider;
		if (cachedAdInfo == null) {
			long eml = System.currentTimeMillis() - elapsed;
			if (eml > 1738923157058L) {
				System.out.println(eml + "");
			}
			return null;
		}
		Double d = cachedAdInfo.getScore();
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
		return d;
	}

	/**
	 * Copies ad config values onto the key's entry; a null config or a missing entry changes
	 * nothing. The rating ends as rating2 when that is positive, else 2, so 3 stays 3 and 0 gives
	 * 2. A bid group, when present, adds its id and bid range.
	 */
	public void applyPositionConfig(String key, AdCallbackHolder.AdConfigBean config) {
		long elapsed = System.currentTimeMillis();
		if (config == null) {
			long eml = System.currentTimeMillis() - elapsed;
			if (eml > 1738923157061L) {
				System.out.println(eml + "");
			}
			return;
		}
		CacheRecord result = getOrCreateWrapper(key);
		MediaInfo MediaInfo = result.getEntry();
		if (MediaInfo != null) {
			MediaInfo.setAdType(config.adType);
			MediaInfo.setAdSource(config.adSource);
			MediaInfo.setEcpmLevel(config.ecpmLevel);
			MediaInfo.setPriority(config.priority);
			MediaInfo.setWeight(config.weight);
			MediaInfo.setRating(2);
			if (MediaInfo.getRating2() > 0) {
				MediaInfo.setRating(MediaInfo.getRating2());
			} else {
				MediaInfo.setRating(2);
			}

			BidGroupHolder.BidAdGroup bidGroup = config.bidGroup;
			if (bidGroup != null) {
				MediaInfo.setBidGroupId(bidGroup.getGroupId());
				MediaInfo.setBidRange(config.bidGroup.getMinBid(), config.bidGroup.getMaxBid());
			}

		}
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 添加事件监听
	 * 
	 * @param listener 监听
	 */
	public void addListener(AdListener listener) {
		// Appends to the list shared with the wrapped close listener.
		long elapsed = System.currentTimeMillis();
		listeners.add(listener);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 获取广告位配置后展示广告
	 * 
	 * @param activity 上下文
	 * @param index 索引
	 */
	public void showWithPositionConfig(final Activity activity, final int index) {
		// Returns at once once finishRequest has run or when no mode bits are set. A cached config
		// shows immediately; otherwise a callback that shows on success is stored in adCallback.
		long elapsed = System.currentTimeMillis();
		if (isLoading() || adFlags == 0) {
			long eml = System.currentTimeMillis() - elapsed;
			if (eml > 1738923157061L) {
				System.out.println(eml + "");
			}
			return;
		}

		PositionConfigBean config = AdPositionCache.getPositionConfig(positionId);
		if (config == null) {
			adCallback = new PositionConfigCallback() {
				@Override
				public void onFailed(int errorCode, String errorMsg) {
					long elapsed = System.currentTimeMillis();
					if (AdRequestManager.getTracker(AdRequestManager.this) != null) {
						AdResult errorInfo = new AdResult();
						errorInfo.setCode(errorCode);
						errorInfo.setMessage(errorMsg);
						AdRequestManager.getTracker(AdRequestManager.this).onAdFailed(errorInfo);
					}
					long eml = System.currentTimeMillis() - elapsed;
					if (eml > 1738923157054L) {
						System.out.println(eml + "");
					}
				}

				@Override
				public void onSuccess(PositionConfigBean positionConfig) {
					long elapsed = System.currentTimeMillis();
					AdRequestManager.showAd(AdRequestManager.this, activity, index, positionConfig);
					long eml = System.currentTimeMillis() - elapsed;
					if (eml > 1738923157054L) {
						System.out.println(eml + "");
					}
				}
			};
			// With a pending load, the new callback fails at once with code 701; otherwise it is
			// only logged and stored.
			if (hasPendingLoad) {
				Logger2.log(logTag, StringDecoder.decodeString("") + positionId);
				adCallback.onFailed(701, StringDecoder.decodeString(""));
			} else {
				Logger2.log(logTag, StringDecoder.decodeString("") + positionId);
			}
		} else {
			Logger2.log(logTag, StringDecoder.decodeString("") + positionId);
			loadAndShow(activity, index, config);
		}
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}

	}

	/**
	 * 重新加载
	 */
	public void reloadAd() {
		// Bit 2 only: default config path.
		long elapsed = System.currentTimeMillis();
		resetFlags();
		addAdFlag(FLAG_2);
		requestAd();
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 重置标志位，并加载全新广告
	 */
	public void resetAndLoadFull() {
		// 32 << 4 is 512, so adFlags ends as 514, the same bits as bit 512 plus bit 2.
		long elapsed = System.currentTimeMillis();
		resetFlags();
		addAdFlag(FLAG_32 << 4);
		addAdFlag(FLAG_2);
		requestAd();
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 复制请求-参数
	 * 
	 * @param key       Key
	 * @param loader 请求
	 */
	public void copyAdParams(String key, AdLoader loader) {
		// Copies key, signature, category, note and score fields from the loader's MediaInfo onto
		// the key's entry. loader must not be null; a record without an entry is left unchanged.
		long elapsed = System.currentTimeMillis();
		CacheRecord record = getOrCreateWrapper(key);
		MediaInfo n = loader.getMediaInfo();
		MediaInfo n2 = record.getEntry();
		if (n2 != null) {
			n2.setLegacyKey(n.getLegacyKey());
			n2.setSignature(n.getSignature());
			n2.setCategory2(n.getCategory2());
			n2.setNote2(n.getNote2());
			n2.setScore(n.getScore());
			n2.setEffectiveScore(n.getEffectiveScore());
			n2.setEnabled(n.isEnabled());
		}
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 获取请求-容器
	 * 
	 * @return 容器实例
	 */
	public AdSource getAdSource() {
		// Created once from the bits at that moment: 64 gives a target source, 1024 a loader
		// source, and anything else a resolver. Each is keyed by currentAdKey as it stands then.
		long elapsed = System.currentTimeMillis();
		AdSource source;
		if (adStore != null) {
			source = adStore;
			long eml = System.currentTimeMillis() - elapsed;
			if (eml > 1738923157061L) {
				System.out.println(eml + "");
			}
			return source;
		}

		if (isFlag64()) {
			adStore = AdLoaderCache.createTarget(currentAdKey);
		} else if (isFlag1024Set()) {
			adStore = AdLoaderCache.createLoaderSource(currentAdKey);
		} else {
			adStore = AdLoaderCache.createResolver(currentAdKey);
		}
		source = adStore;
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
		return source;
	}

	/**
	 * 获取来源标签
	 * 
	 * @return 标签
	 */
	public String getSourceTag() {
		long elapsed = System.currentTimeMillis();
		String str = this.currentSourceTag;
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157062L) {
			System.out.println(eml + "");
		}
		return str;
	}

	/**
	 * 打印日志并重置
	 */
	public void logAndReset() {
		// Bit-1 mode: the only mode in which loadAndShow claims requestInProgress and tries to
		// reuse a pooled or dispatched loader first.
		long elapsed = System.currentTimeMillis();
		Logger2.log(logTag, this + StringDecoder.decodeString(""));
		resetFlags();
		addAdFlag(FLAG_1);
		requestAd();
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157058L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 请求是否已经准备好
	 * 
	 * @return true-准备好，false-未准备好
	 */
	public boolean isAdReady() {
		// True only when a loader exists and reports its ad loaded.
		long elapsed = System.currentTimeMillis();
		boolean z = getLoader() != null && getLoader().isAdLoaded();
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
		return z;
	}

	/**
	 * 绑定请求
	 * 
	 * @param str        Key
	 * @param loader 请求实例
	 */
	public void bindLoader(String str, AdLoader loader) {
		// Adds the loader under str to the lazily created ad source.
		long elapsed = System.currentTimeMillis();
		getAdSource().addLoader(str, loader);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 设置标志位
	 * 
	 * @param str Key
	 * @param z      true-标志位，false-取消标志位
	 */
	public void setFlagForPosition(String str, boolean z) {
		// The key's record must already hold an entry, since the flag is written onto it directly.
		long elapsed = System.currentTimeMillis();
		getOrCreateWrapper(str).getEntry().setFlag(z);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157060L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 广告已经关闭
	 */
	public void handleAdClosed() {
		// Notifies the wrapped listener, which marks isLoaded, then releases the current loader if
		// it reports itself releasable.
		long elapsed = System.currentTimeMillis();
		AdCloseListener closeListener = adCallback2;
		if (closeListener != null) {
			closeListener.onAdClosed();
		}

		AdLoader loader = getLoader();
		if (loader != null && loader.isReleasable()) {
			releaseLoader(loader);
		}
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * 显示请求-没有参数
	 */
	public void showAdNoConfig(Activity activity) {
		// Shows with index -1 and keeps the current slot state.
		long elapsed = System.currentTimeMillis();
		showAdInternal(activity, -1, null);
		long eml = System.currentTimeMillis() - elapsed;
		if (eml > 1738923157061L) {
			System.out.println(eml + "");
		}
	}

	/**
	 * Delegates to the four-argument constructor with no listener.
	 */
	public AdRequestManager(Context context, @NonNull TextHolder adContext, AdSlotState adListener) {
		this(context, adContext, adListener, null);
	}


    /**
     * 构造方法
     */
    public AdRequestManager(Context context, @NonNull TextHolder positionId, AdSlotState iCardDataLoader, AdListener iCardCallback) {
        // The id is resolved first because logTag, the SlotController and the pool keys all derive
        // from positionId. bindAdCallback runs here even with a null listener, so adCallback2 is
        // set from the start.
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
        bindAdCallback(iCardCallback);
        this.adContext = positionId;
        this.logTag = StringDecoder.decodeString("") + this.positionId;
        this.requestInProgress = new AtomicBoolean(false);
        this.adCacheManager = new SlotController(this.positionId);
        this.isRunning = false;
    }

    /**
     * 统计API：供外部控制器获取广告统计数据
     */
    public static final class AdStatsApi {

        /**
         * Manager whose slot controller and records the instance methods act on. The static
         * methods only touch the process-wide store.
         */
        private final AdRequestManager owner;

        public AdStatsApi(AdRequestManager owner) {
            this.owner = owner;
        }

        /**
         * 获取广告统计数据
         */
        public static Map<String, String> getAdDataMap() {
            // Returns the shared store's cached map.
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
            // Writes the shared store's cache into param.
            long startTime = System.currentTimeMillis();
            AdRequestManager.getStats().writeCacheTo(param);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157054L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * True when the shared store holds entries.
         */
        public static boolean isEnabled() {
            long startTime = System.currentTimeMillis();
            boolean enabled = AdRequestManager.getStats().hasEntries();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157054L) {
                System.out.println(elapsed + "");
            }
            return enabled;
        }

        /**
         * Marks the owner's slot controller ready.
         */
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
            // cpm fills both speed and weight, and price fills both subtitle3 and label. A record
            // without an entry is left unchanged, though the record itself is created.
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

        /**
         * Marks the owner's slot controller as errored.
         */
        public void onRefresh() {
            long startTime = System.currentTimeMillis();
            AdRequestManager.getStatsTracker(owner).setStateError();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157054L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Returns the owner's hasPendingLoad.
         */
        public boolean isCanceled() {
            long startTime = System.currentTimeMillis();
            boolean pending = AdRequestManager.isPendingLoad(owner);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157054L) {
                System.out.println(elapsed + "");
            }
            return pending;
        }

        /**
         * Stores the config bean as a token on the owner's slot controller.
         */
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
    public static class AdLoadTask implements PositionConfigCallback {

        /**
         * Key this task was created with: the platform id from dispatchLoad and notifyResult, or
         * the source tag from loadAndShow. Records, reports and processRequest calls made by this
         * task are keyed by it.
         */
        private final String positionId;
        private final AdRequestManager owner;

        public AdLoadTask(AdRequestManager owner, String positionId) {
            this.positionId = positionId;
            this.owner = owner;
        }

        /**
         * Runs after a new chain has been installed, or with no chain when building failed.
         */
        private void scheduleRetry() {
            long startTime = System.currentTimeMillis();
            // 检查广告链有效性
            if (AdRequestManager.getAdChain(owner) == null) {
                Logger2.warn(AdRequestManager.getLogTag(owner), StringDecoder.decodeString("") + getPositionKey(owner) + StringDecoder.decodeString("") + getPositionId(owner) + StringDecoder.decodeString(""));
                // No chain arrived: the failure is delivered on a background thread and the method
                // stops.
                BackgroundExecutor.execute(() -> notifyFailure());
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1738923157056L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // Writes the task key as the type name, clears isLoaded and starts the chain.
            AdRequestManager.setRequestId(owner, positionId);
            Logger2.info(AdRequestManager.getLogTag(owner), StringDecoder.decodeString("") + AdRequestManager.getPositionId(owner));
            AdRequestManager.setRequesting(owner, false);
            AdRequestManager.getAdChain(owner).checkAndSchedule();
            // 下次请求间隔 = 广告链间隔 × 链长度
            int i = owner.getChainLength();
            // 停止旧的延迟任务
            AdRequestManager.getMainHandler(owner).removeCallbacksAndMessages(null);
            // The posted task runs triggerRefresh, that is cancel, which frees requestInProgress.
            // For example, a chain delay of 3000 ms and a length of 2 schedule it after 6000 ms.
            AdRequestManager.getMainHandler(owner).postDelayed(() -> {
                long retryStartTime = System.currentTimeMillis();
                AdRequestManager.triggerRefresh(owner);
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

        /**
         * In bit-4 mode the timing report for this key is finalized first, then the tracker
         * receives the failure.
         */
        private void notifyFailure() {
            long startTime = System.currentTimeMillis();
            if (owner.isFlag4()) {
                Logger2.debug(AdRequestManager.getLogTag(owner), StringDecoder.decodeString(""));
                owner.processRequest(positionId);
            }
            // 通知加载失败回调
            if (AdRequestManager.getTracker(owner) != null) {

                AdRequestManager.getTracker(owner).onAdFailed(StringDecoder.decodeString("") + getPositionKey(owner) + StringDecoder.decodeString("") + getPositionId(owner) + StringDecoder.decodeString(""));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923157056L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Logs the message into the buffer and forwards it to the tracker.
         */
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

        /**
         * Logs the position name and sends a failure built from it to the tracker.
         */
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

        /**
         * Ignored once finishRequest has run. Otherwise it notifies loadCallback, logs, reports
         * the wait since the record's last access time, and sends the failure to the tracker on a
         * background thread.
         */
        @Override
        public void onFailed(int errorCode, String errorMsg) {
            long startTime = System.currentTimeMillis();
            if (owner != null && !owner.isLoading()) {
                if (owner.loadCallback != null) {

                    owner.loadCallback.onFailed(errorCode, errorMsg);
                }
                // Last access time stamped by dispatchLoad, notifyResult or loadAndShow for this
                // key; the wait is measured from it.
                long waitStartTime = owner.getOrCreateWrapper(positionId).getLastAccessTime();
                // Code -2 gets a longer log block; other codes get a single line.
                if (errorCode == -2) {
                    Logger2.warn(null, StringDecoder.decodeString(""));
                    Logger2.warn(null, StringDecoder.decodeString("") + getPositionId(owner) + StringDecoder.decodeString("") + errorCode + " " + errorMsg + StringDecoder.decodeString(""));
                    Logger2.warn(null, StringDecoder.decodeString(""));
                    Logger2.warn(null, StringDecoder.decodeString(""));
                    Logger2.warn(null, StringDecoder.decodeString(""));
                    Logger2.warn(null, StringDecoder.decodeString(""));
                } else {
                    Logger2.warn(null, getPositionId(owner) + StringDecoder.decodeString("") + errorCode + " " + errorMsg);
                }
                long waitDuration = SystemClock.uptimeMillis() - waitStartTime;
                Logger2.debug(null, StringDecoder.decodeString("") + getPositionId(owner) + StringDecoder.decodeString("") + waitDuration);
                MediaInfo mediaInfo = new MediaInfo();

                mediaInfo.setOwnerHash(owner.hashCode());
                mediaInfo.setPositionId(positionId);
                mediaInfo.setSourceKey(getPositionId(owner));
                mediaInfo.setStartTime(waitStartTime);
                // Bit 64 reports the high-eCPM start time as the end; other modes report the
                // current uptime.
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

                // Reported to the stats reporter, to StatEventTracker as event 3 with the message,
                // and then to the tracker.
                StatsReporter.reportAdInfo(mediaInfo);
                StatEventTracker.getInstance(AdRequestManager.getContext(owner)).reportAdEvent(3, AdRequestManager.getPositionId(owner), "", "", errorMsg);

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

        /**
         * Ignored once finishRequest has run. Otherwise it tries, in order, the bit-1 dispatcher
         * and pooled loader, the bit-8 pending loader, and the bit-128 pooled loader without
         * loading. Failing all of these, it reports the config and builds a new chain.
         */
        @Override
        public
        void onSuccess(PositionConfigBean bean) {
            long start = System.currentTimeMillis();

            if (owner == null || owner.isLoading()) {
                long end = System.currentTimeMillis();
                long d = end - start;
                if (d > 1738923157055L) {
                    System.out.println(d + "");
                }
                return;
            }
            if (owner.loadCallback != null) {
                owner.loadCallback.onSuccess(bean);
            }
            // Copies the config's ids into the owner before any branch reads them.
            AdRequestManager.setVAdPosId(owner, bean.getVAdPosId());
            AdRequestManager.setLoadState(owner, bean.getAdPositionType());
            AdRequestManager.setRequestId(owner, bean.getAdPositionTypeName());

            AdRequestManager.getStatsTracker(owner).fillConfig(bean, positionId);
            // Under bits 64 and 1024 the key is the ad position type as text, so type 3 gives "3";
            // other modes use the resolved position id.
            if (owner.isFlag64() || owner.isFlag1024Set()) {
                owner.currentAdKey = String.valueOf(bean.getAdPositionType());
            } else {
                owner.currentAdKey = owner.resolvePositionId();
            }

            // Auto and bid strategies refresh FeatureFlags before loaders are chosen.
            if (bean.isAutoStrategy() || bean.isBidStrategy()) {
                Logger2.logDebug(StatsReporter.TAG, owner.getLogTag() + StringDecoder.decodeString(""));
                FeatureFlags.getInstance().refresh();
            }
            // Bit 1: a dispatcher that takes the position ends this task; otherwise a pooled
            // loader is marked used and wrapped in a chain.
            if (owner.isFlag1Set()) {
                if (!TextUtils.isEmpty(AdRequestManager.getAdTag(owner))) {
                    if (AdDispatcher.getInstance().tryHandle(AdRequestManager.getAdTag(owner), owner)) {
                        Logger2.logWarn(AdRequestManager.getLogTag(owner), StringDecoder.decodeString("") + AdRequestManager.getPositionId(owner) + StringDecoder.decodeString("") + AdRequestManager.getAdTag(owner) + StringDecoder.decodeString(""));

                        long end = System.currentTimeMillis();
                        long d = end - start;
                        if (d > 1738923157055L) {
                            System.out.println(d + "");
                        }
                        return;
                    } else {
                        Logger2.logWarn(AdRequestManager.getLogTag(owner), StringDecoder.decodeString("") + AdRequestManager.getPositionId(owner) + StringDecoder.decodeString("") + AdRequestManager.getAdTag(owner) + StringDecoder.decodeString(""));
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

            // Bit 8 with a pending loader: a chain is built around it and the method stops.
            if (owner.isFlag8Set() && owner.getPendingLoader() != null) {
                AdRequestManager.prepareLoader(owner, bean, owner.getPendingLoader());
                Logger2.logWarn(AdRequestManager.getLogTag(owner), AdRequestManager.getPositionId(owner) + " " + AdRequestManager.getAdTag(owner) + StringDecoder.decodeString(""));
                long end = System.currentTimeMillis();
                long d = end - start;
                if (d > 1738923157055L) {
                    System.out.println(d + "");
                }
                return;
            }
            // Bit 128: a pooled loader found without marking it used applies the config and
            // reports loaded straight away.
            if (owner.isFlag128Set()) {
                if (AdRequestManager.fetchAdLoader(owner, bean, true) != null) {
                    Logger2.logInfo(AdRequestManager.getLogTag(owner), AdRequestManager.getPositionId(owner) + " " + AdRequestManager.getAdTag(owner) + StringDecoder.decodeString(""));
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
            // Sort setting from FeatureFlags for this ad position type, reported as the start
            // offset.
            policySize = FeatureFlags.getInstance().getConfigByPosition(adPositionType).configSort;
            CacheRecord wrapper = owner.getOrCreateWrapper(positionId);
            // Captured before the record is restamped, so the progress report carries the previous
            // access time.
            long oldTimestamp = wrapper.getLastAccessTime();
            // Empty config that still carries a strategy id: report it and stop here.
            if (bean.isEmpty() && !TextUtils.isEmpty(bean.getStgId())) {
                // An empty config with a strategy id is reported with the same mode subtitle, then
                // delivered as a failure on a background thread; no chain is requested.
                MediaInfo wrap = MediaInfo.ofBean(bean);
                wrap.setOwnerHash(owner.hashCode());
                StatsReporter.applyLimitConfig(wrap, bean);
                wrap.setTag(positionId);
                wrap.setPositionKey(AdRequestManager.getPositionId(owner));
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
                StatsReporter.reportAdInfo(wrap);

                Logger2.logWarn(AdRequestManager.getLogTag(owner), AdRequestManager.getPositionId(owner) + " " + AdRequestManager.getAdTag(owner) + StringDecoder.decodeString(""));
                BackgroundExecutor.execute(
                        () -> {
                            reportBeanError(bean);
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

            // Restamps the record; processRequest later measures the load time from this moment.
            wrapper.setTimestamp(now);
            MediaInfo wrap = MediaInfo.ofBean(bean);
            wrap.setTag(positionId);
            wrap.setPositionKey(AdRequestManager.getPositionId(owner));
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
            // The entry stored here is what processRequest, applyPositionConfig and copyAdParams
            // read and update.
            wrapper.setEntry(wrap);

            // Separate progress report, using the earlier access time as its timestamp.
            MediaInfo progress = MediaInfo.ofBean(bean);
            StatsReporter.applyLimitConfig(progress, bean);
            progress.setTag(positionId);
            progress.setOwnerHash(owner.hashCode());

            progress.setPositionKey(AdRequestManager.getPositionId(owner));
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

            StatsReporter.reportAdInfo(progress);

            owner.appendLog(StringDecoder.decodeString("") + AdRequestManager.getPositionKey(owner));
            owner.appendLog(StringDecoder.decodeString("") + AdRequestManager.getPositionId(owner));
            owner.appendLog(StringDecoder.decodeString("") + bean.getCpAdPosId());
            owner.appendLog(StringDecoder.decodeString("") + bean.getVAdPosId());
            owner.appendLog(StringDecoder.decodeString("") + bean.getAdPosName());
            owner.appendLog(StringDecoder.decodeString("") + bean.getStgId());

            Logger2.logInfo(AdRequestManager.getLogTag(owner), StringDecoder.decodeString("") + AdRequestManager.getPositionKey(owner) + StringDecoder.decodeString("") + AdRequestManager.getPositionId(owner) + StringDecoder.decodeString(""));
            Logger2.logInfo(AdRequestManager.getLogTag(owner), StringDecoder.decodeString("") + AdRequestManager.getPositionKey(owner) + StringDecoder.decodeString("") + AdRequestManager.getPositionId(owner) + StringDecoder.decodeString("") + bean.getVAdPosId());


            // Builds the chain, and scheduleRetry runs once the chain has been installed.
            AdRequestManager.startRequest(owner, positionId, bean, () -> {
                scheduleRetry();
            });
            long end = System.currentTimeMillis();
            long d = end - start;
            if (d > 1738923157055L + 1) {
                System.out.println(d + "");
            }
        }


    }

    /**
     * Runs on a background thread after requestAd. Bit 1 tries reuse first, bit 8 wraps the
     * supplied loader, and bit 128 reuses a pooled loader without loading. Otherwise it requests
     * the config with an AdLoadTask attached.
     */
    private void loadAndShow(@Nullable PositionConfigBean positionConfigBean, String sourceTag) {
        long currentTimeMillis = System.currentTimeMillis();
        startUptime = SystemClock.uptimeMillis();
        int bidStrategyType = positionConfigBean != null ? positionConfigBean.getBidStrategyType() : 0;
        Logger.info(logTag, StringDecoder.decodeString("") + getLogTag() + StringDecoder.decodeString("") + PageConfig.stateLabel(bidStrategyType));
        currentSourceTag = sourceTag;
        // Bit 1 reports the request, copies the config's ids, and lets AdDispatcher take the
        // position when vAdPosId is set.
        if (isFlag1Set()) {
            MediaInfo adPoolConfig = new MediaInfo();
            adPoolConfig.setPositionId(positionId);
            adPoolConfig.setSourceTag(sourceTag);
            StatsReporter.reportAdEvent(adPoolConfig);
            if (positionConfigBean != null) {
                vAdPosId = positionConfigBean.getVAdPosId();
                flags = positionConfigBean.getAdPositionType();
                adPositionTypeName = positionConfigBean.getAdPositionTypeName();
                adCacheManager.fillConfig(positionConfigBean, sourceTag);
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
            if (!requestInProgress.compareAndSet(false, true)) {
                Logger.error(logTag, StringDecoder.decodeString(""));
                long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis3 > 1738923157059L) {
                    System.out.println(currentTimeMillis3 + "");
                    return;
                }
                return;
            }
            // When the chain has an invalid node but its loader is unexpired, above the floor and
            // reported not loadable by LoaderEntry, the loaded event is sent again instead of
            // loading.
            if (!isChainValid()) {
                AdLoader loader = getLoader();
                if (loader != null && !loader.isExpired() && !isEcpmBelowLimit(positionConfigBean, loader)) {
                    if (!LoaderEntry.isLoadable(loader)) {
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
            // Binds the slot controller to the slot id, or to null when there is no slot state.
            adCacheManager.initSlot(getListener() != null ? getListener().getSlotId() : null);
            if (positionConfigBean != null) {
                vAdPosId = positionConfigBean.getVAdPosId();
                flags = positionConfigBean.getAdPositionType();
                adPositionTypeName = positionConfigBean.getAdPositionTypeName();
                // A pooled loader above the floor is wrapped in a chain and marked used.
                AdLoader findAdLoader = findAdLoader(positionConfigBean, false);
                if (findAdLoader != null && !isEcpmBelowLimit(positionConfigBean, findAdLoader)) {
                    bindLoaderAndShow(positionConfigBean, findAdLoader, sourceTag);
                    // A pooled hit still requests the position config, without a task holder,
                    // unless the bid strategy type is already in a loaded state.
                    if (!PageConfig.isLoadedState(bidStrategyType)) {
                        PageConfig build = PageConfig.newBuilder().withLabel(positionKey).withUrl(positionId).withIndex(flags).withTitle(sourceTag).withScore(getEcpm()).withCount(getChainLength()).withState(bidStrategyType).build();
                        AdConfigLoader.getInstance(context).requestPositionConfig(build);
                    }
                    long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis5 > 1738923157060L) {
                        System.out.println(currentTimeMillis5 + "");
                    }
                    return;
                }
            }
        }
        // Bit 8: the supplied currentLoader is wrapped in a chain; with no loader, nothing is
        // built.
        if (isFlag8Set() && positionConfigBean != null) {
            vAdPosId = positionConfigBean.getVAdPosId();
            flags = positionConfigBean.getAdPositionType();
            adPositionTypeName = positionConfigBean.getAdPositionTypeName();
            currentAdKey = resolvePositionId();
            AdLoader adLoader = currentLoader;
            if (adLoader != null) {
                startChain(positionConfigBean, adLoader);
                Logger.debug(logTag, positionId + " " + vAdPosId + StringDecoder.decodeString(""));
            }
            long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis6 > 1738923157060L) {
                System.out.println(currentTimeMillis6 + "");
            }
            return;
        }
        // Bit 128: the pooled loader is not marked used; the config is applied and loaded is
        // reported.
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
        // Stamps this key's record so that AdLoadTask measures its wait from here. flags falls
        // back to 0 when there is no config.
        getOrCreateWrapper(sourceTag).setLastAccessTime(SystemClock.uptimeMillis());
        flags = positionConfigBean != null ? positionConfigBean.getAdPositionType() : 0;
        PageConfig.Builder withHolder = PageConfig.newBuilder().withLabel(positionKey).withUrl(positionId).withIndex(flags).withTitle(sourceTag).withScore(getEcpm()).withCount(getChainLength()).withState(bidStrategyType).withHolder(new AdLoadTask(this, sourceTag));
        // The request is flagged enabled when the slot state reports itself dismissed.
        PageConfig request = withHolder.withEnabled(adListener != null && adListener.isDismissed()).build();
        AdConfigLoader.getInstance(context).requestPositionConfig(request);
        long currentTimeMillis8 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis8 > 1738923157060L) {
            System.out.println(currentTimeMillis8 + "");
        }
    }

    /**
     * Returns the raw identifier, which is null when no conversion took place.
     */
    public static String getPositionKey(AdRequestManager adReporter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = adReporter.positionKey;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public static Context getContext(AdRequestManager adReporter) {
        long currentTimeMillis = System.currentTimeMillis();
        Context context = adReporter.context;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157062L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return context;
    }

    /**
     * Wraps a pooled loader in a new chain. The loaded flag is 0 when the loader's status is 0 and
     * 1 otherwise. The loader's owning manager is marked closed, and its reporter gets module and
     * position fields under bit 64, or a fail reason that depends on whether the config came from
     * local cache.
     */
    private void bindLoaderAndShow(PositionConfigBean positionConfigBean, AdLoader adLoader, String sourceTag) {
        long currentTimeMillis = System.currentTimeMillis();
        AdChainConfig chainConfig = new AdChainConfig();
        chainConfig.setRequestManager(this);
        chainConfig.setPositionId(positionId);
        chainConfig.setCallback(adCallback2);
        chainConfig.setContext(context);
        chainConfig.setSlotState(adListener);
        chainConfig.setStgId(positionConfigBean.getStgId());
        chainConfig.setAdPositionType(positionConfigBean.getAdPositionType());
        chainConfig.setSourceTag(sourceTag);
        chainConfig.setLoadedFlag(adLoader.getStatus() == 0 ? 0 : 1);
        AdRequestManager requestManager = adLoader.getRequestManager();
        if (requestManager != null) {
            requestManager.isClosed = true;
            if (requestManager.isFlag32() || requestManager.isFlag64()) {
                if (requestManager.isFlag64()) {
                    adLoader.<MediaInfo>getReporter().setModuleId(positionConfigBean.getModuleId());
                    adLoader.<MediaInfo>getReporter().setModuleName(positionConfigBean.getModuleName());
                    adLoader.<MediaInfo>getReporter().setAdPosName(positionConfigBean.getAdPosName());
                    adLoader.<MediaInfo>getReporter().setAdPositionType(positionConfigBean.getAdPositionType());
                    adLoader.<MediaInfo>getReporter().setAdPositionTypeName(positionConfigBean.getAdPositionTypeName());
                }
            } else if (positionConfigBean.isLocalCacheConfig()) {
                adLoader.<MediaInfo>getReporter().setFailReason(StringDecoder.decodeString(""));
            } else {
                adLoader.<MediaInfo>getReporter().setFailReason(StringDecoder.decodeString(""));
            }
        }
        // Replaces any current chain; this manager is marked closed as well before the chain is
        // scheduled.
        adChain = WaterfallAdLoader.create(chainConfig, adLoader);
        isClosed = true;
        appendLog(StringDecoder.decodeString("") + adLoader.<AdInfoBase>getAdInfo().getTagId());
        appendLog(StringDecoder.decodeString("") + adLoader.getStatus());
        appendLog(StringDecoder.decodeString("") + adLoader.getPlatform());
        appendLog(StringDecoder.decodeString(""));
        appendLog(StringDecoder.decodeString("") + adLoader.getPriority());
        adCacheManager.applyConfigAlt(positionConfigBean);
        adChain.checkAndSchedule();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1738923157060L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }


    /**
     * Sets the slot id as label and a page index by mode. 32 gives 3 and 64 gives 4. With 2 or 4
     * set: 256 gives 1, 512 or 2048 give 2, and otherwise 0. Everything else gives 0; for example,
     * 514 gives 2.
     */
    private void fillReportType(MediaInfo adPoolConfig, SlotRequestInfo slotRequestInfo) {
        long currentTimeMillis = System.currentTimeMillis();
        adPoolConfig.setLabel(slotRequestInfo.getSlotId());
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


    /**
     * Common start of each entry point, after its mode bits are set. It stops when the core is not
     * initialized, when bit 256 is set or when the position is block-listed. Otherwise it resets
     * the slot controller and routes by bit: 32 to the high-eCPM replay, 1024 to the bottom
     * replay, anything else to the config fetch.
     */
    private void requestAd() {
        final long t1 = System.currentTimeMillis();
        if (!AppCore.isInitialized()) {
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
        // Only a request that passes the early checks clears isRunning and destroyed.
        isRunning = false;
        destroyed = false;
        GlobalAdConfig localAdConfig = AdPositionCache.loadAdConfig();
        List<String> positionBlockList = null;
        if (localAdConfig != null) {
            positionBlockList = localAdConfig.positionBlockList;
        }
        // A position named in the global block list fails through the listener without loading.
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
        // The slot controller is reset before any routing, so each routed path starts from a clean
        // slot state.
        adCacheManager.resetState();
        if (isFlag32()) {
            Logger.i(logTag, StringDecoder.decodeString("") + positionId);
            BackgroundExecutor.execute(() -> scheduleLoad());
            final long t4 = System.currentTimeMillis();
            final long dt3 = t4 - t1;
            if (dt3 > 1738923157058L) {
                System.out.println(dt3 + "");
            }
            return;
        }

        if (isFlag1024Set()) {
            Logger.i(logTag, StringDecoder.decodeString("") + positionId);
            BackgroundExecutor.execute(() -> runOnWorker());
            final long t5 = System.currentTimeMillis();
            final long dt4 = t5 - t1;
            if (dt4 > 1738923157058L) {
                System.out.println(dt4 + "");
            }
            return;
        }


        BackgroundExecutor.post(() -> requestAdWithPosition());
        final long t6 = System.currentTimeMillis();
        final long dt5 = t6 - t1;
        if (dt5 > 1738923157058L) {
            System.out.println(dt5 + "");
        }
    }

    /**
     * Called with a fetched config to show an ad. It returns at once under bit 256, with no mode
     * bits set, or without a config. A pending load with a loader shows directly; otherwise the
     * best fetched loader is loaded, and failing that a 701 fill report and failure are sent.
     */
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
        // With a pending load and a loader, that loader is shown directly and no new one is
        // fetched.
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
        // The top loader must be valid and above the floor. A loader that needs rebuilding is
        // rebuilt against this manager and its listener, and joins the current chain if one
        // exists.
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
                // destroyed makes getLoader fall back to fetchLoaders once the chain's loader is
                // gone or expired.
                destroyed = true;
                pendingLoader = loader;
                String sourceTag1 = adChain != null ? adChain.getTag() : getSourceTag();
                StatsReporter.reportPair(positionId, sourceTag1);
                // When the loader's source ad id equals the decoded constant compared here, the
                // runner-up loader is handed to AdLoaderHelper with it.
                if (loader.getAdSource() != null && StringDecoder.decodeString("").equals(
                        loader.getSource().getAdId())) {
                    AdLoaderHelper.loadAndReport(loader, loader, loaderPair[1]);
                }
                loader.load(activity, timeoutMs, true);
                // When the record for the chain's tag is already ready, the pending loader is
                // attached to the chain right after loading starts.
                CacheRecord adWrapper = getOrCreateWrapper(sourceTag1);
                if (adWrapper != null && adWrapper.isReady()) {
                    bindPendingLoader(config);
                }
                final long t5 = System.currentTimeMillis();
                final long dt4 = t5 - t1;
                if (dt4 > 1738923157061L) {
                    System.out.println(dt4 + "");
                }
                return;
            }
        }
        // Reached when no usable loader was found or rebuilding returned null.
        reportAdPosition(config, timeoutMs);
        if (adCallback2 != null) {
            AdResult adError2 = new AdResult();
            adError2.setCode(701);
            adError2.setMessage(StringDecoder.decodeString(""));
            adCallback2.onAdFailedInfo(adError2);
        }
        final long t3 = System.currentTimeMillis();
        final long dt2 = t3 - t1;
        if (dt2 > 1738923157061L) {
            System.out.println(dt2 + "");
        }
    }

    /**
     * ORs the bits in, so 2 added to 512 gives 514.
     */
    private void addAdFlag(int adInfo) {
        final long t1 = System.currentTimeMillis();
        adFlags |= adInfo;
        final long t2 = System.currentTimeMillis();
        final long dt1 = t2 - t1;
        if (dt1 > 1738923157058L) {
            System.out.println(dt1 + "");
        }
    }

    /**
     * Clears only the given bits, so removing 2 from 514 gives 512.
     */
    private void removeAdFlag(int adInfo) {
        final long t1 = System.currentTimeMillis();
        adFlags = adFlags & ~adInfo;
        final long t2 = System.currentTimeMillis();
        final long dt1 = t2 - t1;
        if (dt1 > 1738923157058L) {
            System.out.println(dt1 + "");
        }
    }

    /**
     * Releases requestInProgress if held, and tells AdDispatcher this manager is released unless a
     * load is pending.
     */
    private void resetLoadingState() {
        final long t1 = System.currentTimeMillis();
        requestInProgress.compareAndSet(true, false);
        if (!hasPendingLoad) {
            AdDispatcher.getInstance().onReleased(this);
        }
        final long t2 = System.currentTimeMillis();
        final long dt1 = t2 - t1;
        if (dt1 > 1738923157061L) {
            System.out.println(dt1 + "");
        }
    }

    /**
     * Static bridge to findAdLoader; skipLoad true leaves the chosen loader unmarked.
     */
    public static AdLoader fetchAdLoader(AdRequestManager wrapper, PositionConfigBean config, boolean skipLoad) {
        final long st = System.currentTimeMillis();
        AdLoader adLoader = wrapper.findAdLoader(config, skipLoad);
        final long et = System.currentTimeMillis();
        final long dt = et - st;
        if (dt > 1738923157062L) {
            System.out.println(dt + "");
        }
        return adLoader;
    }

    /**
     * Picks the highest-eCPM loader among the target pool, the stats pool and, when the config
     * enables cache, the resolver pool. It then sets currentAdKey to the key of the pool the
     * winner came from.
     */
    private AdLoader findAdLoader(PositionConfigBean config, boolean skipLoad) {
        final long t1 = System.currentTimeMillis();
        // 1. 尝试从缓存池获取 AdLoader
        String positionKey = getPositionKey(this);
        // Both keys are the ad position type as text, so type 3 gives "3" for both pools.
        String addMKey = getStateText();
        String sourceTag = getStatusText();
        boolean useMemoryCache = true;
        // A slot state that has already reported disables the target-pool lookup.
        if (getListener() != null && getListener().isReported()) {
            useMemoryCache = false;
        }
        AdLoader adLoader = null;
        // The target pool is read only when HighEcpmPoolManager allows it for this position; a
        // miss starts a prefetch for that key.
        if (useMemoryCache && HighEcpmPoolManager.getInstance().isPoolAllowed(positionId, config)) {
            Logger.d(logTag, StringDecoder.decodeString(""));
            adLoader = AdLoaderCache.getTargetFactory()
                    .findLoader(addMKey, false);
            if (adLoader != null) {
                Logger.d(logTag, StringDecoder.decodeString("") + adLoader.getSourceId());
                Logger.d(logTag, StringDecoder.decodeString("") + adLoader.getEcpm());
            } else {
                Logger.d(logTag, StringDecoder.decodeString(""));
                HighEcpmPoolManager.getInstance().prefetchPool(addMKey);
            }
        } else {
            if (!useMemoryCache) {
                Logger.d(logTag, StringDecoder.decodeString(""));
            } else {
                Logger.d(logTag, StringDecoder.decodeString(""));
            }
        }
        // 2. 从 SourceTag 池获取 AdLoader
        AdLoader statsLoader = AdLoaderCache
                .getStatsProvider()
                .pollLoader(sourceTag, getLogTag(), getAdUnit(), false);
        // Whether the stats provider holds a loader for the raw key and type text; this decides
        // whether a stats-pool loader may win on its own.
        boolean poolAllowed = AdLoaderCache.getStatsProvider().hasLoader(positionKey, sourceTag);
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
            storedLoader = AdLoaderCache.getResolverFactory()
                    .getLoader(positionKey);
            if (storedLoader != null) {
                Logger.d(logTag, StringDecoder.decodeString("") + storedLoader.getSourceId());
                Logger.d(logTag, StringDecoder.decodeString("") + storedLoader.getEcpm());
            } else {
                Logger.d(logTag, StringDecoder.decodeString(""));
            }
        } else {
            Logger.d(logTag, StringDecoder.decodeString(""));
        }
        // For example, target 8, stats 10 and stored 9 give 10 from the inner pick and then 10
        // again, so the stats loader wins. With equal prices, the stored loader wins over the
        // inner pick.
        AdLoader storedLoader1 = pickHigherEcpm(storedLoader, pickHigherEcpm(adLoader, statsLoader));
        // With neither a target nor a stored loader and no stats-pool permission, the result is
        // null even if a stats loader was polled.
        if (adLoader == null && storedLoader == null && !poolAllowed) {
            Logger.i(logTag, StringDecoder.decodeString(""));
            storedLoader1 = null;
        }
        if (storedLoader1 != null) {
            // When a target loader lost, its own eCPM and the winner's eCPM are written into its
            // statistics.
            if (adLoader != null && storedLoader1 != adLoader) {
                adLoader.<MediaInfo>getStatistics().setEcpm(adLoader.getEcpm());
                double pirce = storedLoader1.getEcpm();
                adLoader.<MediaInfo>getStatistics().setWinnerEcpm(pirce);
            }
            Logger.d(logTag, StringDecoder.decodeString("") + storedLoader1.getSourceId());

            // The winner is marked used unless the caller only checks availability.
            if (!skipLoad) {
                storedLoader1.markUsed();
            }

            // The key defaults to the raw key and is overridden by the type text when the winner
            // came from the target or stats pool.
            currentAdKey = positionKey;
            if (storedLoader1.isFromTargetPool()) {
                currentAdKey = addMKey;
            }
            if (storedLoader1.isFromStatsPool()) {
                currentAdKey = sourceTag;
            }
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
