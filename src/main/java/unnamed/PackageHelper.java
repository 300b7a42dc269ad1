/*
 * Static helpers wrap PackageManager, Intent and process APIs so callers can install an APK, query
 * installed packages (labels, icons, versions, launch intents), open settings or market pages, and
 * find the current process name. Many methods catch exceptions and return a neutral value (false,
 * null, 0 or an empty string) instead of throwing. Several openers build an Intent with
 * FLAG_ACTIVITY_NEW_TASK and pass it to startActivitySafely, which turns a failed launch into
 * false. The one piece of shared state is cachedInstallTime, which getFirstInstallTime fills on
 * its first successful lookup. Every method times itself and prints the elapsed milliseconds only
 * when they exceed a fixed constant.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and no instance is ever needed; the only field is the install-time cache
 * used by getFirstInstallTime.
 */
public class PackageHelper {
    /**
     * Builds the install Intent and starts it from the application context. A non-Activity context
     * is enough because buildInstallIntent already sets FLAG_ACTIVITY_NEW_TASK. Returns false when
     * startActivity throws, for example ActivityNotFoundException when nothing handles the Intent.
     * An exception from FileProvider inside buildInstallIntent is not caught here and reaches the
     * caller.
     */
    public static boolean installApk(Context ctx, File file) {
        long startTime=System.currentTimeMillis();
        Intent intent = buildInstallIntent(ctx, file);
        boolean ret=startActivitySafely(ctx.getApplicationContext(), intent);
        
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        return ret;
    }

    /**
     * Always returns an Intent with the new-task and read-grant flags set. Data and type are
     * attached only when ctx is non-null and the file exists as a regular file; otherwise the bare
     * Intent is returned and installApk still tries to start it.
     */
    public static Intent buildInstallIntent(Context ctx, File file) {
        long startTime=System.currentTimeMillis();
        Intent install = new Intent(StringDecoder.decode(""));
        Uri systemfile;
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving activity read the content URI made by
        // FileProvider below. NEW_TASK is required because the Intent is started from an
        // application context.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (ctx == null || !file.exists() || !file.isFile()) {
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            return install;
        }

