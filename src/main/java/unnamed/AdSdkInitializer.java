/*
 * Initializes the ad SDK once for any number of concurrent callers. The first caller through
 * `initStarted` builds the SDK config and starts the SDK. Later callers are either answered at
 * once, when `isLoaded()` holds, or parked in `pendingCallbacks` until the start callback reports.
 * `notifyPendingCallbacks` delivers each outcome and clears the flag. On top of this, the class
 * asks for missing runtime permissions on the first resume after `needsPermissionCheck` is set,
 * pushes a JSON data config through `updateConfig`, and installs `AdCustomController`. That
 * controller refuses the SDK's own access to the app list, location, Android ID and phone state,
 * and hands it identifiers taken from the app's helpers instead.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 穿山甲广告SDK初始化管理类
 *
 * 封装穿山甲广告SDK的初始化、配置生成（自定义控制权限开关等）、
 * 权限请求、多线程安全初始化控制及初始化结果回调。
 */
public class AdSdkInitializer extends AdRequest {

    /**
     * Callbacks from callers that arrived while a start was running and the SDK was not yet
     * loaded. Because this is a set, the same callback object added twice is notified only once.
     * Every access is guarded by the set's own monitor.
     */
    private final Set<AdLoadCallback> pendingCallbacks = new HashSet<>();
    /**
     * Set to true by the one caller whose compareAndSet wins in loadAd, and cleared by
     * notifyPendingCallbacks on success or failure, so a later loadAd starts a fresh
     * initialization.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Lets the anonymous start callback route both outcomes into notifyPendingCallbacks.
     */
    public static void notifyInitResult(AdSdkInitializer adSdkInitializer, boolean success, String message,
                                        AdLoadCallback callback) {
        long s = System.currentTimeMillis();
        adSdkInitializer.notifyPendingCallbacks(success, message, callback);
        long a = System.currentTimeMillis() - s;
        if (a > 1738923156443L){
            System.out.println(a + "");
        }
    }

    /**
     * Always returns true; no condition is checked.
     */
    public boolean isEnabled() {
        long s = System.currentTimeMillis();
        // 判断是否启用该广告平台
        long a = System.currentTimeMillis() - s;
        if (a > 1738923156442L){
            System.out.println(a + "");
        }
        return true;
    }

    @Override
    public String getAdId() {
        long s = System.currentTimeMillis();
        // 平台名称标识
        String a = StringDecoder.decodeString("");
        long a1 = System.currentTimeMillis() - s;
        if (a1 > 1738923156442L){
            System.out.println(a1 + "");
        }
        return a;
    }

    /**
     * True only for types 2, 4, 6, 8 and 12; for example 5 gives false here even though
     * isAllowedAdType accepts it.
     */
    public boolean isSupportedAdType(int adType) {
        long s = System.currentTimeMillis();
        // 判断是否支持指定类型的广告
        boolean a = adType == 2
                || adType == 4
                || adType == 6
                || adType == 8
                || adType == 12;
        long a1 = System.currentTimeMillis() - s;
        if (a1 > 1738923156442L){
            System.out.println(a1 + "");
        }
        return a;
    }

    /**
     * True only for 2 and 5, so 2 is the one value that passes both this and isSupportedAdType.
     */
    public boolean isAllowedAdType(int adType) {
        long s = System.currentTimeMillis();
        // 判断是否允许加载指定类型的广告
        boolean a = adType == 2 || adType == 5;
        long a1 = System.currentTimeMillis() - s;
        if (a1 > 1738923156442L){
            System.out.println(a1 + "");
        }
        return a;
    }

