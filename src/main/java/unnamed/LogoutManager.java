/*
 * Decides whether the user should see a logout tip and caches that decision in preferences.
 * checkLogout loads an ad through AdDisplayManager and, only when showing it fails, calls
 * requestLogout, which answers from a cached flag or fetches the first config page through
 * ArticleRequest. The fetched config is parsed, saved by saveLogoutState and then passed to the
 * callback, which opens LogoutTipActivity when true. The single instance holds the ArticleRequest
 * built from the application context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

public class LogoutManager {

    private final ArticleRequest storage;
    private static final String TAG = StringDecoder.decodeString("");

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile LogoutManager instance;

    private LogoutManager(Context context) {
        Context appContext = context.getApplicationContext();
        // Built from the application context so the singleton does not hold on to the caller's
        // Activity.
        storage = new ArticleRequest(appContext);
    }

    /**
     * Only the first call's context is used; later calls ignore their argument.
     */
    public static LogoutManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LogoutManager.class) {
                if (instance == null) {
                    instance = new LogoutManager(context);
                }
            }
        }
        return instance;
    }

    public interface LogoutCallback {
        void onResult(boolean isLogout);
    }

    public void checkLogout(Activity activity) {
        AdDisplayManager.getInstance().loadAd(new AdLoadListener() {
            @Override
            public void onLoaded() {
            }

            @Override
            public void onShowResult(boolean isSuccess) {
                if (!isSuccess) {
                    requestLogout(isLogout ->{
                        if (isLogout) {
                            LogoutTipActivity.show(activity);
                        }
                    });
                }
            }
        });

    }

    public void saveLogoutState(boolean val, boolean isLock, long expire) {
        PrefsStore prefs = new PrefsStore(AppCore.getAppContext(), StringDecoder.decodeString(""));
        prefs.putBoolean(StringDecoder.decodeString(""), val);
        prefs.putBoolean(StringDecoder.decodeString(""), isLock);
        prefs.putLong(StringDecoder.decodeString(""), expire);
    }

    public boolean isLogoutEnabled() {
        PrefsStore prefs = new PrefsStore(AppCore.getAppContext(), StringDecoder.decodeString(""));
        return prefs.getBoolean(StringDecoder.decodeString(""), false);
    }

    public void fetchLogoutConfig(Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        storage.fetchNextPage(successListener, errorListener);
    }

    public void requestLogout(final LogoutCallback callback) {
        PrefsStore prefs = new PrefsStore(AppCore.getAppContext(), StringDecoder.decodeString(""));
        // A stored true answers at once with no fetch; false or absent falls through to fetching
        // the first page.
        if (prefs.getBoolean(StringDecoder.decodeString(""), false)) {
            callback.onResult(true);
        } else {
            // The callback is invoked only from this success listener, since no error listener is
            // passed.
            storage.fetchFirstPage(jsonObject -> {
                handleLogoutConfig(callback, jsonObject);
            }, null);
        }
    }

    private void handleLogoutConfig(LogoutCallback callback, JSONObject jsonObject) {
        boolean logout = jsonObject.optBoolean(StringDecoder.decodeString(""), false);
        boolean isLock = jsonObject.optBoolean(StringDecoder.decodeString(""), false);
        // expire stays 0 unless logout is true, so a config whose logout flag is false saves 0
        // even if it carries an expiry value.
        long expire = 0;
        if (logout) {
            expire = jsonObject.optLong(StringDecoder.decodeString(""), 0);
        }
        // State is saved before the callback runs, so stored values are already updated when the
        // callback reacts.
        saveLogoutState(logout, isLock, expire);
        callback.onResult(logout);
    }

}
