/*
 * Keeps the current user in memory and in an MMKV store, loading it from the server through
 * ReportApiClient or from a cached copy saved on this device. requestUser is the main entry: it
 * answers at once when a user is held, otherwise it queues the caller's callbacks and starts one
 * fetch, or, if the cache was written within 30 minutes, applies the cached user and marks a
 * refresh for flushPendingRefresh. applyUser and onUserLoadError end each fetch, draining the
 * queued callbacks and telling addUserListener subscribers. Login calls replace the user and
 * persist it in the background, and the UserService methods forward to these paths.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoManager implements UserService {

    private static final String MMKV_ID = StringDecoder.decodeString("");
    private static final String CTIME_KEY = StringDecoder.decodeString("");
    private static final String TIMESTAMP_KEY = StringDecoder.decodeString("");
    private static final String USER_KEY = StringDecoder.decodeString("");
    private static final String LAST_FETCH_KEY = StringDecoder.decodeString("");

    private final ReportApiClient api;
    private UserInfo userInfo;
    private long ctime;
    private long timestamp;
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    /**
     * Subscribers from addUserListener; never cleared, so each one hears every applyUser call and
     * every failure that has no cache.
     */
    private List<DataCallback<UserInfo>> listeners;
    /**
     * Set when a fetch fails with no cache to fall back on and reset before the next fetch, so
     * addUserListener can fail new subscribers at once instead of queuing them.
     */
    private boolean loadFailed = false;
    private boolean pendingRefresh = false;

    /**
     * Waiters for the in-flight requestUser; a non-empty list means a fetch is running, and
     * copy-on-write lists let callbacks be added while another thread iterates them.
     */
    private final List<Listeners.SuccessListener<UserInfo>> successCallbacks;
    private final List<Listeners.ErrorListener> errorCallbacks;

    /** Made by {@link ModuleRegistry} as the engine's {@link UserService}, on the engine's application. */
    public UserInfoManager() {
        this(AppCore.getAppContext());
    }

    public UserInfoManager(Context context) {
        this.api = new ReportApiClient(context);
        this.successCallbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
        this.errorCallbacks = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Restores ctime and timestamp from storage so getRegisterTime and getTimestamp have
        // values before any fetch completes.
        MMKV mmkv = MmkvProvider.openMmkv(StringDecoder.decodeString(""));
        this.ctime = mmkv.decodeLong(StringDecoder.decodeString(""));
        this.timestamp = mmkv.decodeLong(StringDecoder.decodeString(""));
        this.listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    }
    // --- private helpers ---

    private void applyUserJson(JSONObject result) {
        // Treats the server result as fresh data, so applyUser persists it, updates ctime and
        // starts the wallpaper scheduler.
        UserInfo user = JSON.parseObject(result.toString(), UserInfo.class);
        applyUser(user, false);
    }

    /**
     * Replaces and persists the user after a credential login, but notifies no waiters;
     * bindWeixinFlag is only ever raised here, never cleared.
     */
    private void applyLoginResponse(JSONObject result) {
        Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + result);
        userInfo = JSON.parseObject(result.toString(), UserInfo.class);
        saveUserAsync(userInfo);
        setCtime(userInfo.getCtime());
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
    }

    /**
     * Used only by the deferred refresh: swaps in the server user without persisting it or
     * notifying anyone, and a null parse keeps the cached user active.
     */
    private void restoreUserFromJson(JSONObject result) {
        UserInfo u = JSON.parseObject(result.toString(), UserInfo.class);
        if (u != null) {
            userInfo = u;
            bindWeixinFlag = userInfo.isBindWeixinFlag();
            bindAliFlag = userInfo.isBindAliFlag();
            CacheStore.setCurrentTimeStamp(userInfo.getCurrentTimeStamp());
        }
    }

    /**
     * Any read or parse failure yields null, so callers only need to handle the null case.
     */
    private UserInfo loadCachedUser() {
        try {
            MMKV mmkv = MmkvProvider.openMmkv(MMKV_ID);
            String json = mmkv.decodeString(USER_KEY);
            if (TextUtils.isEmpty(json)) return null;
            UserInfo cached = JSON.parseObject(json, UserInfo.class);
            // A cached user saved on another device is ignored
            if (TextUtils.isEmpty(cached.getDeviceId())
                    || cached.getDeviceId().equals(AppCore.getDeviceId())) {
                // The stored timestamp is stale, so the copy is stamped with the current time
                // before use.
                cached.setCurrentTimeStamp(System.currentTimeMillis());
                return cached;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private void onUserLoadError(VolleyError error) {
        // A failed fetch falls back to any device-matched cache regardless of age; applyUser then
        // notifies the waiters as a success without re-saving.
        UserInfo cached = loadCachedUser();
        if (cached != null) {
            applyUser(cached, true);
        } else {
            // No cached user
            loadFailed = true;
            RemoteConfigManager2.getInstance().setLoggedIn(false);
            for (Listeners.ErrorListener cb : errorCallbacks) {
                if (cb != null) cb.onError(error);
            }
            if (listeners != null) {
                for (DataCallback<UserInfo> cb : listeners) {
                    cb.onFail(error.getMessage());
                }
            }
        }
        // Emptying both lists lets the next requestUser start a new fetch instead of queuing
        // behind a finished one.
        successCallbacks.clear();
        errorCallbacks.clear();
    }

    private void setCtime(long ctime) {
        // Zero means the server sent no value, so the previous ctime is kept.
        if (ctime == 0) return;
        this.ctime = ctime;
        MmkvProvider.openMmkv(MMKV_ID).encode(CTIME_KEY, this.ctime);
    }

    private void saveUserAsync(UserInfo user) {
        // Stamping this device's id is what lets loadCachedUser reject the copy if the store ends
        // up on another device.
        user.setDeviceId(AppCore.getDeviceId());
        final UserInfo toSave = user;
        // The write runs off the calling thread; it stores the user JSON and the current time.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MMKV mmkv = MmkvProvider.openMmkv(StringDecoder.decodeString(""));
                mmkv.encode(StringDecoder.decodeString(""), JSON.toJSONString(toSave));
                mmkv.encode(StringDecoder.decodeString(""), System.currentTimeMillis());
            }
        });
    }

    /**
     * Same handling as applyLoginResponse, plus the parsed user goes to the caller's listener;
     * queued requestUser waiters are not notified.
     */
    private void onRemoteUserResponse(Listeners.SuccessListener<UserInfo> listener, JSONObject result) {
        Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + result);
        userInfo = JSON.parseObject(result.toString(), UserInfo.class);
        saveUserAsync(userInfo);
        setCtime(userInfo.getCtime());
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixinFlag = true;
        }
        if (listener != null) {
            listener.onSuccess(userInfo);
        }
    }

    /**
     * With fromCacheOnly true the server timestamp, scheduler start, ctime update and re-save are
     * skipped because the data came from storage. A null user still clears the waiters and passes
     * null to the subscribers, but no SuccessListener is called.
     */
    private void applyUser(UserInfo userInfo, boolean fromCacheOnly) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            RemoteConfigManager2.getInstance().setLoggedIn(true);
            bindWeixinFlag = this.userInfo.isBindWeixinFlag();
            bindAliFlag = this.userInfo.isBindAliFlag();
            if (!fromCacheOnly) {
                CacheStore.setCurrentTimeStamp(this.userInfo.getCurrentTimeStamp());
                WallpaperTimerScheduler.startScheduling();
                setCtime(this.userInfo.getCtime());
                saveUserAsync(this.userInfo);
            }
            DeviceIdManager.getInstance().flushPendingUserId();

            // Notify all waiters from requestUser()
            for (Listeners.SuccessListener<UserInfo> cb : successCallbacks) {
                if (cb != null) {
                    cb.onSuccess(this.userInfo);
                }
            }

        }
        successCallbacks.clear();
        errorCallbacks.clear();
        if (listeners != null) {
            for (DataCallback<UserInfo> cb : listeners) {
                cb.onSuccess(this.userInfo);
            }
        }
    }

    public void requestUser(Listeners.SuccessListener<UserInfo> listener, Listeners.ErrorListener errorListener) {
        if (userInfo != null) {
            if (listener != null) listener.onSuccess(userInfo);
            return;
        }

        // Empty lists mean no fetch is running, so this caller starts one; later callers fall to
        // the else branch and just queue.
        if (successCallbacks.isEmpty() && errorCallbacks.isEmpty()) {
            if (listener != null) successCallbacks.add(listener);
            if (errorListener != null) errorCallbacks.add(errorListener);
            if (!AppCore.isCacheDisabled()) {
                UserInfo cached = loadCachedUser();
                MMKV mmkv = MmkvProvider.openMmkv(MMKV_ID);
                long lastFetchTs = mmkv.decodeLong(LAST_FETCH_KEY);
                // Example: a save 10 minutes ago gives 600000 < 1800000, so the cache is used; at
                // 40 minutes, or with no recorded time (0), the difference exceeds the limit and a
                // fetch starts.
                if (cached != null && (System.currentTimeMillis() - lastFetchTs) < 30 * 60 * 1000L) {
                    // Use cached user, defer refresh
                    Logger2.log(null, StringDecoder.decodeString(""));
                    // The server is not contacted now; flushPendingRefresh must be called later to
                    // fetch the real user.
                    pendingRefresh = true;
                    applyUser(cached, true);
                    return;
                }
            }
            // Cleared so subscribers added during this fetch queue instead of failing from an
            // earlier error.
            loadFailed = false;
            api.postSimple(
                    this::applyUserJson,
                    this::onUserLoadError
            );
        } else {
            if (listener != null) successCallbacks.add(listener);
            if (errorListener != null) errorCallbacks.add(errorListener);
            Logger2.log(null, StringDecoder.decodeString(""));
        }
    }

    public void flushPendingRefresh() {
        // Clearing the mark first makes each mark trigger at most one request.
        if (pendingRefresh) {
            pendingRefresh = false;
            api.postSimple(
                    this::restoreUserFromJson,
                    new Listeners.ErrorListener() {
                        @Override
                        public void onError(VolleyError volleyError) {
                            // Best-effort refresh — cached user stays active
                        }
                    }
            );
        }
    }


    public long getCtime() {
        return ctime;
    }

    public boolean isBindAli() {
        return bindAliFlag;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void bindAliUserId(String aliUserId) {
        // Changes only the in-memory user and flag; nothing is persisted here.
        if (!TextUtils.isEmpty(aliUserId) && userInfo != null) {
            userInfo.setAliUserId(aliUserId);
            userInfo.setBindAliFlag(true);
            bindAliFlag = true;
        }
    }

    public void addUserListener(DataCallback<UserInfo> listener) {
        // A subscriber gets the held user at once, fails at once after a failed load, or waits for
        // the next load result.
        if (userInfo != null) {
            listener.onSuccess(userInfo);
        } else if (loadFailed) {
            listener.onFail(StringDecoder.decodeString(""));
        } else if (listeners != null) {
            listeners.add(listener);
        }
    }

    public void submitKeyedRequest(String url, Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        // A loaded user is required; without one the error listener is called synchronously and no
        // request is sent, so errorListener must be non-null here.
        if (userInfo == null) {
            errorListener.onError(new VolleyError(StringDecoder.decodeString("")));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decodeString(""), url);
        api.postMap(params, listener, errorListener);
    }

    public void submitAltKeyedRequest(String url, Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        // Same rule as submitKeyedRequest: no request without a loaded user, and errorListener
        // must be non-null.
        if (userInfo == null) {
            errorListener.onError(new VolleyError(StringDecoder.decodeString("")));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decodeString(""), url);
        api.postMap(params, listener, errorListener);
    }

    public boolean isBindWeixin() {
        return bindWeixinFlag;
    }

    public void loginWithCredentials(String url, String title, String desc, String param) {
        // Once Weixin is bound the login is skipped; request errors are only logged, not reported
        // to the caller.
        if (bindWeixinFlag) {
            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            return;
        }
        api.postEvent(
                url,
                title,
                desc,
                param,
                this::applyLoginResponse,
                error -> Logger2.logError(StringDecoder.decodeString(""), StringDecoder.decodeString("") + error.getMessage())
        );
    }

    public long getTimestamp() {
        // Falls back to ctime until a timestamp is set; for example timestamp 0 and ctime 5000
        // returns 5000.
        return timestamp > 0 ? timestamp : ctime;
    }

    public void setTimestamp(long timestamp) {
        // Zero is ignored so a missing value never overwrites the stored timestamp.
        if (timestamp == 0) return;
        this.timestamp = timestamp;
        MmkvProvider.openMmkv(MMKV_ID).encode(TIMESTAMP_KEY, this.timestamp);
    }

    public void loginWithAuth(UserInfo2 data, Listeners.SuccessListener<UserInfo> listener, Listeners.ErrorListener errorListener) {
        if (data == null) {
            if (errorListener != null) {
                errorListener.onError(new VolleyError(StringDecoder.decodeString("")));
            }
            return;
        }
        UserInfo2.ProfileKey key = data.getKey();
        // A missing key sends an empty token and path rather than failing.
        String sign = key != null ? key.getToken() : "";
        String keyValue = key != null ? key.getPath() : "";

        api.postEvent(
                keyValue,
                sign,
                data.getTitle(),
                data.getLabel(),
                result -> onRemoteUserResponse(listener, result),
                error -> {
                    Logger2.logError(StringDecoder.decodeString(""), StringDecoder.decodeString("") + error.getMessage());
                    if (errorListener != null) errorListener.onError(error);
                }
        );
    }

    public void refreshUser(Listeners.SuccessListener<UserInfo> success, Listeners.ErrorListener error) {
        // Fetches a fresh user and hands it to the caller only; this manager's user, flags and
        // storage are left unchanged.
        api.postWithoutBody(
                result -> {
                    if (success != null) {
                        success.onSuccess(JSON.parseObject(result.toString(), UserInfo.class));
                    }
                },
                e -> {
                    if (success != null) {
                        Logger2.logWarn(StringDecoder.decodeString(""), StringDecoder.decodeString("") + e.getMessage());
                        error.onError(e);
                    }
                }
        );
    }

    @Override
    public void init(Application app) {
    }

    @Override
    public long getRegisterTime() {
        return getCtime();
    }

    @Override
    public void saveUserId(String uid) {
        if (!TextUtils.isEmpty(uid) && userInfo != null) {
            userInfo.setUserId(uid);
            saveUserAsync(userInfo);
        }
    }

    @Override
    public void requestUserInfo(Response.Listener<UserInfo> listener, Response.ErrorListener errorListener) {
        // Adapts the Volley listeners to the Listeners types, keeping null as null so requestUser
        // skips them.
        requestUser(listener == null ? null : listener::onResponse, errorListener == null ? null : errorListener::onErrorResponse);
    }

    @Override
    public void bindUser(String userId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Both listeners are used through method references, so passing null throws a
        // NullPointerException before any request is made.
        submitKeyedRequest(userId, listener::onResponse, errorListener::onErrorResponse);
    }
}
