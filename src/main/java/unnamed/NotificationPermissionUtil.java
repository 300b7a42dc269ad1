/*
 * Checks whether the app may post notifications, and opens the system screen where the user can
 * change that. isNotificationEnabled chooses its check by API level: NotificationManagerCompat
 * from API 24, a reflective AppOpsManager check on API 19 to 23, and a plain true below 19.
 * openNotificationSettings builds an Intent whose action and extras depend on isDeviceModelMatch
 * and then on the API level, and starts it from the given context. Every action, extra key,
 * reflected member name and the model string comes from StringDecoder.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationPermissionUtil {
    /**
     * The names of the AppOpsManager method and field that isNotificationEnabled looks up by
     * reflection.
     */
    private static final String opMethodName = StringDecoder.decodeString("");
    private static final String opFieldName = StringDecoder.decodeString("");

    public static boolean isDeviceModelMatch() {
        long start = System.currentTimeMillis();
        // An exact, case-sensitive comparison with Build.MODEL.
        boolean result = StringDecoder.decodeString("").equals(Build.MODEL);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157129L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static void openNotificationSettings(Context context) {
        long start = System.currentTimeMillis();
        Intent intent = new Intent();
        // NEW_TASK lets startActivity work when the context is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The model check comes before the API checks; otherwise API 26+ takes the second branch,
        // API 22 to 25 the third (for example 23), and API 21 or lower the last.
        if (isDeviceModelMatch()) {
            intent.setAction(StringDecoder.decodeString(""));
            // The Uri is built from a StringDecoder scheme and the package name, with no fragment.
            intent.setData(
                    Uri.fromParts(StringDecoder.decodeString(""), context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT >= 26) {
            intent.setAction(StringDecoder.decodeString(""));
            // The package name and uid are passed as extras rather than as data.
            intent.putExtra(StringDecoder.decodeString(""), context.getPackageName());
            intent.putExtra(StringDecoder.decodeString(""), context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT > 21) {
            intent.setAction(StringDecoder.decodeString(""));
            intent.putExtra(StringDecoder.decodeString(""), context.getPackageName());
            intent.putExtra(StringDecoder.decodeString(""), context.getApplicationInfo().uid);
        } else {
            intent.setAction(StringDecoder.decodeString(""));
            intent.setData(Uri.fromParts(StringDecoder.decodeString(""), context.getPackageName(), null));
        }
        // Any exception from startActivity, such as no activity handling the intent, reaches the
        // caller.
        context.startActivity(intent);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157129L) {
            System.out.println(elapsed + "");
        }
    }

    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {
        long start = System.currentTimeMillis();
        // Below API 19 no check is made and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                boolean result = NotificationManagerCompat.from(context).areNotificationsEnabled();
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923157129L) {
                    System.out.println(elapsed + "");
                }
                return result;
            } else {
                // The service is fetched by a StringDecoder name and cast to AppOpsManager.
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(StringDecoder.decodeString(""));
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class appOpsClass;
                int value;
                try {
                    appOpsClass = Class.forName(AppOpsManager.class.getName());
                    // The method is resolved with the signature (int, int, String) and is called
                    // with the op code, the uid and the package name.
                    Method checkOpNoThrowMethod = appOpsClass.getMethod(opMethodName, Integer.TYPE, Integer.TYPE, String.class);
                    Field opPostNotificationValue = appOpsClass.getDeclaredField(opFieldName);
                    // The field's integer value is the op code passed to the method.
                    int opPostNotificationPermission = (Integer) opPostNotificationValue.get(Integer.class);
                    value = (Integer) checkOpNoThrowMethod.invoke(appOps, opPostNotificationPermission, uid, pkg);
                } catch (Exception e) {
                    e.printStackTrace();
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1738923157129L) {
                        System.out.println(elapsed + "");
                    }
                    return false;
                }
                // Only MODE_ALLOWED counts as enabled; every other mode gives false.
                boolean result = (value == AppOpsManager.MODE_ALLOWED);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923157129L) {
                    System.out.println(elapsed + "");
                }
                return result;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157129L) {
            System.out.println(elapsed + "");
        }
        return true;
    }
}
