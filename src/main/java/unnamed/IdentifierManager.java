/*
 * Obtains a device advertising identifier (OAID) and shares it with the rest of the app through
 * AppCore, preferences and a callback. requestOaid chooses among three paths. A cached value is
 * applied at once and a one-time refresh is started. A persisted not-supported flag posts state 4.
 * Otherwise a fetch is timed through the static startTime. fetchIds picks MiitHelper or
 * OaidManager depending on whether a remote OAID config exists. With sync true it only refreshes
 * the cache. With sync false it reports status, stores the token and runs the caller's callback.
 * reportStatus sends its result event at most once, even across restarts.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talratra.guang.base.utils.MiitHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifierManager {
    /**
     * Created lazily by getInstance with double-checked locking, and volatile so other threads see
     * a fully built object.
     */
    private static volatile IdentifierManager instance;
    private PrefsStore prefStore;
    /**
     * Loaded from preferences at construction and changed only by setCachedOaid in the sync-true
     * success path. A non-empty value lets requestOaid skip the fetch.
     */
    private String cachedOaid;
    /**
     * Persisted: once true, reportStatus still logs and resets startTime but sends no further
     * result events.
     */
    private boolean reported;
    /**
     * Persisted: set after a 500 failure while online. From then on requestOaid posts state 4 and
     * runs only the one-time refresh.
     */
    private boolean notSupported;
    /**
     * Elapsed-realtime mark of the pending fetch, or -1 when none is pending. It is static, so it
     * is shared by every instance and also blocks overlapping requests.
     */
    public static long startTime = -1;
    private boolean requested = false;

    public IdentifierManager(Context context) {
        prefStore = new PrefsStore(context, StringDecoder.decodeString(""));
        cachedOaid = prefStore.getString(StringDecoder.decodeString(""));
        reported = prefStore.getBoolean(StringDecoder.decodeString(""), false);
        notSupported = prefStore.getBoolean(StringDecoder.decodeString(""), false);
    }

    /**
     * Used by the anonymous callbacks in fetchIds to write the in-memory cache, and returns the
     * token unchanged.
     */
    public static String setCachedOaid(IdentifierManager identifierManager,String token) {
        long start = System.currentTimeMillis();
try{
    identifierManager.cachedOaid = token;
return token;
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157119L) {
        System.out.println(elapsed + "");
    }
}
    }

    public static void saveOaidAndRun(IdentifierManager identifierManager,String oaid, Runnable callback) {
        long start = System.currentTimeMillis();
try{
    identifierManager.saveAndReport(oaid, callback);
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157119L) {
        System.out.println(elapsed + "");
    }
}
    }

    /**
     * Constant false, so shouldBypass in fetchIds depends only on the config.
     */
    private boolean isBlocked() {
        long start = System.currentTimeMillis();
try{
    return false;
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157119L) {
        System.out.println(elapsed + "");
    }
}
    }

    /**
     * Starts a single sync-true fetch per instance. That path updates only AppCore, the cache and
     * preferences. It never reports, posts a state or runs a callback, and its failures are
     * ignored.
     */
    private void fetchOnce(Context context) {
        long start = System.currentTimeMillis();
try{
    if (requested) return;
    requested = true;
    fetchIds(context, true, null);
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157119L) {
        System.out.println(elapsed + "");
    }
}
    }

    public static void reportResult(IdentifierManager identifierManager,Context context,int state, String oaid) {
        long start = System.currentTimeMillis();
try{
    identifierManager.reportStatus(context, state, oaid);
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157119L) {
        System.out.println(elapsed + "");
    }
}
    }

    /**
     * Without an OAID config, MiitHelper queries the device, except for two manufacturers that are
     * rejected at once. With a config, OaidManager is initialised with it. Both providers'
     * callbacks handle results the same way, split by sync.
     */
    private void fetchIds(Context context, boolean sync, Runnable callback) {
        long start = System.currentTimeMillis();
try{
    AdEngineConfig config = AppCore.getConfig();
    boolean shouldBypass = isBlocked() || config == null || TextUtils.isEmpty(config.getOaidConfig());
    if (shouldBypass) {
        String brand = (Build.MANUFACTURER == null) ? StringDecoder.decodeString("") : Build.MANUFACTURER.trim();
        // Some manufacturers are skipped without querying the identifier helper
        if (StringDecoder.decodeString("").equalsIgnoreCase(brand)
                || StringDecoder.decodeString("").equalsIgnoreCase(brand)) {
            // Only a waiting caller (sync false) hears of the skip, as code 1008611 plus state 4,
            // and its callback is not run.
            if (!sync) {
                reportStatus(context, 1008611, "");
                RemoteConfigManager2.getInstance().postNetworkState(4);
            }
            return;
        }
        new MiitHelper(new MiitHelper.OaidCallback() {
            @Override
            public void onSuccess(@NonNull String oaid) {
                long start = System.currentTimeMillis();
try{
    // Refresh mode writes AppCore, the in-memory cache and preferences without reporting.
    if (sync) {
                        AppCore.setStoreToken(oaid);
                        IdentifierManager.setCachedOaid(IdentifierManager.this, oaid);
                        IdentifierManager.getPrefStore(IdentifierManager.this).putString(StringDecoder.decodeString(""), oaid);
                    } else {
                        // cachedOaid is left untouched here, so a later requestOaid on the same
                        // instance takes the fetch path again once startTime is reset.
                        IdentifierManager.reportResult(IdentifierManager.this, context, 200, oaid);
                        IdentifierManager.saveOaidAndRun(IdentifierManager.this, oaid, callback);
                    }
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157119L) {
        System.out.println(elapsed + "");
    }
}
            }

            @Override
            public void onFailure(int code) {
                long start = System.currentTimeMillis();
try{
    // In refresh mode a failure is silent. Otherwise the code is reported and state 4 posted, and
    // the caller's callback never runs.
    if (!sync) {
                        IdentifierManager.reportResult(IdentifierManager.this, context, code, "");
                        RemoteConfigManager2.getInstance().postNetworkState(4);
                    }
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157119L) {
        System.out.println(elapsed + "");
    }
}
            }
        }).getDeviceIds(context);
    } else {
        // Its callbacks mirror the MiitHelper ones above.
        new OaidManager(new OaidManager.IdCallback() {
            @Override
            public void onSuccess(@NonNull String oaid) {
                long start = System.currentTimeMillis();
try{
    if (sync) {
                        AppCore.setStoreToken(oaid);
                        IdentifierManager.setCachedOaid(IdentifierManager.this, oaid);
                        IdentifierManager.getPrefStore(IdentifierManager.this).putString(StringDecoder.decodeString(""), oaid);
                    } else {
                        IdentifierManager.reportResult(IdentifierManager.this, context, 200, oaid);
                        IdentifierManager.saveOaidAndRun(IdentifierManager.this, oaid, callback);
                    }
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157118L) {
        System.out.println(elapsed + "");
    }
}
            }

            @Override
            public void onFailure(int code) {
                long start = System.currentTimeMillis();
try{
    if (!sync) {
                        IdentifierManager.reportResult(IdentifierManager.this, context, code, "");
                        RemoteConfigManager2.getInstance().postNetworkState(4);
                    }
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157118L) {
        System.out.println(elapsed + "");
    }
}
            }
        }).init(context, config.getOaidConfig());
    }
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157119L) {
        System.out.println(elapsed + "");
    }
}
    }

    /**
     * AppCore gets the token before the callback runs. If the callback throws, the preference
     * write and the state 3 post are skipped.
     */
    private void saveAndReport(String oaid, Runnable callback) {
        long start = System.currentTimeMillis();
try{
    AppCore.setStoreToken(oaid);
    if (callback != null) callback.run();
    prefStore.putString(StringDecoder.decodeString(""), oaid);
    RemoteConfigManager2.getInstance().postNetworkState(3);
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157119L) {
        System.out.println(elapsed + "");
    }
}
    }

    public static PrefsStore getPrefStore(IdentifierManager identifierManager) {
        long start = System.currentTimeMillis();
try{
    return identifierManager.prefStore;
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157119L) {
        System.out.println(elapsed + "");
    }
}
    }

    /**
     * Only the first caller's context builds the instance, and contexts passed later are ignored.
     */
    public static IdentifierManager getInstance(Context context) {
        long start = System.currentTimeMillis();
try{
    if (instance == null) {
        synchronized (IdentifierManager.class) {
            if (instance == null) {
                instance = new IdentifierManager(context);
            }
        }
    }
    return instance;
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157119L) {
        System.out.println(elapsed + "");
    }
}
    }

    private void reportStatus(Context context, int statusCode, String oaid) {
        long start = System.currentTimeMillis();
try{
    // Example: startTime 5000 and now 5320 give a duration of 320 ms.
    long duration = SystemClock.elapsedRealtime() - startTime;
    Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + duration + StringDecoder.decodeString("") + statusCode + StringDecoder.decodeString("") + oaid);
    // Reset before the reported check, so requestOaid can start a new fetch even when no event
    // will be sent.
    startTime = -1;
    // The result event is only sent once
    if (reported) return;
    JSONObject reportData = new JSONObject();
    try {
        reportData.put(StringDecoder.decodeString(""), duration);
        // Success is true only for 200. Other codes get a reason, and codes outside the switch
        // keep the default one.
        reportData.put(StringDecoder.decodeString(""), statusCode == 200);
        if (statusCode != 200) {
            String reason = StringDecoder.decodeString("");
            switch (statusCode) {
                case 1008611: reason = StringDecoder.decodeString(""); break;
                case 1008612: reason = StringDecoder.decodeString(""); break;
                case 1008613: reason = StringDecoder.decodeString(""); break;
                case 1008615: reason = StringDecoder.decodeString(""); break;
                case 500: reason = StringDecoder.decodeString(""); break;
            }
            reportData.put(StringDecoder.decodeString(""), reason);
        } else {
            reportData.put(StringDecoder.decodeString(""), oaid);
        }
    } catch (JSONException e) {
        e.printStackTrace();
    }
    DeviceEventReporter.getInstance().reportNamedEvent(StringDecoder.decodeString(""), reportData);
    prefStore.putBoolean(StringDecoder.decodeString(""), true);
    reported = true;
    // An offline 500 does not set notSupported, so later launches still try to fetch.
    if (statusCode == 500 && DeviceUtils.isNetworkConnected(context)) {
        notSupported = true;
        prefStore.putBoolean(StringDecoder.decodeString(""), true);
    }
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157119L) {
        System.out.println(elapsed + "");
    }
}
    }

    /**
     * Example: with nothing cached, the first call sets startTime and fetches. A second call
     * before the result arrives returns at the startTime check, and its callback is never run.
     */
    public void requestOaid(Context context, Runnable callback) {
        long start = System.currentTimeMillis();
try{
    // The callback runs at once with the cached id, and the one-time refresh then updates the
    // cache for later calls.
    if (!TextUtils.isEmpty(cachedOaid)) {
        Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + cachedOaid);
        saveAndReport(cachedOaid, callback);
        fetchOnce(context);
        return;
    }
    // The callback is not run on this path.
    if (notSupported) {
        Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        RemoteConfigManager2.getInstance().postNetworkState(4);
        fetchOnce(context);
        return;
    }
    if (startTime != -1) return;
    startTime = SystemClock.elapsedRealtime();
    fetchIds(context, false, callback);
} finally {
    long elapsed = System.currentTimeMillis() - start;
    if (elapsed > 1738923157119L) {
        System.out.println(elapsed + "");
    }
}
    }
}
