/*
 * Loads a user config and an ad config from remote reports, keeps them in memory and a PrefsStore,
 * and passes the results to callers waiting on them. There are three request paths. addCallback
 * goes through fetchRemoteConfig and finishResponse to answer ResponseCallbacks. getAdConfig and
 * requestAdConfig go through loadAdConfig and handleConfig to answer AdResponseCallbacks.
 * refreshLogin and checkDailyRefresh go through applyConfig to fill cachedResponse once per day. A
 * full refresh needs three gates to be open: hasUserInfo, permissionGranted and networkReady.
 * Boolean flags such as requesting, loadingConfig and configLoaded keep each path to one request
 * in flight. The static accessors at the end let the anonymous listeners reach private state.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.talratra.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置管理器
 *
 * 统一管理远程配置的获取、缓存、状态分发和事件上报。
 */
public class RemoteConfigManager2 {
    // 单例实例
    private static volatile RemoteConfigManager2 instance;

    /**
     * Set when checkDailyRefresh posts a delayed refresh and cleared by resetAndRefresh, so during
     * the after-midnight window at most one delayed refresh is queued.
     */
    private boolean dailyRefreshScheduled;
    /**
     * Minute offset from 0 to 9 derived from the device id hash; 0 doubles as "not computed yet",
     * so a hash that yields 0 is recomputed on each call and still gives 0.
     */
    private int scheduledMinute;
    private AdConfigProvider2 apiClient;
    /**
     * True once markDailyChecked runs. While true, getAdConfig answers straight from
     * cachedResponse, and refreshLogin and checkDailyRefresh do nothing until lastUpdateTime falls
     * on an earlier day.
     */
    private boolean dailyReady;
    /**
     * In-flight guard for loadAdConfig; while it is true, refreshLogin sets pendingLogin instead
     * of starting its own request.
     */
    private boolean loadingConfig;
    public int sourceType;
    private long lastUpdateTime;
    private boolean isPremium;
    /**
     * Set only by setLoggedIn(false); afterwards getAdConfig answers with statusCode -2 whenever
     * the network is up and the daily config is not ready.
     */
    private boolean offlineMode;
    /**
     * Set by requestAdConfig when user info or network is not ready yet; setLoggedIn(true) and
     * onNetworkState call requestAdConfig again once the missing gate opens. notifyCallbacks
     * clears it.
     */
    private boolean fetchPending;
    // 缓存响应
    private AdResponse cachedResponse;
    // 状态：请求中
    private boolean requesting;
    /**
     * Set when refreshLogin starts its request and cleared on error or in applyConfig. While true
     * it stops re-entry into refreshLogin and also turns requestAdConfig into a no-op.
     */
    private boolean configLoaded;
    /**
     * Null until the server path or the stored preference supplies a value; getOfflineFlag falls
     * back to isPremium while it is null.
     */
    public Boolean cachedFlag;
    public boolean isVip;
    /**
     * Set when refreshLogin is blocked by loadingConfig, so that the end of loadAdConfig (success
     * or error) runs refreshLogin again.
     */
    private boolean pendingLogin;
    // 用户ID
    private String userId;

    // 失败计数，只允许各自重试一次
    private int tokenFailCount = 0;
    /**
     * Counts refreshLogin request failures; at 0 a failure triggers one retry, and once it is
     * nonzero failures go to waiting requests as statusCode 500.
     */
    private int requestFailCount = 0;

    /**
     * Makes loadUserFromPrefs read storage only on its first call; later calls only re-sync the
     * token.
     */
    private boolean prefsLoaded = false;
    /**
     * Marks that a VIP change arrived while AppCore was initialized, so the FeatureFlags reset
     * still has to happen on a later applyUserState call.
     */
    private boolean reportPending = false;

    /**
     * Bound to the main looper; used only to post the delayed daily refresh from
     * checkDailyRefresh.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by setLoggedIn(true). requestAdConfig, onNetworkState and refreshLogin all check it
     * before loading.
     */
    private boolean hasUserInfo = false;
    /**
     * Starts true on API 29 and above or when the runtime permission is held; otherwise
     * onNetworkState states 1 or 2 set it later.
     */
    private boolean permissionGranted = false;
    /**
     * Set once by onNetworkState state 3 or 4; there is no path in this class that clears it
     * again.
     */
    private boolean networkReady = false;

    /**
     * Backs the persisted user state, the cached AdResponse JSON and the saved-config flag.
     */
    private PrefsStore prefs;
    /**
     * ResponseCallbacks waiting on fetchRemoteConfig; the list is emptied after each
     * notifyCallbacks pass.
     */
    private List<ResponseCallback> pendingCallbacks;
    /**
     * AdResponseCallbacks waiting on loadAdConfig or refreshLogin; it is cleared after every
     * notifyPendingRequests, including the 500 and -2 outcomes.
     */
    private List<AdResponseCallback> pendingRequests;

