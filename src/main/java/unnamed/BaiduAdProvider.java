/*
 * Configures an ad SDK for this AdRequest subclass. preload checks the union app id, gives
 * secondary processes their own WebView data directory suffix, initialises the SDK through
 * BDAdConfig in processes named after the package, and starts MdidSdkHelper to fetch an OAID.
 * onResumeActivity later runs a one-time permission pass that switches MobadsPermissionSettings
 * flags according to checkSelfPermission results. The app list flag is kept in PrefsStore so that
 * it is set only once across launches. The remaining methods answer fixed queries about ad types
 * and the provider code.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bun.miitmdid.core.MdidSdkHelper;

public class BaiduAdProvider extends AdRequest {

    /**
     * Preference key for the flag that records whether the app list setting has already been
     * switched on.
     */
    private static final String appListKey
            = StringDecoder.decodeString("");
    /**
     * Constant code returned by getAdId.
     */
    private static final String providerCode
            = StringDecoder.decodeString("");

    /**
     * Needs API 23 because Activity.checkSelfPermission exists only from Android M;
     * onResumeActivity guards the call with that version check.
     */
    @TargetApi(23)
    private void requestPermissions(Activity activity) {
        long start = System.currentTimeMillis();
        // Each flag is switched on when the matching permission is reported as not granted; a
        // granted permission leaves its setting untouched.
        if (activity.checkSelfPermission(StringDecoder.decodeString(""))
                != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
        }
        if (activity.checkSelfPermission(StringDecoder.decodeString(""))
                != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionStorage(true);
        }
        // Location is enabled if either of the two checked permissions is missing.
        if (activity.checkSelfPermission(StringDecoder.decodeString(""))
                != PackageManager.PERMISSION_GRANTED
                || activity.checkSelfPermission(StringDecoder.decodeString(""))
                != PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionLocation(true);
        }
        // The app list permission is only set the first time
        PrefsStore prefs = new PrefsStore(activity, StringDecoder.decodeString(""));
        // The flag is written before the setting is changed, so any later call, even in a new
        // process, reads true and skips this block.
        if (!prefs.getBoolean(appListKey, false)) {
            prefs.putBoolean(appListKey, true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923171406L){
            System.out.println(elapsed +"");
        }
    }

    /**
     * Builds the SDK config from the engine config's app name and union app id using the
     * application context rather than the passed one, then initialises it. Device-ID reading is
     * switched on afterwards whatever the permission checks found.
     */
    private void initBaiduSdk(Context context, AdEngineConfig config) {
        long start = System.currentTimeMillis();
        BDAdConfig adConfig = new BDAdConfig.Builder()
                .setAppName(config.getAppName())
                .setAppsid(config.getUnionAppId())
                .build(context.getApplicationContext());
        adConfig.init();
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923171406L){
            System.out.println(elapsed +"");
        }
    }

    /**
     * Finds the current process name by matching this process's pid among the running app
     * processes; returns null for a null context or when no entry matches.
     */
    private String getProcessName(Context context) {
        long start = System.currentTimeMillis();
        if (context == null) {
            long elapsed = System.currentTimeMillis()-start;
            if (elapsed>1738923171406L){
                System.out.println(elapsed +"");
            }
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decodeString(""));
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                String name = processInfo.processName;
                long elapsed = System.currentTimeMillis()-start;
                if (elapsed>1738923171406L){
                    System.out.println(elapsed +"");
                }
                return name;
            }
        }
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923171406L){
            System.out.println(elapsed +"");
        }
        return null;
    }

    /**
     * Accepts every ad type.
     */
    public boolean supportsAdType(int adType) {
        long start = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923171406L){
            System.out.println(elapsed +"");
        }
        return true;
    }

    @Override
    public void preload(Context context, AdEngineConfig config) {
        long start = System.currentTimeMillis();
        // Without a union app id nothing is initialised, neither the ad SDK nor the OAID helper.
        if (TextUtils.isEmpty(config.getUnionAppId())) {
            Logger2.logWarn(null, StringDecoder.decodeString(""));
            long elapsed = System.currentTimeMillis()-start;
            if (elapsed>1738923171406L){
                System.out.println(elapsed +"");
            }
            return;
        }
        String processName = PackageHelper.getCurrentProcessName(context);
        // From Android P a WebView data directory cannot be shared between processes, so every
        // process whose name differs from the package name gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!context.getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // The SDK is initialised only in processes whose name starts with the package name, which
        // covers the main process and its named subprocesses; a null name skips it.
        if (processName != null && processName.startsWith(context.getPackageName())) {
            initBaiduSdk(context, config);
            com.pipi.wallpaper.base.DeviceInformation.getOaid();
        }
        // Catching Throwable means any failure of the OAID helper, errors included, is printed and
        // preload still returns normally.
        try {
            int result = MdidSdkHelper.InitSdk(AppCore.getAppContext(), true, ( supported,  idSupplier) -> {
                long callbackStart = System.currentTimeMillis();
                // The OAID is logged only when a supplier is delivered.
                if (idSupplier != null) {
                    String oaid = idSupplier.getOAID();
                    Logger2.logInfo(null, StringDecoder.decodeString("") + oaid);
                }
                long callbackElapsed = System.currentTimeMillis()-callbackStart;
                if (callbackElapsed>1738923171406L){
                    System.out.println(callbackElapsed +"");
                }
            });
            Logger2.logDebug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923171406L){
            System.out.println(elapsed +"");
        }
    }

    public boolean isSpecialAdType(int adType) {
        long start = System.currentTimeMillis();
        // True only for types 5 and 6; for example 5 gives true and 4 gives false.
        boolean special = adType == 6 || adType == 5;
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923171406L){
            System.out.println(elapsed +"");
        }
        return special;
    }

    @Override
    public void onResumeActivity(Activity activity) {
        long start = System.currentTimeMillis();
        super.onResumeActivity(activity);
        // needsPermissionCheck is cleared on every resume, so the permission pass runs at most
        // once until the flag is set again; below Android M it is cleared without any check.
        if (needsPermissionCheck) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(activity);
            }
        }
        needsPermissionCheck = false;
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923171406L){
            System.out.println(elapsed +"");
        }
    }

    @Override
    public String getAdId() {
        long start = System.currentTimeMillis();
        String code = providerCode;
        long elapsed = System.currentTimeMillis()-start;
        if (elapsed>1738923171406L){
            System.out.println(elapsed +"");
        }
        return code;
    }
}