        // 适配android7.0
        if (ctx.getApplicationInfo().targetSdkVersion >= 24 &&
                Build.VERSION.SDK_INT >= 24) {
            // The authority is the package name plus a suffix from StringDecoder.decode. It must
            // match a FileProvider declared for this app, or getUriForFile throws
            // IllegalArgumentException. That exception is not caught in this method.
            systemfile = FileProvider.getUriForFile(ctx, ctx.getPackageName() + StringDecoder.decode(""), file);
        } else {
            systemfile = Uri.fromFile(file);
        }
        // Data and type are set in one call because Intent.setData clears the type and setType
        // clears the data; setting them separately would lose one of them.
        install.setDataAndType(systemfile, StringDecoder.decode(""));
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return install;
    }


    /**
     * Any Exception from startActivity, such as ActivityNotFoundException or SecurityException, is
     * printed and reported as false. True only means startActivity returned normally. Errors, as
     * opposed to Exceptions, still propagate to the caller.
     */
    public static boolean startActivitySafely(Context ctx, Intent intent) {

        long startTime=System.currentTimeMillis();
        try {
            ctx.startActivity(intent);
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return false;
        }
    }


    /**
     * Only checks whether some activity resolves the Intent built from the decoded action and URI;
     * nothing is started. A null result from resolveActivity means no handler, which gives false.
     * mContext must be non-null.
     */
    public static boolean canOpenMarket(Context mContext) {

        long startTime=System.currentTimeMillis();
        Uri uri = Uri.parse(StringDecoder.decode(""));
        Intent intent = new Intent(StringDecoder.decode(""), uri);
        boolean ret=intent.resolveActivity(mContext.getPackageManager()) != null;
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return ret;


    }

    /**
     * A null context or ai yields an empty string. Otherwise the label loaded through
     * PackageManager is converted to a String, and an empty string stands in for a null label.
     */
    public static String getAppLabel(Context context, ApplicationInfo ai) {

        long startTime=System.currentTimeMillis();
        if (context == null || ai == null) {
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return "";
        }
        CharSequence label = ai.loadLabel(context.getPackageManager());
        String ret=label != null ? label.toString() : "";
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return ret;
    }


    /**
     * For an unknown package, getPackageInfo throws NameNotFoundException. The empty catch leaves
     * info null, so the method answers false. Any other exception is treated the same way, so
     * false can also mean that the lookup itself failed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {

        long startTime=System.currentTimeMillis();
        if (context == null || packageName == null) {
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return false;
        }
        PackageInfo info = null;
        try {
            PackageManager pm = context.getPackageManager();
            info = pm.getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }
        boolean ret=info != null;
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return ret;
    }

    /**
     * Builds an explicit Intent that carries only the component and asks queryIntentActivities for
     * matches. A non-empty list means the activity exists and can be resolved from this app. Null
     * arguments or any exception give false.
     */
    public static boolean isComponentResolvable(Context context, ComponentName component) {

        long startTime=System.currentTimeMillis();
        if (context == null || component == null) {
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return false;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = new Intent();
            launchIntent.setComponent(component);
            List<ResolveInfo> activities = pm.queryIntentActivities(launchIntent, 0);
            boolean ret=activities != null && !activities.isEmpty();
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return false;
        }


    }

    /**
     * Looks up the ApplicationInfo by package name and loads its icon through PackageManager. A
     * missing package prints its stack trace and yields null. An OutOfMemoryError while loading
     * the drawable is caught without output and also yields null.
     */
    public static Drawable getAppIcon(Context context, String packageName) {

        long startTime=System.currentTimeMillis();
        if (context == null || packageName == null) {
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo packageInfo = pm.getApplicationInfo(packageName, 0);
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return packageInfo.loadIcon(pm);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return null;
    }

    /**
     * Tries AppUtils.getAppName first and falls back to the label of this app's own
     * ApplicationInfo only when that result is null or empty. Both steps ignore exceptions, so the
     * worst case is an empty string. context is used only in the fallback.
     */
    public static String getAppName(Context context) {

        long startTime=System.currentTimeMillis();
        String result = "";

        try {
            result = AppUtils.getAppName();
        } catch (Exception ignored) {

        }
        try {
            if (TextUtils.isEmpty(result)) {
                result = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            }
        } catch (Exception ignored) {

        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return result;
    }

    /**
     * Loads a class by name through Application's class loader without initialising it (the false
     * argument), then invokes a declared no-argument method with a null receiver, which succeeds
     * only for a static method. Only a String result is kept; any Throwable, including a missing
     * class or method, leaves the result null.
     */
    public static String getProcessNameReflect() {

        long startTime=System.currentTimeMillis();
        String processName = null;
        try {
            Class<?> loadedApkClass = Class.forName(StringDecoder.decode(""), false, Application.class.getClassLoader());
            Method currentProcessNameMethod = loadedApkClass.getDeclaredMethod(StringDecoder.decode(""));
            // setAccessible lets invoke reach a non-public method. Without it, invoke would throw
            // IllegalAccessException, which the Throwable catch would turn into a null result.
            currentProcessNameMethod.setAccessible(true);
            Object invoke = currentProcessNameMethod.invoke(null);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
            //use default
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return processName;
    }
    
    /**
     * Zero means not loaded yet. After the first successful getFirstInstallTime call, the value is
     * kept for the life of the process. Access is not synchronised, so concurrent first calls may
     * each query PackageManager and write the field.
     */
    private static long cachedInstallTime=0L;
    /**
     * Returns the cached value when it is non-zero. Otherwise it reads this app's
     * firstInstallTime, passes it together with lastUpdateTime to Logger2.log, and caches it. On
     * failure the cache stays 0 and 0 is returned, so the next call queries again.
     */
    public static long getFirstInstallTime(Context context){

        long startTime=System.currentTimeMillis();
        if(cachedInstallTime!=0L) {
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return cachedInstallTime;
        }
        PackageManager pm=context.getPackageManager();
        try {
            PackageInfo info=pm.getPackageInfo(context.getPackageName(),0);
            long real=info.firstInstallTime;
            Logger2.log(StringDecoder.decode(""),StringDecoder.decode("")+real+StringDecoder.decode("")+info.lastUpdateTime);
            cachedInstallTime=real;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return cachedInstallTime;
    }

    /**
     * Returns PackageInfo.versionName, or the initial empty string when the lookup throws. A
     * package that declares no version name leaves versionName null, and that null is returned as
     * is.
     */
    public static String getVersionName(Context context, String packageName) {

        long startTime=System.currentTimeMillis();
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return versionName;
    }

    /**
     * Tries three sources in order: Application.getProcessName on API 28 and above; then the first
     * line of a file whose path is built around this process's pid; then the ActivityManager list
     * of running processes, matched by pid. An empty result from either of the first two sources
     * moves on to the next one.
     */
    public static String getCurrentProcessName(Context context) {

        long startTime=System.currentTimeMillis();
        String result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final String processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                
                long useTime=System.currentTimeMillis()-startTime;
                if (useTime>1738923166056L) {
                    System.out.println(useTime+"");
                }
                
                return processName;
            }
        }
        try {

            // The path is a decoded prefix, the pid and a decoded suffix. If readLine returns
            // null, trim throws NullPointerException, and the catch below moves on to the
            // ActivityManager step.
            BufferedReader in = new BufferedReader(new FileReader(new File(StringDecoder.decode("") + android.os.Process.myPid() + StringDecoder.decode(""))));
            result = in.readLine().trim();
            in.close();
            if (!TextUtils.isEmpty(result)) {
                
                long useTime=System.currentTimeMillis()-startTime;
                if (useTime>1738923166056L) {
                    System.out.println(useTime+"");
                }
                
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        // getRunningAppProcesses may return null. Only in that case is the reflective lookup used;
        // a non-null list without this pid ends in a null return.
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        if (appProcessInfos != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
                if (appProcess.pid == pid) {
                    
                    long useTime=System.currentTimeMillis()-startTime;
                    if (useTime>1738923166056L) {
                        System.out.println(useTime+"");
                    }
                    
                    return appProcess.processName;
                }
            }
        } else {
            // Reached only when the running-process list is null. The reflective lookup can itself
            // return null.
            result = getProcessNameReflect();
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return result;
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return null;
    }

    /**
     * Works like getAppIcon but starts from an ApplicationInfo the caller already holds, so no
     * package lookup is needed. A null context or ai gives null. Unlike getAppIcon, exceptions
     * from loadIcon are not caught.
     */
    public static Drawable getAppIconDrawable(Context context, ApplicationInfo ai) {

        long startTime=System.currentTimeMillis();
        if (context == null || ai == null) {
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return null;
        }
        
        // The elapsed time is measured before loadIcon runs, so the icon loading is not included
        // in it.
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return ai.loadIcon(context.getPackageManager());
    }

    /**
     * If a permission named by StringDecoder.decode is already granted, starts an activity for a
     * decoded action in a new task. Otherwise it requests that permission with request code 1001,
     * but only when context is an Activity, because requestPermissions needs one. With a
     * non-Activity context and no grant, nothing happens. The grant result is delivered to that
     * Activity's onRequestPermissionsResult with code 1001.
     */
    public static void checkOrRequestPermission(Context context) {

        long startTime=System.currentTimeMillis();
        if (android.content.pm.PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, StringDecoder.decode(""))) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This startActivity is called directly, not through startActivitySafely, so a missing
            // handler throws to the caller.
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions(((Activity) context), new String[]{StringDecoder.decode("")}, 1001);
            }

        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
    }


    /**
     * First tries a URI made of a decoded prefix plus the package name. If no activity resolves
     * it, retries with a second decoded prefix. When neither resolves, nothing is started and
     * nothing is reported to the caller.
     */
    public static void openAppSettings(Context ctx) {
        long startTime=System.currentTimeMillis();
        Uri uri = Uri.parse(StringDecoder.decode("") + ctx.getPackageName());
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(ctx.getPackageManager()) != null){
            startActivitySafely(ctx,intent);
        }else{
            // Only the data is replaced; the action from the first attempt is kept, so the
            // fallback Intent differs only in its URI.
            intent.setData(Uri.parse(StringDecoder.decode("") + ctx.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(ctx.getPackageManager()) != null){
                startActivitySafely(ctx,intent);
            }
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
    }

    /**
     * Reads the int versionCode field and returns 0 on any lookup failure, so a result of 0 cannot
     * be told apart from a missing package.
     */
    public static int getVersionCode(Context context, String packageName) {

        long startTime=System.currentTimeMillis();
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return versionCode;

    }

    /**
     * Starts the decoded action with a plain startActivity call, so unlike openDefaultAction, an
     * ActivityNotFoundException reaches the caller.
     */
    public static void launchAction(Context ctx) {

        long startTime=System.currentTimeMillis();
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
    }


    /**
     * Uses getApplicationLabel on the looked-up ApplicationInfo. A missing package leaves label as
     * the empty string it started with, so both returns hand back the same variable.
     */
    public static String getAppLabelForPackage(Context context, String pkg) {

        long startTime=System.currentTimeMillis();
        String label = "";

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
            label = pm.getApplicationLabel(ai).toString();
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return label;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return label;
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launcher entry, and that null
     * is passed straight to startActivity. Any exception from the lookup or the start is printed
     * and reported as false.
     */
    public static boolean launchApp(Context context, String packageName) {

        long startTime=System.currentTimeMillis();
        try {
            PackageManager mPackageManager = context.getPackageManager();
            Intent intent = mPackageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return false;
    }

    /**
     * Returns null for a null context. Otherwise it returns the names of installed packages whose
     * ApplicationInfo lacks FLAG_SYSTEM. An updated system app still carries FLAG_SYSTEM and is
     * left out. On recent Android versions the result covers only packages visible to this app.
     */
    public static List<String> getNonSystemPackages(Context context) {

        long startTime=System.currentTimeMillis();
        if (context == null) {
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packInfos = packageManager.getInstalledPackages(0);
        List<String> list = new ArrayList<>();
        for (PackageInfo info : packInfos) {
            // The bitwise AND isolates the system bit. For example, flags 0x45 have bit 0x1 set
            // and are skipped, while 0x44 passes and is added.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                //非系统应用
                list.add(info.packageName);
            }
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return list;

    }


    /**
     * Starts a decoded action through startActivitySafely, so a missing handler only prints a
     * stack trace. The boolean result is discarded.
     */
    public static void openDefaultAction(Context ctx) {

        long startTime=System.currentTimeMillis();
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(ctx, intent);
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
    }

    /**
     * Wraps the parsed URI in an Intent with a decoded action and the new-task flag. Returns true
     * only when startActivity does not throw. A null string returns false before parsing.
     */
    public static boolean openUri(Context context, String uriString) {

        long startTime=System.currentTimeMillis();
        if (uriString == null) {
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return false;
        }
        Uri uri = Uri.parse(uriString);
        boolean success = false;
        if (uri != null) {
            Intent intent = new Intent(StringDecoder.decode(""), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return success;


    }

    /**
     * Compares the external storage state, ignoring case, against a string from
     * StringDecoder.decode. On a match it returns the external storage directory as a path string;
     * otherwise it returns null.
     */
    public static String getExternalStoragePath() {

        long startTime=System.currentTimeMillis();
        if (Environment.getExternalStorageState().equalsIgnoreCase(StringDecoder.decode(""))) {
            String strPath = Environment.getExternalStorageDirectory().toString();
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return strPath;
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return null;
    }

    /**
     * The argument order is the package name first and then the context. Returns null for null
     * input, or when the package has no launch intent.
     */
    public static Intent getLaunchIntent(String pkgPath, Context context) {

        long startTime=System.currentTimeMillis();
        if (pkgPath == null || context == null) {
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return null;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgPath);
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return intent;
    }

    /**
     * Returns the icon resource id from ApplicationInfo. That id refers to the target package's
     * resources, not this app's. A result of 0 means the package declares no icon or the lookup
     * failed.
     */
    public static int getAppIconResource(Context context, String packageName) {

        long startTime=System.currentTimeMillis();
        if (context == null || packageName == null) {
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return 0;
        }
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo packageInfo = pm.getApplicationInfo(packageName, 0);
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return packageInfo.icon;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return 0;
    }


    /**
     * Follows the same two-step pattern as openAppSettings: a decoded prefix plus pkg, then a
     * second prefix if the first resolves to no activity. When neither resolves, nothing happens.
     * pkg is concatenated as is, so a null pkg becomes the text "null".
     */
    public static void openMarket(Context context, String pkg) {

        long startTime=System.currentTimeMillis();
        Uri uri = Uri.parse(StringDecoder.decode("") + pkg);
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (intent.resolveActivity(context.getPackageManager()) != null){
            startActivitySafely(context,intent);
        }else{
            intent.setData(Uri.parse(StringDecoder.decode("") + pkg));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null){
                startActivitySafely(context,intent);
            }
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
    }
    
    /**
     * Asks PackageManager for the icon of a single activity. A component that does not exist
     * raises NameNotFoundException, which is printed and yields null. An OutOfMemoryError while
     * loading also yields null, without a stack trace.
     */
    public static Drawable getActivityIcon(Context context,ComponentName componentName){

        long startTime=System.currentTimeMillis();
        if (context == null || componentName == null) {
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Drawable icon=pm.getActivityIcon(componentName);
            
            long useTime=System.currentTimeMillis()-startTime;
            if (useTime>1738923166056L) {
                System.out.println(useTime+"");
            }
            
            return icon;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        
        long useTime=System.currentTimeMillis()-startTime;
        if (useTime>1738923166056L) {
            System.out.println(useTime+"");
        }
        
        return null;
    
    }

}