    @Override
    public void onResumeActivity(Activity activity) {
        long s = System.currentTimeMillis();
        super.onResumeActivity(activity);
        // The request runs only while needsPermissionCheck is set and on API 23 or higher, where
        // checkSelfPermission and requestPermissions exist.
        if (needsPermissionCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestMissingPermissions(activity);
        }
        // Cleared on every path, including below API 23, so at most one request is made per time
        // the flag is raised.
        needsPermissionCheck = false;
        long a1 = System.currentTimeMillis() - s;
        if (a1 > 1738923156442L){
            System.out.println(a1 + "");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestMissingPermissions(Activity activity) {
        long s = System.currentTimeMillis();
        // 请求广告所需的运行时权限
        List<String> deniedPermissions = new ArrayList<>();
        if (activity.checkSelfPermission(StringDecoder.decodeString(""))
                != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(StringDecoder.decodeString(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decodeString(""))
                != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(StringDecoder.decodeString(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decodeString(""))
                != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(StringDecoder.decodeString(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decodeString(""))
                != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(StringDecoder.decodeString(""));
        }
        // With everything granted no dialog is shown; otherwise the result comes back to the
        // activity's onRequestPermissionsResult with request code 1025.
        if (deniedPermissions.size() > 0) {
            String[] permissions = new String[deniedPermissions.size()];
            deniedPermissions.toArray(permissions);
            activity.requestPermissions(permissions, 1025);
        }
        long a = System.currentTimeMillis() - s;
        if (a > 1738923156442L){
            System.out.println(a + "");
        }
    }

    @Override
    public void preload(Context context, AdEngineConfig nrValue) {
        long s = System.currentTimeMillis();
        Logger2.logInfo(
                null,
                StringDecoder.decodeString(""));
        // A null callback means the outcome reaches only callbacks already queued by other
        // callers.
        loadAd(context, nrValue, null);
        long a = System.currentTimeMillis() - s;
        if (a > 1738923156440L){
            System.out.println(a + "");
        }
    }

    @Override
    public void loadAd(Context context, final AdEngineConfig nrValue, final AdLoadCallback callback) {
        long s = System.currentTimeMillis();
        // Only one caller at a time gets past this gate; the rest return right after being
        // answered or queued.
        if (!initStarted.compareAndSet(false, true)) {
            if (callback != null) {
                // A start is already in flight but the SDK reports loaded, so this caller is told
                // success with a null message instead of waiting.
                if (isLoaded()) {
                    callback.onResult(true, null);
                    Logger2.logInfo(
                            null,
                            StringDecoder.decodeString(""));
                } else {
                    synchronized (pendingCallbacks) {
                        pendingCallbacks.add(callback);
                    }
                    Logger2.logInfo(
                            null,
                            StringDecoder.decodeString(""));
                }
            }
            long a = System.currentTimeMillis() - s;
            if (a > 1738923156441L){
                System.out.println(a + "");
            }
            return;
        }

        Logger2.logInfo(
                null,
                StringDecoder.decodeString(""));

        String configKey = StringDecoder.decodeString("");
        // The app id comes from getLogo; if that is empty, the first entry of the slot list under
        // configKey is used, and a null or empty list leaves it empty.
        String appId = nrValue.getLogo();
        if (TextUtils.isEmpty(appId)) {
            List<String> fallbackList = nrValue.getSlots(configKey);
            if (fallbackList != null && fallbackList.size() > 0) {
                appId = fallbackList.get(0);
            }
        }

        // Without an app id the SDK is never started; failing through notifyPendingCallbacks also
        // clears initStarted, so a later call can retry.
        if (TextUtils.isEmpty(appId)) {
            StringDecoder.decodeString("");
            Logger2.logError(
                    null,
                    StringDecoder.decodeString(""));
            notifyPendingCallbacks(false, StringDecoder.decodeString(""), callback);
            long a = System.currentTimeMillis() - s;
            if (a > 1738923156441L){
                System.out.println(a + "");
            }
            return;
        }

        // The debug flag comes from the engine config, and multi-process support is turned on.
        TTAdConfig.Builder configBuilder = new TTAdConfig.Builder()
                .appId(appId)
                .appName(nrValue.getAppName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(nrValue.isDebug())
                .directDownloadNetworkType(4, 3, 5, 2)
                .supportMultiProcess(true);

        // 穿山甲广告SDK自定义合规开关，禁止SDK自行获取定位信息、已安装应用列表、
        // 设备ID、手机状态等隐私数据。
        configBuilder.customController(new AdCustomController(context));
        // init must run with the built config before start, which reports its result only through
        // the callback below.
        TTAdSdk.init(context, configBuilder.build());

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                long s = System.currentTimeMillis();
                // Runs before any callback is notified, so listeners see the outcome only after
                // this step.
                onSdkReady();
                Logger2.logInfo(
                        null,
                        StringDecoder.decodeString(""));
                notifyInitResult(AdSdkInitializer.this, true, null, callback);
                long a = System.currentTimeMillis() - s;
                if (a > 1738923156436L){
                    System.out.println(a + "");
                }
            }

            @Override
            public void fail(int code, String msg) {
                long s = System.currentTimeMillis();
                // The SDK error code and text are formatted into one message, which is both logged
                // and passed to every callback as the failure reason.
                String message = String.format(Locale.CHINA,
                        StringDecoder.decodeString(""),
                        code, msg);
                Logger2.logError(
                        null,
                        message);
                notifyInitResult(AdSdkInitializer.this, false, message, callback);
                long a = System.currentTimeMillis() - s;
                if (a > 1738923156436L){
                    System.out.println(a + "");
                }
            }
        });
        long a1 = System.currentTimeMillis() - s;
        if (a1 > 1738923156441L){
            System.out.println(a1 + "");
        }
    }

    /**
     * The flag is cleared first. The direct callback is then notified, then every queued one in
     * the set's unordered iteration, and the set is emptied under its lock so no callback hears
     * the same outcome twice.
     */
    private void notifyPendingCallbacks(boolean success, String message, AdLoadCallback callback) {
        long s = System.currentTimeMillis();
        initStarted.set(false);
        if (callback != null) {
            callback.onResult(success, message);
        }
        synchronized (pendingCallbacks) {
            if (pendingCallbacks.size() > 0) {
                for (AdLoadCallback cb : pendingCallbacks) {
                    cb.onResult(success, message);
                }
                pendingCallbacks.clear();
            }
        }
        long a = System.currentTimeMillis() - s;
        if (a > 1738923156441L){
            System.out.println(a + "");
        }
    }

    public void updateConfig(boolean enabledByUser) {
        long s = System.currentTimeMillis();
        // 更新SDK配置项
        String configJson = buildConfigJson(enabledByUser);
        // 更新配置
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(configJson)
                .build());
        Logger2.logDebug(null,
                getAdId() + StringDecoder.decodeString("") + enabledByUser);
        long a = System.currentTimeMillis() - s;
        if (a > 1738923156442L){
            System.out.println(a + "");
        }
    }

    /**
     * Produces a one-element JSON array holding a single object with two key/value pairs, where
     * the second value is picked by the flag. If any put throws, the object is never added and the
     * result is "[]".
     */
    private String buildConfigJson(boolean enableLocationPermission) {
        long s = System.currentTimeMillis();
        // 构建穿山甲广告SDK的配置数据
        JSONArray groupArray = new JSONArray();
        try {
            JSONObject groupItem = new JSONObject();
            groupItem.put(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            groupItem.put(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(enableLocationPermission ? "" : ""));
            groupArray.put(groupItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String a = groupArray.toString();
        long a1 = System.currentTimeMillis() - s;
        if (a1 > 1738923156443L){
            System.out.println(a1 + "");
        }
        return a;
    }

    /**
     * Handed to the SDK in loadAd. It reports false for app-list, location, Android ID and
     * phone-state use, and returns values for Android ID, OAID and IMEI from the app's helpers.
     */
    public static final class AdCustomController extends TTCustomController {
        private Context appContext;

        private AdCustomController(Context context) {
            // Keeping the application context rather than the passed one stops the controller from
            // holding an Activity alive.
            this.appContext = context.getApplicationContext();
        }

        @Override
        public boolean alist() {
            long s = System.currentTimeMillis();
            // 是否允许SDK获取已安装应用列表
            boolean a = false;
            long a1 = System.currentTimeMillis() - s;
            if (a1 > 1738923156439L){
                System.out.println(a1 + "");
            }
            return a;
        }

        @Override
        public boolean isCanUseLocation() {
            long s = System.currentTimeMillis();
            // 是否允许SDK主动获取地理位置信息
            boolean a = false;
            long a1 = System.currentTimeMillis() - s;
            if (a1 > 1738923156439L){
                System.out.println(a1 + "");
            }
            return a;
        }

        @Override
        public String getAndroidId() {
            long s = System.currentTimeMillis();
            // 由应用自行获取的设备ID，传递给穿山甲广告SDK
            String a = DeviceInfoHelper.getIdentifier(AppCore.getAppContext());
            long a1 = System.currentTimeMillis() - s;
            if (a1 > 1738923156439L){
                System.out.println(a1 + "");
            }
            return a;
        }

        @Override
        public String getDevOaid() {
            long s = System.currentTimeMillis();
            // 由应用自行获取的OAID，传递给穿山甲广告SDK
            String oaid = com.pipi.wallpaper.base.DeviceInformation.getOaid();
            long a = System.currentTimeMillis() - s;
            if (a > 1738923156438L){
                System.out.println(a + "");
            }
            return oaid;
        }

        @Override
        public boolean isCanUseAndroidId() {
            long s = System.currentTimeMillis();
            // 是否允许SDK使用设备唯一ID
            boolean a = false;
            long a1 = System.currentTimeMillis() - s;
            if (a1 > 1738923156439L){
                System.out.println(a1 + "");
            }
            return a;
        }

        @Override
        public boolean isCanUsePhoneState() {
            long s = System.currentTimeMillis();
            // 是否允许SDK使用手机状态权限（如READ_PHONE_STATE）
            boolean a = false;
            long a1 = System.currentTimeMillis() - s;
            if (a1 > 1738923156438L){
                System.out.println(a1 + "");
            }
            return a;
        }

        @Override
        public String getDevImei() {
            long s = System.currentTimeMillis();
            // 由应用自行获取的IMEI，传递给穿山甲广告SDK
            String a = DeviceUtils.getImei(appContext);
            long a1 = System.currentTimeMillis() - s;
            if (a1 > 1738923156438L){
                System.out.println(a1 + "");
            }
            return a;
        }
    }
}
