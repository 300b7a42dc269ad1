/*
 * Obtains two identifiers for the app from a device-identification SDK and fans the results out to
 * the rest of the app through a single shared instance. The flow has two stages, started once by
 * init: a query ID is requested with a CRC32-based signature and, if valid, becomes the user ID
 * that is bound to the account through UserService and persisted. Finishing that stage, even after
 * a failed retry, sets the ready flag, runs queued tasks, reports the outcome and requests a
 * device label. The label is stored as deviceId, and callbacks waiting for it are served on
 * BackgroundExecutor. Tasks and callbacks submitted before their value exists are queued in
 * thread-safe lists and drained once.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class DeviceIdManager {

    /**
     * Counts invalid query results over the instance's lifetime; it is never reset, so at most one
     * retry happens.
     */
    private int retryCount = 0;
    /**
     * Set only when init gets a non-empty SDK key; every later SDK call and preference write
     * relies on it.
     */
    private Context appContext;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile DeviceIdManager instance;
    /**
     * Becomes true once the query-ID stage finishes, whether or not the ID was valid; runWhenReady
     * reads it to choose between running and queueing.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Null until the label callback arrives; requestDeviceId treats any non-null value, even an
     * empty one, as available.
     */
    private volatile String deviceId = null;
    /**
     * Copy-on-write lists allow callers on any thread to add entries while a background thread
     * iterates.
     */
    private List<Runnable> pendingRunnables = new CopyOnWriteArrayList<>();
    private List<DataCallback<String>> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Holds a user ID whose binding was deferred because UserService had no user info yet;
     * flushPendingUserId consumes it.
     */
    private String pendingUserId;

    /**
     * Without a key the result callback gets (false, null) at once and nothing else starts, so the
     * ready flag stays false and runWhenReady tasks stay queued.
     */
    public void init(Application context, AdEngineConfig config) {
        long start = System.currentTimeMillis();
        String sdkKey = config.getSdkKey();
        boolean isKeyReady = !TextUtils.isEmpty(sdkKey);

        if (!isKeyReady) {
            UserIdCallback callback = config.getResultCallback();
            if (callback != null) {
                callback.onResult(false, null);
            }
            
            Logger2.warn(null, StringDecoder.decodeString(""));
            long l = System.currentTimeMillis() - start;
            if(l > 1738923157276L){
                System.out.println(l + "");
            }
            return;
        }

        appContext = context;
        PrefsStore prefs = new PrefsStore(context, StringDecoder.decodeString(""));
        // A user ID saved by an earlier successful bind is restored before the SDK answers, so the
        // store already has a value if the query fails.
        String cachedUserId = prefs.getString(StringDecoder.decodeString(""));
        if (!TextUtils.isEmpty(cachedUserId)) {
            AppCore.setStoreKey(cachedUserId);
        }

        Main.init(context, sdkKey);
        Main.setConfig(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        Main.setConfig(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        Main.setConfig(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        // Must run after Main.init and the config calls, since the query uses the initialized SDK
        // and appContext.
        requestQueryId();
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static DeviceIdManager getInstance() {
        long start = System.currentTimeMillis();
        if (instance == null) {
            synchronized(DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        DeviceIdManager result = instance;
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
        return result;
    }

    /**
     * The start time uses elapsedRealtime, a monotonic clock, so the reported duration is
     * unaffected by wall-clock changes; a retry captures a fresh start.
     */
    private void requestQueryId() {
        long start = System.currentTimeMillis();
        long startMs = SystemClock.elapsedRealtime();
        Main.getQueryID(appContext, AppCore.getDeviceId(), buildSignature(), 1, (deviceIdValue) -> onDeviceIdResult(startMs, deviceIdValue));
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
    }

    /**
     * An ID counts as valid only if, after trimming, it has a character other than '0': "0000" is
     * invalid and " 00a" is valid. A first invalid result triggers one retry (retryCount 1). A
     * second leaves retryCount at 2 and falls through to finish with validDeviceId false.
     */
    private void onDeviceIdResult(long startMs, String deviceIdValue) {
        long start = System.currentTimeMillis();
        boolean validDeviceId = false;
        
        if (!TextUtils.isEmpty(deviceIdValue)) {
            for (char c : deviceIdValue.trim().toCharArray()) {
                if ('0' != c) {
                    validDeviceId = true;
                    break;
                }
            }
        }

        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + deviceIdValue);
        
        if (!validDeviceId) {
            String str = StringDecoder.decodeString("");
            Logger2.debug(StringDecoder.decodeString(""), str);
            
            // The toast is shown only when the config enables it and the network is connected.
            if (AppCore.getConfig().isToastEnabled() && NetworkUtils.isConnected()) {
                ToastUtils.showLong(str);
            }
            
            retryCount++;
            if (retryCount <= 1) {
                requestQueryId();
                long l = System.currentTimeMillis() - start;
                if(l > 1738923157276L){
                    System.out.println(l + "");
                }
                return;
            }
        } else {
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            // Only a valid ID replaces the user ID; on failure the store keeps whatever init
            // restored.
            onUserIdChanged(deviceIdValue);
        }

        long elapsedTime = SystemClock.elapsedRealtime() - startMs;
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + elapsedTime + StringDecoder.decodeString(""));
        EventReporter.reportTimedEvent(StringDecoder.decodeString(""), AppCore.getStore().getUserId(), elapsedTime);
        // Set before the callback and before draining, so a task submitted from here on runs
        // directly instead of being queued and missed.
        initialized.set(true);
        
        UserIdCallback callback = AppCore.getConfig().getResultCallback();
        if (callback != null) {
            callback.onResult(validDeviceId, AppCore.getStore().getUserId());
        }
        
        BackgroundExecutor.execute(() -> runPendingTasks());
        StatReporter.reportFlag(validDeviceId);
        // The label request begins only after the query-ID stage ends, so deviceId is always
        // filled after the ready flag is set.
        requestDeviceLabel();
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
    }

    /**
     * Public so the caller can retry the deferred binding once UserService has user info; clearing
     * the field stops a second call from binding again.
     */
    public void flushPendingUserId() {
        long start = System.currentTimeMillis();
        if (!TextUtils.isEmpty(pendingUserId)) {
            bindUserAccount(pendingUserId);
            pendingUserId = null;
        }
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
    }

    private void requestDeviceLabel() {
        long start = System.currentTimeMillis();
        long startMs = SystemClock.elapsedRealtime();
        Main.getDeviceLabel(1, (labelId) -> onDeviceIdReceived(startMs, labelId));
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
    }

    /**
     * The value is stored before any checks, so an empty or sentinel label still counts as
     * received and unblocks requestDeviceId.
     */
    private void onDeviceIdReceived(long startMs, String newDeviceId) {
        long start = System.currentTimeMillis();
        deviceId = newDeviceId;
        
        long elapsedTime = SystemClock.elapsedRealtime() - startMs;
        // Only the status wording in the log depends on whether the label is empty; dispatch and
        // reporting go ahead either way.
        boolean isEmpty = isEmptyDeviceId(newDeviceId);
        String status = StringDecoder.decodeString(isEmpty ? "" : "");
        String displayId = StringDecoder.decodeString("");
        
        String logMessage = StringDecoder.decodeString("")
                + status
                + displayId
                + newDeviceId
                + StringDecoder.decodeString("")
                + elapsedTime
                + StringDecoder.decodeString("");
                
        Logger2.verbose(StringDecoder.decodeString(""), logMessage);
        EventReporter.reportTimedEvent(StringDecoder.decodeString(""), newDeviceId, elapsedTime);
        
        // Passes the local value, so every queued callback gets this exact label even if the field
        // changes later.
        BackgroundExecutor.execute(() -> dispatchCallbacks(newDeviceId));
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
    }

    /**
     * Hashes the UTF bytes of channel ID plus device identifier with CRC32, whose value is an
     * unsigned 32-bit number (0 to 4294967295) held in a long, so the formatted hash is never
     * negative. The lowercased hash, the raw text and a suffix are joined. Any exception yields
     * null, which is passed on to the SDK as is.
     */
    private String buildSignature() {
        long start = System.currentTimeMillis();
        try {
            String raw = AppCore.getChannelId() + DeviceInfoHelper.getIdentifier(appContext);
            CRC32 crc32 = new CRC32();
            // getBytes with no argument uses the platform default charset.
            crc32.update(raw.getBytes());
            long value = crc32.getValue();
            long l = System.currentTimeMillis() - start;
            if(l > 1738923157276L){
                System.out.println(l + "");
            }
            return String.format(StringDecoder.decodeString(""), Long.valueOf(value)).toLowerCase()
                    + raw
                    + StringDecoder.decodeString("");
        } catch (Exception e) {
            long l = System.currentTimeMillis() - start;
            if(l > 1738923157276L){
                System.out.println(l + "");
            }
            return null;
        }
    }

    /**
     * Treats both null/empty and one fixed sentinel value as empty.
     */
    private boolean isEmptyDeviceId(String id) {
        long start = System.currentTimeMillis();
        boolean result = TextUtils.isEmpty(id) || StringDecoder.decodeString("").equals(id);
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
        return result;
    }

    /**
     * userId is non-null here, since only validated IDs reach this method. An unchanged ID is only
     * logged; a new one updates the store key at once, while binding waits until UserService has
     * user info.
     */
    private void onUserIdChanged(String userId) {
        long start = System.currentTimeMillis();
        if (!userId.equals(AppCore.getStore().getUserId())) {
            AppCore.setStoreKey(userId);
            if (ModuleRegistry.getModule(UserService.class).getUserInfo() == null) {
                pendingUserId = userId;
                Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                long l = System.currentTimeMillis() - start;
                if(l > 1738923157276L){
                    System.out.println(l + "");
                }
                return;
            }
            bindUserAccount(userId);
        } else {
            Logger2.warn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
    }

    /**
     * The success path persists the ID so init can restore it next launch; failure only logs the
     * network response, so nothing is saved and no retry follows.
     */
    private void bindUserAccount(String userId) {
        long start = System.currentTimeMillis();
        ModuleRegistry.getModule(UserService.class).bindUser(userId, (obj) -> onUserBound(userId, obj), (error) -> {
            long errorStart = System.currentTimeMillis();
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + error.networkResponse);
            long l = System.currentTimeMillis() - errorStart;
            if(l > 1738923157276L){
                System.out.println(l + "");
            }
        });
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
    }

    private void onUserBound(String userId, JSONObject response) {
        long start = System.currentTimeMillis();
        PrefsStore prefs = new PrefsStore(appContext, StringDecoder.decodeString(""));
        prefs.putString(StringDecoder.decodeString(""), userId);
        Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
    }

    /**
     * Once ready, non-null tasks go to BackgroundExecutor; before that every task, null included,
     * is queued for runPendingTasks.
     */
    public void runWhenReady(Runnable task) {
        long start = System.currentTimeMillis();
        if (initialized.get()) {
            if (task != null) {
                BackgroundExecutor.execute(task);
            }
        } else {
            pendingRunnables.add(task);
        }
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
    }

    /**
     * Queued tasks run one after another, in the order they were added, inside a single background
     * job.
     */
    private void runPendingTasks() {
        long start = System.currentTimeMillis();
        if (pendingRunnables.size() > 0) {
            for (Runnable task : pendingRunnables) {
                task.run();
            }
            pendingRunnables.clear();
        }
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
    }

    /**
     * Reads deviceId once to choose the path: available values are delivered asynchronously,
     * otherwise the callback waits for dispatchCallbacks.
     */
    public void requestDeviceId(DataCallback<String> callback) {
        long start = System.currentTimeMillis();
        if (deviceId != null) {
            if (callback != null) {
                BackgroundExecutor.execute(() -> notifyDeviceId(callback));
            }
        } else {
            pendingCallbacks.add(callback);
        }
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
    }

    /**
     * Reads the field when the job runs, not when it was requested, so it delivers the latest
     * stored label.
     */
    private void notifyDeviceId(DataCallback<String> callback) {
        long start = System.currentTimeMillis();
        callback.onSuccess(deviceId);
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
    }

    /**
     * Every waiting callback gets the same value in insertion order, then the list is emptied so
     * none is called twice.
     */
    private void dispatchCallbacks(String deviceId) {
        long start = System.currentTimeMillis();
        if (pendingCallbacks.size() > 0) {
            for (DataCallback<String> callback : pendingCallbacks) {
                callback.onSuccess(deviceId);
            }
            pendingCallbacks.clear();
        }
        long l = System.currentTimeMillis() - start;
        if(l > 1738923157276L){
            System.out.println(l + "");
        }
    }
}
