/*
 * Holds the ad engine's process-wide state in static volatile fields and starts the engine. init
 * stores the application and config, registers three module implementations, starts them with
 * ModuleRegistry.initAll, then requests the remote ad config, reports the permission state and
 * asks for user info. The getters read those same fields, so most of them return null, false or 0
 * before init. A channel set through setChannel overrides the config's channel. The Store keeps
 * ids that are learned later, while the engine runs.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.talratra.guang.base.services.function.FunctionInnerBuy;

/**
 * Entry of the ad engine: keeps the application and the {@link AdEngineConfig} the app starts it with, and answers the
 * engine-wide switches from them.
 */
public class AppCore {
    private static volatile Application application;
    private static volatile AdEngineConfig config;
    private static volatile boolean initialized;
    private static volatile String channel;

    /** Held by the config; called back by the engine. */
    public interface EngineCallback {
    }

    /** Told which of the engine's displays was shown over an activity. */
    public interface ShowAdCallback {
        void displayDetailCard();
        void displayHomeCaptcha();
        void displayAdLockCard();
        void displayVideoPreview();
        void displayWallpaperCard();
        void displayLockScreen();
        void onBackgroundSelected(int backgroundIdx);
    }

    public static void initSdk(Application app, boolean preload) {
        // A null app keeps any application set earlier, so a null argument never clears it.
        if (app != null) {
            application = app;
        }
    }

    public static void init(Application app, AdEngineConfig adConfig) {
        initSdk(app, false);
        config = adConfig;
        // This flag records whether a config was given, which lets isEnabled call config without
        // its own null check. A later init with a null config turns the flag back off.
        initialized = adConfig != null;
        ConfigRegistry.init(app);
        // All three implementations are registered before initAll, so they exist when initAll
        // starts them. The getModule(UserService) call below relies on this order.
        ModuleRegistry.register(UserService.class.getCanonicalName(), UserInfoManager.class);
        ModuleRegistry.register(AppConfig3.class.getCanonicalName(), SdkConfigProvider.class);
        ModuleRegistry.register(AdSwitchService.class.getCanonicalName(), CityInfoProvider.class);
        // This passes the stored field rather than app, so a null app falls back to the
        // application set earlier.
        ModuleRegistry.initAll(application);
        RemoteConfigManager2.getInstance().requestAdConfig();
        PermissionManager.getInstance().reportPermissionState(application);
        // The answer and any error are ignored here.
        ModuleRegistry.getModule(UserService.class).requestUserInfo(user -> { }, error -> { });
        // This method only switches debug logging on, never off, so a later init without debug
        // leaves it enabled.
        if (adConfig != null && adConfig.isDebug()) {
            Logger2.setEnabled(true);
        }
    }

    /**
     * Does the same work as init, on the calling thread.
     */
    public static void initAsync(Application app, AdEngineConfig adConfig) {
        init(app, adConfig);
    }

    /**
     * Shows the engine's display over {@code activity} and tells {@code callback} which one it was. The engine's
     * displays come from its ad networks, which are not part of this build: no display comes, so the callback is
     * not called.
     */
    public static void showAdWithCallback(Activity activity, ShowAdCallback callback) {
    }

    /**
     * Stands in for the engine's login service, which is not rebuilt: it always refuses, answering {@code callback}
     * at once with a profile whose version is not 0 and whose summary says the login is not available.
     */
    public static void loadAdWithCallback(android.content.Context context, UserInfoCallBack callback) {
        UserInfo2 refused = new UserInfo2();
        refused.setVersion(-1);
        refused.setSummary("Sign-in is not available in this build");
        // The callback runs on the caller's thread before this method returns, so the caller must
        // be ready for the answer during the call.
        callback.onLoginResult(refused);
    }

    /** Registers {@code listener} for the engine's answer to the start request ({@code type} 2: the permission state). */
    public static void registerListener(int type, AdResponseCallback listener) {
        RemoteConfigManager2.getInstance().getAdConfig(type, listener);
    }

    public static Application getAppContext() {
        return application;
    }

    public static AdEngineConfig getConfig() {
        return config;
    }

    private static FunctionInnerBuy innerBuy;

    /** The in-app purchase service, made on first use (null before the app context is set). */
    public static synchronized FunctionInnerBuy getInnerBuy() {
        if (innerBuy == null && application != null) {
            innerBuy = new InnerBuyService(application);
        }
        return innerBuy;
    }

    /** Text of the engine's core config; none is kept on this side. */
    public static String getConfigText() {
        return null;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isEnabled() {
        // The check short-circuits on initialized, which init sets only when config is non-null.
        // So config is never dereferenced before a config has arrived.
        return initialized && config.isEnabled();
    }

    /** Whether ad platforms are checked against the block list before they load: the config's blocked switch. */
    public static boolean isBlockListEnabled() {
        // The volatile field is copied once so that the null check and the call see the same
        // config even if init runs at the same time. getChannelId, isDebug and getVersionCode read
        // their fields the same way.
        AdEngineConfig c = config;
        return c != null && c.isBlocked();
    }

    /** Whether cached answers are skipped; the config has no switch for it, so the cache is used. */
    public static boolean isCacheDisabled() {
        return false;
    }

    public static boolean isDebug() {
        AdEngineConfig c = config;
        return c != null && c.isDebug();
    }

    /**
     * These are aliases of isDebug and all answer the config's debug flag. isLogEnabled instead
     * answers the logger's own switch, which init turns on for debug configs.
     */
    public static boolean isDebugMode() { return isDebug(); }
    public static boolean isDebugEnabled() { return isDebug(); }
    public static boolean isDebugLogging() { return isDebug(); }
    public static boolean isDebugLogEnabled() { return isDebug(); }
    public static boolean isLogEnabled() { return Logger2.isEnabled(); }

    public static String getChannelId() {
        // Example: after setChannel("x"), this returns "x" whatever the config says. Only when no
        // channel is set does it fall back to the config, and it returns null when there is no
        // config either. Calling setChannel(null) brings the fallback back.
        if (channel != null) {
            return channel;
        }
        AdEngineConfig c = config;
        return c != null ? c.getChannel() : null;
    }

    /** The channel a launch request names; it stands in for the config's channel from then on. */
    public static void setChannel(String channel) {
        AppCore.channel = channel;
    }

    /** The device's identifier for the engine's reports. */
    public static String getDeviceId() {
        // Passes the application field, which is null before init.
        return DeviceInfoHelper.getIdentifier(application);
    }

    /** The ids the engine learns while it runs: the device's user id (from the id service) and its OAID. */
    public static final class Store {
        private volatile String userId;
        private volatile String oaid;

        public String getUserId() {
            return userId;
        }
    }

    private static final Store store = new Store();

    public static Store getStore() {
        return store;
    }

    /**
     * Writes Store.userId. setStoreToken writes Store.oaid.
     */
    public static void setStoreKey(String userId) {
        store.userId = userId;
    }

    public static void setStoreToken(String oaid) {
        store.oaid = oaid;
    }

    /** The app's version code (0 before init). */
    public static int getVersionCode() {
        Application app = application;
        if (app == null) {
            return 0;
        }
        try {
            // The int versionCode field holds only the low 32 bits of a long version code. Any
            // failure in the lookup returns 0, the same value as before init.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
