/*
 * Initialises the ad SDK once per load attempt and reports the outcome to every caller waiting on
 * it. loadAd claims the initStarted flag, resolves an app id from the engine config, applies the
 * SDK's global privacy and install-collection settings, then calls initWithoutStart followed by
 * start. The start listener runs onSdkReady and the result delivery on the current thread when it
 * is the main thread, otherwise through BackgroundExecutor. finishInit clears the flag and answers
 * the direct callback plus any callbacks queued while initialisation was running. On API 23 and
 * above, each activity resume also requests any of three permissions still missing.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广点通 SDK 初始化实现类。
 */
public class GdtSdkModule extends AdRequest {

    /**
     * True while an initialisation is running; compareAndSet in loadAd lets one caller start it,
     * and finishInit clears it so a later loadAd starts over.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Callbacks that arrive while initialisation is running, guarded by its own monitor; being a
     * Set, a callback added twice is answered once.
     */
    private final Set<AdLoadCallback> pendingCallbacks = new HashSet<>();
    /**
     * Resolved in loadAd and read by the listener, the log lines and getAppIdText; null until the
     * first loadAd.
     */
    private String appId;

    public int getModuleId() {
        return 30921;
    }

    @Override
    public String getAdId() {
        // Fixed decoded constant; getAppId below is also used as the prefix of this class's log
        // messages.
        return StringDecoder.decode("");
    }

    public String getAppId() {
        return StringDecoder.decode("");
    }

    /**
     * Only code 6 counts as success, while isCodeRetryable also accepts 12.
     */
    public boolean isCodeSuccess(int errorCode) {
        return errorCode == 6;
    }

    public boolean isCodeRetryable(int errorCode) {
        return errorCode == 6 || errorCode == 12;
    }

    @Override
    public void preload(Context mContext, AdEngineConfig conf) {
        Logger2.logEvent(null, StringDecoder.decode(""));
        // A null callback is allowed: finishInit skips it and still answers queued callbacks.
        loadAd(mContext, conf, null);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void loadAd(Context context, AdEngineConfig conf, AdRequest.AdLoadCallback callback) {
        // Losing the race means an initialisation is already running, so this call only answers or
        // queues its callback.
        if (!initStarted.compareAndSet(false, true)) {
            if (callback != null) {
                // A load already finished reports success at once instead of waiting for a result
                // that may not come.
                if (isLoaded()) {
                    callback.onResult(true, null);
                    Logger2.logEvent(null, StringDecoder.decode(""));
                } else {
                    // Queued until the running initialisation reports its result
                    synchronized (pendingCallbacks) {
                        pendingCallbacks.add(callback);
                    }
                    Logger2.logEvent(null, StringDecoder.decode(""));
                }
            }
            return;
        }
        // Key used to look up slot ids when the config has no media app id.
        String extConf = StringDecoder.decode("");
        appId = conf.getMediaAppId();
        if (TextUtils.isEmpty(appId)) {
            final List<String> list = conf.getSlots(extConf);
            if (list != null && list.size() > 0) {
                // Falls back to the first slot id, so with slots ["a", "b"] and no media app id,
                // appId becomes "a".
                appId = list.get(0);
            }
        }

        if (TextUtils.isEmpty(appId)) {
            StringDecoder.decode("");
            Logger2.logError(null, StringDecoder.decode(""));
            // Failing here still goes through finishInit, so the flag is cleared and queued
            // callbacks get the failure too.
            finishInit(false, StringDecoder.decode(""), callback);
            return;
        }

        Map<String, Boolean> groupVisibleMap = new HashMap<>();
        groupVisibleMap.put(StringDecoder.decode(""), false);
        GlobalSetting.setConvOptimizeInfo(groupVisibleMap);

        Map<String, Boolean> privacyReadMap = new HashMap<>();
        // All flags are false; two are set always and two more only when the network is connected,
        // so the map holds two or four entries.
        privacyReadMap.put(StringDecoder.decode(""), false);
        privacyReadMap.put(StringDecoder.decode(""), false);
        if (DeviceUtils.isNetworkConnected(AppCore.getAppContext())) {
            privacyReadMap.put(StringDecoder.decode(""), false);
            privacyReadMap.put(StringDecoder.decode(""), false);
        }
        if (AppCore.isLogEnabled()) {
            Logger2.logInfo(null, StringDecoder.decode("") + privacyReadMap.toString());
        }
        GlobalSetting.setAgreeReadPrivacyInfo(privacyReadMap);

        GlobalSetting.setEnableCollectAppInstallStatus(false);

        MultiProcessFlag.setMultiProcess(true);
        /// 初始化
        GDTAdSdk.initWithoutStart(context, appId);

        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
                final long t = System.currentTimeMillis();
                // Decides whether the result can be delivered inline or must be handed to
                // BackgroundExecutor.
                final boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());

                Logger2.logInfo(null, getAppId() + StringDecoder.decode("") + getAppIdValue(GdtSdkModule.this) + StringDecoder.decode("") + isMainThread);
                Runnable r = () -> {
                    // onSdkReady runs before callbacks, so listeners see the module ready when
                    // told of success.
                    onSdkReady();
                    notifyCallback(GdtSdkModule.this, true, null, callback);
                };

                if (isMainThread) {
                    r.run();
                } else {
                    BackgroundExecutor.execute(r);
                }

                long cost = System.currentTimeMillis() - t;
                if (cost > 1738923161663L) {
                    System.out.println(cost + "");
                }
            }