    /**
     * Private so that only getInstance builds the object. The permission check, the store and the
     * lists must exist before loadUserFromPrefs runs, because that method reads prefs.
     */
    private RemoteConfigManager2() {
        // On API 29 and above the permission check is skipped and the gate counts as open at once.
        if (android.os.Build.VERSION.SDK_INT >= 29 ||
                ContextCompat.checkSelfPermission(AppCore.getAppContext(),
                StringDecoder.decodeString("")) == PackageManager.PERMISSION_GRANTED) {
            permissionGranted = true;
        }
        prefs = new PrefsStore(AppCore.getAppContext(), StringDecoder.decodeString(""));
        pendingCallbacks = new CopyOnWriteArrayList<>();
        pendingRequests = new CopyOnWriteArrayList<>();
        // 初始化上次保存的 userId 等信息
        loadUserFromPrefs();
    }

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads that both saw null from
     * creating two managers.
     */
    public static RemoteConfigManager2 getInstance() {
        RemoteConfigManager2 manager = instance;
        if (manager == null) {
            synchronized (RemoteConfigManager2.class) {
                manager = instance;
                if (manager == null) {
                    manager = new RemoteConfigManager2();
                    instance = manager;
                }
            }
        }
        return manager;
    }

    /** Told the user config once it is known (retryCount 200), or why not (-1 no network, -2 offline, 500 failed). */
    public interface ResponseCallback {
        /**
         * Each registered callback hears at most one result, because notifyCallbacks clears the
         * pending list after delivering.
         */
        void onResponse(UserConfig config);
    }

    /** Told whether a setting was reported, with the error message when not. */
    public interface SettingCallback {
        void onResult(boolean success, String message);
    }

    /**
     * 标记配置已保存
     */
    private void markConfigSaved() {
        // Called after applyConfig and handleConfig have accepted a response.
        prefs.putBoolean(StringDecoder.decodeString(""), true);
    }

    private void addPendingCallback(ResponseCallback callback) {
        // A null callback is dropped silently, so it is never added to the list that
        // notifyCallbacks iterates.
        if (callback == null) return;
        // The constructor already creates a CopyOnWriteArrayList; this fallback only applies if
        // the field was nulled.
        if (pendingCallbacks == null) {
            pendingCallbacks = new ArrayList<>();
        }
        pendingCallbacks.add(callback);
    }

    private void addPendingRequest(AdResponseCallback callback) {
        if (callback == null) return;
        if (pendingRequests == null) {
            pendingRequests = new ArrayList<>();
        }
        pendingRequests.add(callback);
    }

    /**
     * 更新用户状态，并按需保存到本地
     */
    private void applyUserState(String name, boolean premium, int type,
                                boolean vip, boolean persist, Boolean flag) {
        // Overwrites the in-memory state even when name is empty. Only the persisted copy and the
        // token guard against empty names.
        this.userId = name;
        this.isPremium = premium;
        this.sourceType = type;
        // Enters when vip switches from false to true, or when an earlier switch is still pending.
        // Example: isVip false, vip true, AppCore initialized: reportPending becomes true, so the
        // next call with vip true enters again and, if AppCore then reports not initialized,
        // resets FeatureFlags and clears the flag.
        if (vip && (!isVip || reportPending)) {
            if (!AppCore.isInitialized()) {
                FeatureFlags.getInstance().reset();
                reportPending = false;
            } else {
                reportPending = true;
            }
        }
        this.isVip = vip;
        this.cachedFlag = flag;
        // Pushes a non-empty user id into the app config as its token whenever one is known.
        if (!TextUtils.isEmpty(name) && AppCore.getConfig() != null) {
            AppCore.getConfig().setToken(name);
        }
        // With persist false (finishResponse, and handleConfig with visible true) the state lives
        // only in memory. A later loadUserFromPrefs does not restore it, because prefsLoaded is
        // already true.
        if (persist) {
            // An empty name is not written, so the last stored id survives a response that lacks
            // one.
            if (!TextUtils.isEmpty(name)) {
                prefs.putString(StringDecoder.decodeString(""), name);
            }
            prefs.putBoolean(StringDecoder.decodeString(""), premium);
            prefs.putInt(StringDecoder.decodeString(""), type);
            prefs.putBoolean(StringDecoder.decodeString(""), vip);
            // A null flag leaves any stored value in place instead of removing it.
            if (flag != null) {
                prefs.putBoolean(StringDecoder.decodeString(""), flag);
            }
        }
    }

    /**
     * 加载用户状态
     */
    public void loadUserFromPrefs() {
        // Later calls keep the in-memory values, which applyUserState may have changed since.
        if (!prefsLoaded) {
            String id = prefs.getString(StringDecoder.decodeString(""));
            // Defaults to true when nothing is stored, so isPremium starts true for a fresh
            // install.
            boolean record = prefs.getBoolean(StringDecoder.decodeString(""), true);
            this.userId = id;
            this.isPremium = record;
            this.sourceType = prefs.getInt(StringDecoder.decodeString(""), 0);
            this.isVip = prefs.getBoolean(StringDecoder.decodeString(""), false);

            // Checking hasKey first keeps cachedFlag null when nothing was stored, so
            // getOfflineFlag uses isPremium instead of a forced false.
            if (prefs.hasKey(StringDecoder.decodeString(""))) {
                this.cachedFlag = prefs.getBoolean(StringDecoder.decodeString(""), false);
            }

            prefsLoaded = true;
        }

        // 确保Token同步
        if (!TextUtils.isEmpty(userId) && AppCore.getConfig() != null) {
            // Runs on every call, not just the first, so the token is re-applied even when prefs
            // were loaded earlier.
            AppCore.getConfig().setToken(userId);
        }
    }

