/*
 * Runs one app-wide permission request flow. It remembers when the request was last made so it can
 * hold back repeat system prompts. The singleton loads two saved ask times from a preferences file
 * when it is created. requestPermission checks whether the permission is already granted, then
 * checks the one-day cooldown against secondAskTime, and only then records the request and asks
 * through PermissionUtils. On a denial, or during the cooldown, a tip dialog can be shown whose
 * confirm action starts an activity for this app's package.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.talratra.guang.standard.PermissionTipDialog;

import java.util.List;

public class PermissionManager {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static PermissionManager instance;
    /**
     * 24 × 60 × 60 × 1000 milliseconds, the length of the cooldown that requestPermission checks
     * against secondAskTime.
     */
    private static final int ONE_DAY_MILLIS = 86400000;
    /**
     * Log tag passed to Logger2 in this class.
     */
    private static final String permissionKey = StringDecoder.decodeString("");
    /**
     * Cached copies of two stored timestamps. recordRequestTime keeps a cached copy in step when
     * it writes a matching key.
     */
    private long firstAskTime;
    private long secondAskTime;
    /**
     * Given the tip text before each request through setTipText and cancelled once a result
     * arrives.
     */
    private PermissionTipNotifier cacheStore;

    /**
     * Reads the saved ask times only once. After that, the fields change only through
     * recordRequestTime. A stored value of 0 makes the cooldown check in requestPermission pass
     * straight through.
     */
    private PermissionManager() {
        PrefsStore s = new PrefsStore(AppCore.getAppContext(), StringDecoder.decodeString(""));
        this.firstAskTime = s.getLong(StringDecoder.decodeString(""));
        this.secondAskTime = s.getLong(StringDecoder.decodeString(""));
        this.cacheStore = new PermissionTipNotifier();
    }

    /**
     * Static entry point that lets code outside this class show the private tip dialog on a given
     * manager.
     */
    public static void showTip(PermissionManager manager, Activity activity, String text) {
        long startTime = System.currentTimeMillis();
        manager.showPermissionTip(activity, text);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
    }

    /**
     * The first null check skips locking once the instance exists. The second one, taken under the
     * class lock, stops two threads that both saw null from each building an instance.
     */
    public static PermissionManager getInstance() {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (PermissionManager.class) {
                try {
                    if (instance == null) {
                        instance = new PermissionManager();
                    }
                } catch (Throwable e) {
                    long endTime = System.currentTimeMillis();
                    if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
                    throw e;
                }
            }
        }
        PermissionManager result = instance;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
        return result;
    }

    /**
     * Called from both result callbacks, so the notifier's tip is cancelled whether the permission
     * is granted or denied.
     */
    public void clearRequestRecord() {
        long startTime = System.currentTimeMillis();
        this.cacheStore.cancelTip();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
    }

    /**
     * Opens the preferences store again and reads it, instead of using the cached fields, so it
     * sees any key written through recordRequestTime.
     */
    public long getLastRequestTime(String key) {
        long startTime = System.currentTimeMillis();
        PrefsStore s = new PrefsStore(AppCore.getAppContext(), StringDecoder.decodeString(""));
        long result = s.getLong(key);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
        return result;
    }

    /**
     * Despite its name, this only hands the text to the notifier through setTipText, ahead of the
     * request.
     */
    public void removeCacheEntry(String text) {
        long startTime = System.currentTimeMillis();
        this.cacheStore.setTipText(text);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
    }

    /**
     * Takes a single timestamp and uses it for both the stored value and the cached field, so the
     * two always match.
     */
    public void recordRequestTime(String key) {
        long startTime = System.currentTimeMillis();
        long s = System.currentTimeMillis();
        PrefsStore store = new PrefsStore(AppCore.getAppContext(), StringDecoder.decodeString(""));
        store.putLong(key, s);
        // Only the two compared keys update a field. Any other key is stored without touching the
        // cache.
        if (StringDecoder.decodeString("").equals(key)) {
            this.firstAskTime = s;
        } else if (StringDecoder.decodeString("").equals(key)) {
            this.secondAskTime = s;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
    }

    /**
     * Before Android 6.0 (M), permissions are granted at install time. That case is logged and
     * reported as state 1, and every newer release reports state 2. The context argument is not
     * read.
     */
    public void reportPermissionState(Context context) {
        long startTime = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger2.log(permissionKey, StringDecoder.decodeString(""));
            RemoteConfigManager2.getInstance().postNetworkState(1);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
            return;
        }
        RemoteConfigManager2.getInstance().postNetworkState(2);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
    }

    /**
     * Ends with exactly one call to onGranted or onDenied. onGranted runs synchronously when the
     * permission is already held. Otherwise the result arrives later through the PermissionUtils
     * callbacks, or onDenied runs at once during the cooldown.
     */
    public void requestPermission(final Activity activity, String tipText, final Runnable onGranted, final Runnable onDenied) {
        long startTime = System.currentTimeMillis();
        // Both the device and the app's target SDK must be 33 or higher to take the two-permission
        // path, where either permission being granted is enough.
        if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33) {
            boolean hasPermission = (ContextCompat.checkSelfPermission(activity, StringDecoder.decodeString("")) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity, StringDecoder.decodeString("")) == PackageManager.PERMISSION_GRANTED);
            if (hasPermission) {
                onGranted.run();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
                return;
            }
        } else {
            boolean hasPermission = ContextCompat.checkSelfPermission(activity, StringDecoder.decodeString("")) == PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                onGranted.run();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
                return;
            }
        }
        // An empty or null tip text is replaced with a default, so both the dialog and the
        // notifier always get text.
        if (TextUtils.isEmpty(tipText)) {
            tipText = StringDecoder.decodeString("");
        }
        // Within a day of the last recorded ask, skip the system prompt and only show the tip dialog
        if (secondAskTime != 0 && System.currentTimeMillis() - secondAskTime < ONE_DAY_MILLIS) {
            // A cooldown hit counts as a denial. onDenied runs first, and then the tip dialog is
            // shown.
            Logger2.log(permissionKey, StringDecoder.decodeString(""));
            onDenied.run();
            showPermissionTip(activity, tipText);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
            return;
        }
        // Saves the time of this ask before the request is sent. Once the cached field the key
        // matches is updated, the next call within a day takes the cooldown branch above.
        recordRequestTime(StringDecoder.decodeString(""));
        removeCacheEntry(tipText);
        final String text = tipText;
        // Taken just before the request. It marks the start of the 500 ms window that onDenied
        // checks.
        final long requestTime = System.currentTimeMillis();
        String[] perms = null;
        // The permission list follows the same SDK 33 split as the check above, so what is
        // requested matches what was checked.
        if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33) {
            perms = new String[]{StringDecoder.decodeString(""), StringDecoder.decodeString("")};

        } else {
            perms = PermissionConstants.getPermissions(StringDecoder.decodeString(""));

        }
        PermissionUtils.permission(perms).rationale(new PermissionUtils.OnRationaleListener() {
            @Override
            public void rationale(UtilsTransActivity utilsTransActivity, ShouldRequest shouldRequest) {
                long startTime = System.currentTimeMillis();
                // Continues straight to the system request without showing a rationale screen of
                // its own.
                shouldRequest.again(true);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923157294L) System.out.println((endTime - startTime) + "");
            }
        }).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> list) {
                long startTime = System.currentTimeMillis();
                clearRequestRecord();
                onGranted.run();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923157293L) System.out.println((endTime - startTime) + "");
            }

            @Override
            public void onDenied(List<String> list, List<String> list1) {
                long startTime = System.currentTimeMillis();
                clearRequestRecord();
                boolean hasPermission = false;
                boolean hasError = false;
                if (list != null && list.size() > 0) {
                    hasPermission = true;
                }
                if (list1 != null && list1.size() > 0) {
                    hasError = true;
                }
                // A denial arriving almost immediately means the system dialog was not shown
                if (hasPermission && hasError && System.currentTimeMillis() - requestTime < 500) {
                    // For example, a callback 120 ms after requestTime with both lists non-empty
                    // shows the tip, while one at 800 ms does not. onDenied runs in either case.
                    showPermissionTip(activity, text);
                }
                onDenied.run();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923157294L) System.out.println((endTime - startTime) + "");
            }
        }).theme(new PermissionUtils.ThemeCallback() {
            @Override
            public void onActivityCreate(Activity activity) {
                // Puts PermissionUtils' own short-lived activity into full-screen mode while the
                // request is in progress.
                ScreenUtils.setFullScreen(activity);
            }
        }).request();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
    }

    /**
     * Shows a PermissionTipDialog with a decoded title and the given text, plus one callback for
     * confirm and one for dismiss.
     */
    private void showPermissionTip(final Activity activity, String text) {
        long startTime = System.currentTimeMillis();
        new PermissionTipDialog(activity).show(StringDecoder.decodeString(""), text, new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                ToastUtils.showLong(StringDecoder.decodeString(""));
                // Builds an intent with a decoded action and a URI made from this app's package
                // name. FLAG_ACTIVITY_NEW_TASK starts it as a new task.
                Intent it = new Intent(StringDecoder.decodeString(""));
                Uri uri = Uri.fromParts(StringDecoder.decodeString(""), activity.getPackageName(), null);
                it.setData(uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(it);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923157294L) System.out.println((endTime - startTime) + "");
            }
        }, new Runnable() {
            // The second dialog callback does nothing of its own.
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923157295L) System.out.println((endTime - startTime) + "");
    }
}