            @Override
            public void onStartFailed(Exception e) {
                final long t = System.currentTimeMillis();
                final boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());

                // The same message is logged and passed to every callback as the failure reason.
                final String msg = getAppId() + StringDecoder.decode("") + getAppIdValue(GdtSdkModule.this) + StringDecoder.decode("") + isMainThread;
                Logger2.logError(null, msg);

                Runnable r = () -> notifyCallback(GdtSdkModule.this, false, msg, callback);

                if (isMainThread) {
                    r.run();
                } else {
                    BackgroundExecutor.execute(r);
                }

                long cost = System.currentTimeMillis() - t;
                if (cost > 1738923161663L) {
                    System.out.println(cost + "");
                }
            }
        });
    }

    /**
     * Static accessor used by the anonymous listener to read appId.
     */
    public static String getAppIdValue(GdtSdkModule self) {
        return self.appId;
    }

    public String getAppIdText() {
        Logger2.logInfo(null, getAppId() + StringDecoder.decode("") + appId);
        return appId;
    }

    @Override
    public void onResumeActivity(final Activity activity) {
        super.onResumeActivity(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checked on every resume, so permissions still denied are asked for again each time.
            requestPermissions(activity);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Activity activity) {
        List<String> dangerousPermissions = new ArrayList<>();
        if (activity.checkSelfPermission(StringDecoder.decode(""))
                != PackageManager.PERMISSION_GRANTED) {
            dangerousPermissions.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode(""))
                != PackageManager.PERMISSION_GRANTED) {
            dangerousPermissions.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode(""))
                != PackageManager.PERMISSION_GRANTED) {
            dangerousPermissions.add(StringDecoder.decode(""));
        }
        // Requests only the missing permissions, all in one call with request code 1024; nothing
        // is requested when all are granted.
        if (dangerousPermissions.size() > 0) {
            String[] permissions = new String[dangerousPermissions.size()];
            dangerousPermissions.toArray(permissions);
            activity.requestPermissions(permissions, 1024);
        }
    }

    public void setPrivacyAgreed(boolean agree) {
        // Forwards the consent flag straight to the SDK's global setting and logs the value.
        GlobalSetting.setAgreePrivacyStrategy(agree);
        Logger2.logValue(null, getAppId() + StringDecoder.decode("") + agree);
    }

    public static void notifyCallback(GdtSdkModule self, boolean success, String message, AdRequest.AdLoadCallback callback) {
        final long t = System.currentTimeMillis();
        // Static entry used by the listener's runnables to reach the private finishInit.
        self.finishInit(success, message, callback);
        long cost = System.currentTimeMillis() - t;
        if (cost > 1738923161664L) {
            System.out.println(cost + "");
        }
    }

    private void finishInit(final boolean success, final String message, final AdRequest.AdLoadCallback callback) {
        final long t = System.currentTimeMillis();
        if (AppCore.isLogEnabled()) {
            boolean isMainThread = Looper.getMainLooper() != null && Looper.getMainLooper().equals(Looper.myLooper());
            Logger2.logInfo(null, getAppId() + StringDecoder.decode("") + appId + StringDecoder.decode("") + isMainThread);
        }
        // Cleared before any callback runs, so a callback that calls loadAd starts a fresh
        // initialisation instead of being queued.
        initStarted.set(false);
        if (callback != null) {
            // The caller's own callback is answered before the queued ones.
            callback.onResult(success, message);
        }

        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                // Callbacks run while the lock is held, so a callback that calls loadAd from
                // another thread blocks until the loop ends; they run in no set order.
                for (AdLoadCallback pending : pendingCallbacks) {
                    pending.onResult(success, message);
                }
                // Emptied so a later initialisation does not answer these callbacks again.
                pendingCallbacks.clear();
            }
        }
        long cost = System.currentTimeMillis() - t;
        if (cost > 1738923161664L) {
            System.out.println(cost + "");
        }
    }

}