    /**
     * 内部方法：开始用户配置请求流程
     */
    private void fetchRemoteConfig() {
        // The requesting flag is cleared by finishResponse or by the final error branch, so
        // callbacks added meanwhile wait for the in-flight result.
        if (requesting) return;
        requesting = true;

        // Device info report, then parse into UserConfig, then report the user info. If the
        // channel check passes, the config is verified at once; otherwise a token is fetched
        // first, and a non-empty token forces defaultEnabled true.
        new ReportUploader(AppCore.getAppContext().getApplicationContext()).reportDeviceInfo(
                new Listeners.SuccessListener() {
                    private void onToken(UserConfig config, String token) {
                        if (!TextUtils.isEmpty(token)) {
                            config.defaultEnabled = true;
                        }
                        verifyAppConfig2(RemoteConfigManager2.this, config);
                    }

                    public void handleResponse(JSONObject response) {
                        Logger2.i(StringDecoder.decodeString(""),
                                StringDecoder.decodeString("") + response);

                        UserConfig config = ConfigParser.parseItem(response);
                        // A retryCount of 200 tags the config as a successful result for
                        // ResponseCallbacks; -1, -2 and 500 mark the failure cases elsewhere.
                        config.retryCount = 200;

                        String name = config.name;
                        boolean premium = config.defaultEnabled;

                        reportUserInfo(RemoteConfigManager2.this, StringDecoder.decodeString(""),
                                name, premium, config.errorCode, config.enabled);
                        // The token lookup is skipped when the channel check passes, so
                        // defaultEnabled keeps the parsed value in that case.
                        if (ChannelVerifier.ChannelChecks.check()) {
                            verifyAppConfig2(RemoteConfigManager2.this, config);
                        } else {
                            RemoteConfigManager.getInstance().fetchRemoteConfig(
                                    AppCore.getAppContext().getApplicationContext(),
                                    token -> onToken(config, token)
                            );
                        }
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((JSONObject) response);
                    }
                },
                new Listeners.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        Logger2.w(StringDecoder.decodeString(""),
                                StringDecoder.decodeString("") + error.getMessage());
                        logEvent(RemoteConfigManager2.this, StringDecoder.decodeString(""),
                                error.getMessage());

                        // The first failure raises the count to 1, clears requesting so the
                        // re-entry is not rejected, and fetches again. Any later failure sends
                        // retryCount 500 to every pending callback. Pending callbacks stay queued
                        // across the retry, because notifyCallbacks is not called on the first
                        // failure.
                        if (getTokenFailCount(RemoteConfigManager2.this) == 0) {
                            incrementTokenFailCount(RemoteConfigManager2.this);
                            Logger2.w(StringDecoder.decodeString(""),
                                    StringDecoder.decodeString(""));
                            setRequesting(RemoteConfigManager2.this, false); // 重置请求标志以便重试
                            triggerFetchConfig(RemoteConfigManager2.this); // 触发重试
                        } else {
                            UserConfig errConfig = new UserConfig();
                            errConfig.retryCount = 500;
                            notifyCallbacks(RemoteConfigManager2.this, errConfig);
                            setRequesting(RemoteConfigManager2.this, false);
                        }
                    }
                });
    }

    /**
     * 状态 1/2 表示权限就绪，3/4 表示网络就绪
     */
    private void onNetworkState(int state) {
        // States 1 and 2 open the permission gate and states 3 and 4 open the network gate, each
        // only the first time. Any other value is ignored.
        if (state != 1 && state != 2) {
            if ((state == 3 || state == 4) && !networkReady) {
                networkReady = true;
                // Resumes an ad-config load that requestAdConfig deferred while the network was
                // not ready.
                if (fetchPending && hasUserInfo) {
                    requestAdConfig();
                }
                refreshLogin();
            }
        } else if (!permissionGranted) {
            permissionGranted = true;
            refreshLogin();
        }
    }

    /**
     * 由配置提供方校验用户配置后再完成响应
     */
    private void verifyAppConfig2(UserConfig config) {
        // With a provider, verification is asynchronous: the boolean result is stored on the
        // config and also becomes the flag handed to finishResponse. With no provider the flag is
        // null, so cachedFlag is cleared.
        if (AppCore.getConfig().getProvider() != null) {
            AppCore.getConfig().getProvider().requestAd(config, new AdProvider.BoolCallback() {
                @Override
                public void onResult(boolean result) {
                    config.verified = result;
                    // Posted through BackgroundExecutor instead of being run inside the provider
                    // callback, so finishResponse runs on that executor's thread.
                    BackgroundExecutor.post(() -> finishResponse(RemoteConfigManager2.this, config, result));
                }
            });
        } else {
            finishResponse(config, null);
        }
    }

    /**
     * 应用最终配置
     */
    private void applyConfig(AdResponse configResponse, Boolean flag) {
        // 标记配置更新
        RemoteConfigManager2.getInstance().markDailyChecked();
        // 同步到UI
        AdDisplayManager.getInstance().onAdResponse(configResponse);
        // 持久化用户状态
        applyUserState(configResponse.name, configResponse.visible,
                configResponse.errorCode, configResponse.enabled, true, flag);
        // applyConfig is the end of refreshLogin. It has already marked today as checked, pushed
        // the response to AdDisplayManager and persisted the user state, with visible in the
        // premium slot.
        markConfigSaved();
        // The uid is saved only when both the UserService module and the settings block are
        // present.
        UserService module = ModuleRegistry.getModule(UserService.class);
        if (module != null && configResponse.settings != null) {
            module.saveUserId(configResponse.settings.uid);
        }
        // 通知等待配置结果的回调
        notifyPendingRequests(configResponse);
        // Clearing configLoaded releases the refreshLogin guard. A repeat refresh is then held
        // back only by dailyReady, which markDailyChecked set above for today.
        configLoaded = false;
        checkAndSync();
        saveResponseCache(configResponse);
    }

    private void checkAndSync() {
        // When getOfflineFlag is true, the app-config refresh is skipped.
        if (getOfflineFlag()) return;

        if (AppCore.getConfig() != null) {
            ConfigRefresher.from(AppCore.getConfig()).refresh();
        }
    }

    /**
     * Every waiting callback gets the same response object, success or failure.
     * CopyOnWriteArrayList iteration walks a snapshot, and the list is then emptied.
     */
    private void notifyPendingRequests(AdResponse configResponse) {
        if (pendingRequests != null) {
            for (AdResponseCallback callback : pendingRequests) {
                callback.onResult(configResponse);
            }
            pendingRequests.clear();
        }
    }

    private void notifyCallbacks(UserConfig config) {
        // Clearing fetchPending here means a deferred requestAdConfig will not fire after a
        // user-config result or a failed login.
        fetchPending = false;
        if (pendingCallbacks != null) {
            for (ResponseCallback cb : pendingCallbacks) {
                cb.onResponse(config);
            }
            pendingCallbacks.clear();
        }
    }

    /**
     * 在后台线程缓存配置
     */
    private void saveResponseCache(AdResponse configResponse) {
        // The AdResponse is stored as fastjson text on the background executor, so the caller does
        // not wait for the prefs write.
        BackgroundExecutor.runAsync(new Runnable() {
            @Override
            public void run() {
                getPrefs(RemoteConfigManager2.this).putString(StringDecoder.decodeString(""),
                        JSON.toJSONString(configResponse));
            }
        });
    }

    /**
     * 完成响应处理
     */
    private void finishResponse(UserConfig config, Boolean flag) {
        // The server's user config is kept in memory only; persist is false on this path.
        applyUserState(config.name, config.defaultEnabled, config.errorCode,
                config.enabled, false, flag);
        TimeoutConfig.setTimeout(config.timeoutMillis);
        notifyCallbacks(config);
        // requesting is cleared only after the callbacks have run. A callback that calls
        // addCallback with no user id is queued, and fetchRemoteConfig returns early for it.
        requesting = false;
    }

    /**
     * 解析缓存的响应
     */
    private AdResponse parseCachedResponse() {
        // An empty stored string gives null without parsing. Any parse exception also gives null,
        // which getAdConfig turns into statusCode -1.
        AdResponse response = null;
        try {
            String content = prefs.getString(StringDecoder.decodeString(""));
            if (!TextUtils.isEmpty(content)) {
                response = JSON.parseObject(content, AdResponse.class);
            }
        } catch (Exception e) {
            // 解析失败时返回 null
            return null;
        }
        return response;
    }

    /**
     * 获取配置
     *
     * 注意：返回的可能是缓存配置，未必是最新配置
     */
    public AdResponse getResponse() {
        // This is the object refreshLogin last parsed. It is null before the first success, and it
        // can be set before verification and applyConfig finish.
        return cachedResponse;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 请求用户配置
     *
     * @param callback 完成后回调
     */
    public void addCallback(ResponseCallback callback) {
        // 1. 内存中已有用户ID，直接返回
        if (!TextUtils.isEmpty(userId)) {
            // The fast path answers synchronously with the remembered state and code 200, and
            // makes no network call.
            UserConfig config = new UserConfig();
            config.retryCount = 200;
            config.name = userId;
            config.defaultEnabled = isPremium;
            config.errorCode = sourceType;
            config.enabled = isVip;
            callback.onResponse(config);
            return;
        }

        // 2. 没有网络，直接返回
        if (!DeviceUtils.isNetworkConnected(AppCore.getAppContext().getApplicationContext())) {
            // No network gives retryCount -1 at once; the callback is not queued for later.
            UserConfig config = new UserConfig();
            config.retryCount = -1;
            callback.onResponse(config);
            return;
        }

        // 3. 将请求加入待处理列表并开始获取配置
        addPendingCallback(callback);
        // If a request is already running, this returns at once and the queued callback receives
        // that request's result.
        fetchRemoteConfig();
    }

    /**
     * 获取广告配置
     */
    public void getAdConfig(int state, AdResponseCallback callback) {
        // The checks run in order: a ready daily config is returned as it is; with no network, the
        // stored JSON or statusCode -1; in offline mode, -2; otherwise the callback is queued
        // until a refresh or load completes.
        if (dailyReady) {
            callback.onResult(cachedResponse);
        } else {
            if (!DeviceUtils.isNetworkConnected(AppCore.getAppContext().getApplicationContext())) {
                AdResponse response = parseCachedResponse();
                if (response == null) {
                    response = new AdResponse();
                    response.statusCode = -1;
                }
                callback.onResult(response);
                return;
            }
            if (offlineMode) {
                AdResponse response = new AdResponse();
                response.statusCode = -2;
                callback.onResult(response);
                return;
            }
            addPendingRequest(callback);
            // Routes the caller's state through onNetworkState, which may open a gate and start
            // refreshLogin; that request's result reaches the queued callback.
            postNetworkState(state);
        }
    }

    /**
     * 状态：登录成功或失败
     */
    public void setLoggedIn(boolean success) {
        // Success opens the user-info gate, resumes a deferred ad-config load when the network is
        // also ready, and tries the daily refresh.
        if (success) {
            hasUserInfo = true;
            if (fetchPending && networkReady) {
                requestAdConfig();
            }
            refreshLogin();
        } else {
            // Failure puts the manager in offline mode and sends code -2 to both waiting lists, so
            // no caller is left hanging.
            offlineMode = true;
            UserConfig config = new UserConfig();
            config.retryCount = -2;
            notifyCallbacks(config);
            AdResponse response = new AdResponse();
            response.statusCode = -2;
            notifyPendingRequests(response);
        }
    }

    public boolean isLoggedIn() {
        return hasUserInfo;
    }

    public void requestAdConfig() {
        // This does anything only while permissionGranted is false and no refreshLogin request is
        // running. Once user info and network are both ready, it loads now; otherwise it records
        // fetchPending.
        if (!permissionGranted && !configLoaded) {
            boolean userInfoReady = hasUserInfo;
            if (userInfoReady && networkReady) {
                loadAdConfig();
            } else {
                fetchPending = true;
                if (!userInfoReady) {
                    // 仅触发用户信息请求，结果不在此处理
                    ModuleRegistry.getModule(UserService.class)
                            .requestUserInfo(new Listeners.SuccessListener() {
                        public void handleUserInfo(UserInfo info) {
                        }

                        @Override
                        public void onSuccess(Object response) {
                            handleUserInfo((UserInfo) response);
                        }
                    }, new Listeners.ErrorListener() {
                        @Override
                        public void onError(VolleyError error) {
                        }
                    });
                }
            }
        }
    }

    /**
     * 内部触发：标记为每日已检查
     */
    public void markDailyChecked() {
        // Stamps the current time so that isSameDay can detect a new day in refreshLogin and
        // checkDailyRefresh.
        dailyReady = true;
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * 加载广告配置
     */
    private void loadAdConfig() {
        // The flag is cleared by handleConfig on success or by the error listener, so a second
        // call while loading is dropped.
        if (loadingConfig) return;
        loadingConfig = true;

        // Silent report, then parse into AdResponse with status 200, then report user info, then
        // fetch a token (a non-empty token sets visible). Optional provider verification follows,
        // then handleConfig. This path does not store the result in cachedResponse.
        new AppStatsReporter(AppCore.getAppContext().getApplicationContext())
                .reportSilently(false, new Listeners.SuccessListener() {
            private void onToken(AdResponse response, String token) {
                if (!TextUtils.isEmpty(token)) {
                    response.visible = true;
                }
                if (AppCore.getConfig().getProvider() != null) {
                    AppCore.getConfig().getProvider().requestAd(response, new AdProvider.BoolCallback() {
                        @Override
                        public void onResult(boolean result) {
                            response.verified = result;
                            BackgroundExecutor.post(() -> handleConfig(RemoteConfigManager2.this, response, result));
                        }
                    });
                } else {
                    handleConfig(RemoteConfigManager2.this, response, null);
                }
            }

            public void handleResponse(JSONObject object) {
                Logger2.i(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + object);
                AdResponse response = ConfigParser.parseDetail(object);
                response.statusCode = 200;
                String name = response.name;
                boolean visible = response.visible;
                reportUserInfo(RemoteConfigManager2.this, StringDecoder.decodeString(""), name, visible,
                        response.errorCode, response.enabled);
                RemoteConfigManager.getInstance().fetchRemoteConfig(
                        AppCore.getAppContext().getApplicationContext(),
                        token -> onToken(response, token));
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                Logger2.w(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + error.getMessage());
                logEvent(RemoteConfigManager2.this, StringDecoder.decodeString(""),
                        error.getMessage());
                // Waiting requests get status 500, the loading guard is released, and a refresh
                // deferred by loadingConfig runs now.
                AdResponse configResponse = new AdResponse();
                configResponse.statusCode = 500;
                notifyPendingRequests(RemoteConfigManager2.this, configResponse);
                setLoadingConfig(RemoteConfigManager2.this, false);
                if (isPendingLogin(RemoteConfigManager2.this)) {
                    RemoteConfigManager2.this.refreshLogin();
                }
            }
        });
    }

    /**
     * 刷新登录
     */
    public void refreshLogin() {
        // 1. 检查是否正在刷新
        if (configLoaded) return;

        // 2. 同一天内已刷新过则跳过
        if (dailyReady) {
            // Two times count as the same day only when the formatter in isSameDay renders them to
            // equal strings.
            if (isSameDay(System.currentTimeMillis(), lastUpdateTime)) return;
            // On a new day dailyReady is dropped first, so getAdConfig stops serving yesterday's
            // cached config while the refresh runs.
            dailyReady = false;
        }

        // 3. 检查状态就绪
        if (hasUserInfo && permissionGranted && networkReady) {
            // Defers instead of running two report requests at once; handleConfig or the load
            // error handler runs refreshLogin again.
            if (loadingConfig) {
                pendingLogin = true;
                return;
            }

            Logger2.i(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            // The guard is set before the request starts, so callbacks that re-enter refreshLogin
            // return at once.
            configLoaded = true;

            AppStatsReporter poster = new AppStatsReporter(AppCore.getAppContext().getApplicationContext());

            // Unlike loadAdConfig, this path parses into cachedResponse. It mutates that shared
            // object for visible and verified, then hands it to applyConfig.
            poster.reportSilently(true, new Listeners.SuccessListener() {
                private void onToken(String token) {
                    if (!TextUtils.isEmpty(token)) {
                        // A non-empty token forces visible true, which applyConfig then stores as
                        // isPremium.
                        getCachedResponse(RemoteConfigManager2.this).visible = true;
                    }
                    if (AppCore.getConfig().getProvider() != null) {
                        AppCore.getConfig().getProvider().requestAd(getCachedResponse(RemoteConfigManager2.this),
                                new AdProvider.BoolCallback() {
                            @Override
                            public void onResult(boolean result) {
                                getCachedResponse(RemoteConfigManager2.this).verified = result;
                                // 在主线程应用配置
                                BackgroundExecutor.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        RemoteConfigManager2 manager = RemoteConfigManager2.this;
                                        applyConfig(manager, getCachedResponse(manager), result);
                                    }
                                });
                            }
                        });
                    } else {
                        RemoteConfigManager2 manager = RemoteConfigManager2.this;
                        applyConfig(manager, getCachedResponse(manager), null);
                    }
                    // This runs right after verification is requested, so with a provider it
                    // reports before applyConfig has run.
                    StatReporter.reportError(getCachedResponse(RemoteConfigManager2.this), token);
                }

                public void handleResponse(JSONObject response) {
                    Logger2.i(StringDecoder.decodeString(""),
                            StringDecoder.decodeString("") + response);
                    setCachedResponse(RemoteConfigManager2.this, ConfigParser.parseDetail(response));
                    getCachedResponse(RemoteConfigManager2.this).statusCode = 200;
                    reportUserInfo(RemoteConfigManager2.this, StringDecoder.decodeString(""),
                            getCachedResponse(RemoteConfigManager2.this).name,
                            getCachedResponse(RemoteConfigManager2.this).visible,
                            getCachedResponse(RemoteConfigManager2.this).errorCode,
                            getCachedResponse(RemoteConfigManager2.this).enabled);
                    RemoteConfigManager.getInstance().fetchRemoteConfig(
                            AppCore.getAppContext().getApplicationContext(),
                            token -> onToken(token));
                }

                @Override
                public void onSuccess(Object response) {
                    handleResponse((JSONObject) response);
                }
            }, new Listeners.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    Logger2.w(StringDecoder.decodeString(""),
                            StringDecoder.decodeString("") + error.getMessage());
                    logEvent(RemoteConfigManager2.this, StringDecoder.decodeString(""),
                            error.getMessage());
                    // The guard is released first so the retry can enter refreshLogin. The first
                    // failure retries once; later failures send status 500 to waiting requests.
                    setConfigLoaded(RemoteConfigManager2.this, false);
                    // 重试逻辑
                    if (getRequestFailCount(RemoteConfigManager2.this) == 0) {
                        incrementRequestFailCount(RemoteConfigManager2.this);
                        Logger2.w(StringDecoder.decodeString(""),
                                StringDecoder.decodeString(""));
                        RemoteConfigManager2.this.refreshLogin();
                    } else {
                        AdResponse configResponse = new AdResponse();
                        configResponse.statusCode = 500;
                        notifyPendingRequests(RemoteConfigManager2.this, configResponse);
                    }
                }
            });
        }
    }

    /**
     * 处理最新配置结果
     */
    private void handleConfig(AdResponse configResponse, Boolean flag) {
        // 将配置数据分发给广告管理器
        AdDisplayManager.getInstance().onAdResponse(configResponse);
        // handleConfig is the end of loadAdConfig. It does not call markDailyChecked or set
        // cachedResponse, so the daily state is unchanged.
        markConfigSaved();
        String name = configResponse.name;
        boolean visible = configResponse.visible;
        // persist is the inverse of visible. For example, visible true keeps the state in memory
        // only, while visible false writes it to prefs.
        applyUserState(name, visible, configResponse.errorCode, configResponse.enabled, !visible, flag);
        UserService module = ModuleRegistry.getModule(UserService.class);
        if (module != null && configResponse.settings != null) {
            module.saveUserId(configResponse.settings.uid);
        }
        notifyCallbacksFromResponse(configResponse);
        // Released before the pendingLogin check, so the deferred refreshLogin is not deferred
        // again by this same load.
        loadingConfig = false;
        if (pendingLogin) {
            Logger2.i(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            refreshLogin();
        }
    }

    private void notifyCallbacksFromResponse(AdResponse configResponse) {
        // Only AdResponseCallbacks are notified; ResponseCallbacks waiting on fetchRemoteConfig
        // are left alone.
        notifyPendingRequests(configResponse);
    }

    /**
     * 检查每日刷新逻辑
     */
    public void checkDailyRefresh() {
        // 1. 同一天内已刷新过则跳过
        if (dailyReady && isSameDay(System.currentTimeMillis(), lastUpdateTime)) {
            // Today's config is already applied, so there is nothing to refresh.
            return;
        }

        // 2. 零点后的前 10 分钟内按设备分散延迟刷新
        if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) == 0) {
            // The staggered path covers 00:00 through 00:10 inclusive; at other hours the refresh
            // runs at once.
            int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
            if (currentMinute <= 10) {
                if (dailyRefreshScheduled) {
                    Logger2.w(StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""));
                    return;
                }

                // hashCode % 10 can be negative, so Math.abs folds -7 to 7 and keeps the offset in
                // 0..9.
                if (scheduledMinute == 0) {
                    scheduledMinute = Math.abs(DeviceUtils.getUniqueId(AppCore.getAppContext())
                            .hashCode() % 10);
                }

                int currentSecond = Calendar.getInstance().get(Calendar.SECOND);
                long delay = 0L;
                long computed;
                // Example: at 00:03 with an offset of 7, the delay is (7 - 3) * 60000 = 240000 ms.
                // With an offset of 2 at 00:05 the minute has passed, so the delay is 0 and the
                // refresh runs on the next loop pass.
                if (scheduledMinute < currentMinute) {
                    computed = 0L;
                } else {
                    computed = (scheduledMinute - currentMinute) * 60L * 1000L;
                }
                if (computed >= 0L) {
                    delay = computed;
                }

                Logger2.w(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + currentMinute +
                        StringDecoder.decodeString("") + currentSecond);
                Logger2.w(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + delay);

                // Runs on the main looper after the delay; resetAndRefresh reopens scheduling
                // before refreshing.
                mainHandler.postDelayed(() -> resetAndRefresh(), delay);

                // 标记已安排刷新
                dailyRefreshScheduled = true;
                return;
            }
        }

        // Reached outside the window or on a stale day; refreshLogin still applies its own gates.
        refreshLogin();
    }

    private void resetAndRefresh() {
        // Clearing the flag first lets a later checkDailyRefresh inside the window schedule again
        // if this refresh does not complete.
        dailyRefreshScheduled = false;
        refreshLogin();
    }

    private boolean isSameDay(long currentTime, long lastUpdated) {
        // A new formatter is built on each call, using the default locale and time zone; days are
        // compared by their formatted strings.
        SimpleDateFormat format = new SimpleDateFormat(
                StringDecoder.decodeString(""));
        String currentDate = format.format(Long.valueOf(currentTime));
        String lastUpdateDate = format.format(Long.valueOf(lastUpdated));
        return currentDate.equals(lastUpdateDate);
    }

    /**
     * With no application context, nothing is reported.
     */
    public void recordEvent(int eventType, String message) {
        Application application = AppCore.getAppContext();
        if (application == null) return;

        // 配置限定了事件类型时，不在列表中的事件只上报状态
        if (cachedResponse != null && cachedResponse.tags != null &&
                !cachedResponse.tags.isEmpty()) {
            // When the config has a non-empty tag list, the event type is matched as a decimal
            // string (event 5 matches "5"). Unlisted types get only a status report. With a null
            // or empty list, every event is uploaded.
            if (!cachedResponse.tags.contains(String.valueOf(eventType))) {
                Logger2.w(StringDecoder.decodeString(""),
                        StringDecoder.decodeString("") + eventType +
                        StringDecoder.decodeString(""));
                StatReporter.reportStatusCode(eventType, message, true, false);
                return;
            }
        }

        ReportUploader poster = new ReportUploader(application);
        poster.reportAdEventDetail(eventType, message);
    }

    /**
     * 上报运行事件
     */
    private void logEvent(String eventType, String message) {
        // A JSONException is only printed; the event is still sent with whatever fields were put
        // before it.
        JSONObject extras = new JSONObject();
        try {
            extras.put(StringDecoder.decodeString(""), eventType);
            // A null error message is replaced by a fixed default so the reason field is always a
            // string.
            String reason = message == null ?
                    StringDecoder.decodeString("") : message;
            extras.put(StringDecoder.decodeString(""), reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger2.d(StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + extras.toString());
        // 上报
        StatEventTracker.getInstance(AppCore.getAppContext())
                .sendEvent(StringDecoder.decodeString(""), extras);
    }

    /**
     * 状态码
     */
    public void updateState(int event) {
        // A missing application context makes this a silent no-op.
        Application application = AppCore.getAppContext();
        if (application == null) return;
        ReportUploader poster = new ReportUploader(application);
        poster.reportAdEvent(event);
    }

    public void postNetworkState(int state) {
        // Hands the state change to BackgroundExecutor, so the callers of getAdConfig and
        // postNetworkState do not run onNetworkState themselves.
        BackgroundExecutor.post(() -> onNetworkState(state));
    }

    /**
     * 上报
     */
    public void fetchSetting(String key, SettingCallback callback) {
        // With no application context, this returns without calling the callback. The client is
        // created on the first call and reused afterwards.
        Application application = AppCore.getAppContext();
        if (application == null) return;
        if (apiClient == null) {
            apiClient = new AdConfigProvider2(application);
        }

        apiClient.requestConfig(key, new Listeners.SuccessListener() {
            public void handleResponse(JSONObject response) {
                StatReporter.reportState(key, true);
                // The callback is optional. Success passes an empty message, and failure passes
                // VolleyError's message, which can be null.
                if (callback != null) callback.onResult(true, "");
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JSONObject) response);
            }
        }, new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                StatReporter.reportState(key, false);
                if (callback != null) callback.onResult(false, error.getMessage());
            }
        });
    }

    /**
     * 上报用户信息
     */
    private void reportUserInfo(String event, String name,
                                boolean premium, int type, boolean vip) {
        // Each field is put separately into one JSONObject; a failed put is printed, and the
        // object is still logged and sent.
        JSONObject settings = new JSONObject();
        try {
            settings.put(StringDecoder.decodeString(""), event);
            settings.put(StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""));
            settings.put(StringDecoder.decodeString(""), name);
            settings.put(StringDecoder.decodeString(""), premium);
            settings.put(StringDecoder.decodeString(""), type);
            settings.put(StringDecoder.decodeString(""), vip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger2.d(StringDecoder.decodeString(""),
                StringDecoder.decodeString("") + settings.toString());
        StatEventTracker.getInstance(AppCore.getAppContext())
                .sendEvent(StringDecoder.decodeString(""), settings);
    }

    public boolean isDailyRefreshed() {
        // Reads a stored boolean that defaults to false when absent.
        return prefs.getBoolean(StringDecoder.decodeString(""), false);
    }

    public boolean getOfflineFlag() {
        // The server-supplied flag wins; with none recorded, the premium value decides whether
        // checkAndSync skips the refresh.
        Boolean flag = cachedFlag;
        if (flag != null) {
            return flag;
        }
        return isPremium;
    }

    // ================================================================
    // 供回调使用的访问方法
    // ================================================================

    public static boolean setRequesting(RemoteConfigManager2 manager, boolean value) {
        // Setters like this return the value they assign, so a listener can use the assignment
        // inline.
        manager.requesting = value;
        return value;
    }

    /**
     * Read afresh on each call from the listeners, so they see whatever cachedResponse holds at
     * that moment.
     */
    public static AdResponse getCachedResponse(RemoteConfigManager2 manager) {
        return manager.cachedResponse;
    }

    public static void finishResponse(RemoteConfigManager2 manager, UserConfig config, Boolean flag) {
        manager.finishResponse(config, flag);
    }

    public static void triggerFetchConfig(RemoteConfigManager2 manager) {
        manager.fetchRemoteConfig();
    }

    public static boolean setLoadingConfig(RemoteConfigManager2 manager, boolean value) {
        manager.loadingConfig = value;
        return value;
    }

    public static boolean setConfigLoaded(RemoteConfigManager2 manager, boolean value) {
        manager.configLoaded = value;
        return value;
    }

    public static void notifyPendingRequests(RemoteConfigManager2 manager, AdResponse configResponse) {
        manager.notifyPendingRequests(configResponse);
    }

    public static PrefsStore getPrefs(RemoteConfigManager2 manager) {
        return manager.prefs;
    }

    public static void logEvent(RemoteConfigManager2 manager, String eventType, String message) {
        manager.logEvent(eventType, message);
    }

    public static void reportUserInfo(RemoteConfigManager2 manager, String event, String name,
                                      boolean premium, int type, boolean vip) {
        manager.reportUserInfo(event, name, premium, type, vip);
    }

    public static int getTokenFailCount(RemoteConfigManager2 manager) {
        return manager.tokenFailCount;
    }

    public static boolean isPendingLogin(RemoteConfigManager2 manager) {
        return manager.pendingLogin;
    }

    public static void handleConfig(RemoteConfigManager2 manager, AdResponse configResponse, Boolean flag) {
        manager.handleConfig(configResponse, flag);
    }

    public static AdResponse setCachedResponse(RemoteConfigManager2 manager, AdResponse configResponse) {
        manager.cachedResponse = configResponse;
        return configResponse;
    }

    public static void verifyAppConfig2(RemoteConfigManager2 manager, UserConfig config) {
        manager.verifyAppConfig2(config);
    }

    public static int incrementRequestFailCount(RemoteConfigManager2 manager) {
        // Post-increment returns the old count: the first call returns 0 and leaves the field at
        // 1.
        return manager.requestFailCount++;
    }

    public static int getRequestFailCount(RemoteConfigManager2 manager) {
        return manager.requestFailCount;
    }

    public static void notifyCallbacks(RemoteConfigManager2 manager, UserConfig config) {
        manager.notifyCallbacks(config);
    }

    public static int incrementTokenFailCount(RemoteConfigManager2 manager) {
        // Returns the old count as above; fetchRemoteConfig's error listener compares it to 0 to
        // allow one retry.
        return manager.tokenFailCount++;
    }

    public static void applyConfig(RemoteConfigManager2 manager, AdResponse configResponse, Boolean flag) {
        // Forwards to the private applyConfig for the anonymous listeners in refreshLogin.
        manager.applyConfig(configResponse, flag);
    }
}
