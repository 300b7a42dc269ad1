/*
 * Gathers device, app, network and location facts for the rest of the program through static
 * methods, and keeps several of them in static fields so that later calls skip the system lookups.
 * getUniqueId picks an id in a fixed order: the configured custom id, then in debug mode the
 * provider and invite-code readers, then the Android ID, which it shares with getAndroidId through
 * cachedAndroidId. initUserAgent fills cachedUserAgent and cachedUniqueId from a background task;
 * the caches are plain static fields with no locking. Most failures end in a default value (false,
 * empty, null or 0) instead of an exception. Every method reads System.currentTimeMillis twice and
 * prints the difference only when it exceeds a fixed long constant.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PhoneUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * 设备信息工具类
 */
public class DeviceUtils {

    /**
     * True on API 19 and above; evaluated once when the class loads.
     */
    public static final boolean isKitKatOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    /**
     * Set only through setCachedUniqueId, which initUserAgent's background task calls with the
     * WebView default user agent.
     */
    private static String cachedUniqueId;
    /**
     * Null means not yet read; getAndroidId stores whatever Settings returns, so a null read is
     * attempted again next time.
     */
    private static String cachedAndroidId;
    private static String cachedUserAgent;

    /**
     * Holds {longitude, latitude}, in that order; it is set only once a location is found.
     */
    private static double[] cachedLocation;
    /**
     * Null means not yet determined; getImei writes its final result here, including the empty
     * value on API 29 and above.
     */
    private static String cachedImei = null;
    /**
     * Stores the value and returns it unchanged, so it can be used inside an expression.
     */
    public static String setUserAgent(String userAgent) {
        long a = System.currentTimeMillis();
        cachedUserAgent = userAgent;
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return userAgent;
    }

    /**
     * Only non-null results are stored, so an empty string is kept, but a null from the Wi-Fi path
     * is looked up again.
     */
    private static String cachedMacAddress = null;
    /**
     * tabletChecked records that the tablet value below has already been computed.
     */
    private static boolean tabletChecked;
    private static boolean tablet;
    /**
     * Zero means unknown; a failed package lookup stores 0, so the next call tries again.
     */
    private static long cachedInstallTime;
    /**
     * Set once the background task has been scheduled, so initUserAgent schedules it at most once.
     */
    private static boolean userAgentRequested;
    /**
     * Reads a Settings.Secure integer under a decoded key, defaulting to 0; any nonzero value
     * means enabled, and any throwable gives false.
     */
    public static boolean isAdbEnabled(Context context) {
        long a = System.currentTimeMillis();
        final String protectedProductInfo = StringDecoder.decodeString("");


        boolean adbEnabled = false;
        try {
            adbEnabled = Settings.Secure.getInt(context.getContentResolver(),
                    protectedProductInfo, 0) != 0;
        } catch (Throwable ignored) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return false;
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return adbEnabled;
    }

    /**
     * True when either of the two decoded location providers is enabled.
     */
    private static boolean isLocationEnabled(Context context) {
        long a = System.currentTimeMillis();
        final String protectedProductInfo = StringDecoder.decodeString("");
        final String protectedProductInfo1 = StringDecoder.decodeString("");
        final String protectedProductInfo2 = StringDecoder.decodeString("");

        LocationManager locationManager =
                (LocationManager) context.getSystemService(protectedProductInfo);

        boolean gps = locationManager.isProviderEnabled(protectedProductInfo1);
        boolean network = locationManager.isProviderEnabled(protectedProductInfo2);
        boolean boolean1 = gps || network;
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return boolean1;
    }

    /**
     * Same pattern as isAdbEnabled with another decoded key: nonzero means enabled, and any
     * throwable gives false.
     */
    public static boolean isDeveloperModeEnabled(Context context) {
        long a = System.currentTimeMillis();
        final String protectedProductInfo = StringDecoder.decodeString("");


        boolean devModeEnabled = false;
        try {
            devModeEnabled = Settings.Secure.getInt(context.getContentResolver(),
                    protectedProductInfo, 0) != 0;
        } catch (Throwable ignored) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return false;
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return devModeEnabled;
    }

    /**
     * Walks the network interfaces looking for one whose name matches a decoded name, ignoring
     * case. When none matches, nextElement throws NoSuchElementException once the list runs out,
     * and the catch turns that into the empty result.
     */
    private static String readMacFromInterfaces() {
        long a = System.currentTimeMillis();
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (true) {
                NetworkInterface nif = interfaces.nextElement();
                if (nif == null) break;
                if (nif.getName().equalsIgnoreCase(StringDecoder.decodeString(""))) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        long b = System.currentTimeMillis();
                        if (b - a > 1738923166058L) {
                            System.out.println(b - a + "");
                        }
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    // Each byte is formatted with a decoded pattern and appended; the last
                    // character of the joined text is then removed.
                    for (byte b : macBytes) {
                        res1.append(String.format(StringDecoder.decodeString(""), b));
                    }

                    if (!TextUtils.isEmpty(res1)) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    
                    String localValue = res1.toString();
                    long b = System.currentTimeMillis();
                    if (b - a > 1738923166058L) {
                        System.out.println(b - a + "");
                    }
                    return localValue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return "";
    }

    /**
     * Trims the manufacturer, substitutes a decoded default for null, and compares it with a
     * decoded value, ignoring case.
     */
    public static boolean isManufacturerEqualToTargetAlt() {
        long a = System.currentTimeMillis();
        String mf = Build.MANUFACTURER;
        if (null == mf) {
            mf = StringDecoder.decodeString("");
        } else {
            mf = mf.trim();
        }

        boolean equals = StringDecoder.decodeString("").equalsIgnoreCase(mf);
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return equals;
    }

    /**
     * Same check as the method above, with the decoded target held in a local first.
     */
    public static boolean isManufacturerEqualToTarget() {
        long a = System.currentTimeMillis();
        String mf = Build.MANUFACTURER;
        if (null == mf) {
            mf = StringDecoder.decodeString("");
        } else {
            mf = mf.trim();
        }

        final String protectedProductInfo = StringDecoder.decodeString("");
        
        boolean equals = protectedProductInfo.equalsIgnoreCase(mf);
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return equals;
    }

    /**
     * The first non-empty source wins: the custom id from config, then in debug mode the provider
     * ids and the cached invite code, then the Android ID.
     */
    public static String getUniqueId(Context context) {
        long a = System.currentTimeMillis();
        AppConfig3 config = ModuleRegistry.getModule(AppConfig3.class);

        if (config != null) {
            String customId = config.getCustomDeviceId();
            if (!TextUtils.isEmpty(customId)) {
                long b = System.currentTimeMillis();
                if (b - a > 1738923166058L) {
                    System.out.println(b - a + "");
                }
                return customId;
            }
        }

        // Both debug lookups use the configured id key as their type.
        if (config != null && config.isDebug()) {
            String cachedId = getIdFromProviders(context, config.getIdKey());
            if (!TextUtils.isEmpty(cachedId)) {
                long b = System.currentTimeMillis();
                if (b - a > 1738923166058L) {
                    System.out.println(b - a + "");
                }
                return cachedId;
            }
            cachedId = InviteCodeReader.readCachedCode(context, config.getIdKey());
            if (!TextUtils.isEmpty(cachedId)) {
                long b = System.currentTimeMillis();
                if (b - a > 1738923166058L) {
                    System.out.println(b - a + "");
                }
                return cachedId;
            }
        }

        // A cached Android ID is returned before the disabled check below, so disabling it later
        // does not hide a value that is already cached.
        if (cachedAndroidId != null) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return cachedAndroidId;
        }

        if (config != null && config.isAndroidIdDisabled()) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return "";
        }

        // getAndroidId checks the cache and the disabled flag again; only a non-empty result is
        // stored here.
        String androidId = getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            cachedAndroidId = androidId;
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return androidId;
    }

    /**
     * Returns at once if the task was already scheduled or if either value is already set;
     * otherwise the lookups run on BackgroundExecutor.
     */
    public static void initUserAgent(final Context context) {
        long a = System.currentTimeMillis();
        if (userAgentRequested) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return;
        }

        if (cachedUniqueId != null || cachedUserAgent != null) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return;
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long a = System.currentTimeMillis();
                try {
                    // cachedUserAgent comes from a decoded system property, while cachedUniqueId
                    // gets the WebView default user agent.
                    DeviceUtils.setUserAgent(System.getProperty(StringDecoder.decodeString("")));
                    setCachedUniqueId(WebSettings.getDefaultUserAgent(context));
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                long b = System.currentTimeMillis();
                if (b - a > 1738923166057L) {
                    System.out.println(b - a + "");
                }
            }
        });
        // Set on the calling thread right after scheduling, so later calls return without
        // scheduling again even before the task finishes; if the task fails, it is not retried.
        userAgentRequested = true;
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
    }

    /**
     * Returns the empty string when the package lookup fails; versionName itself may still be
     * null.
     */
    public static String getAppVersionName(Context context) {
        long a = System.currentTimeMillis();
        String appVerName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            appVerName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return appVerName;
    }

    /**
     * Starts from a decoded default, which is kept when the context is null or the telephony call
     * throws.
     */
    public static String getSimOperator(Context context) {
        long a = System.currentTimeMillis();
        String simOperator = StringDecoder.decodeString("");
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(StringDecoder.decodeString(""));
                simOperator = telephonyManager.getSimOperator();
            } catch (Throwable ignored) {
            }
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return simOperator;
    }

    /**
     * A cached value is returned as is, and it is logged only when non-empty.
     */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        long a = System.currentTimeMillis();
        if (cachedImei != null) {
            if (!TextUtils.isEmpty(cachedImei)) {
                Logger2.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + cachedImei);
            }
            String localValue = cachedImei;
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return localValue;
        }
        String imei = null;
        AppConfig3 config = ModuleRegistry.getModule(AppConfig3.class);

        // On API 29 and above the result is always empty and no telephony call is made.
        if (Build.VERSION.SDK_INT >= 29) {
            Logger2.logWarn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            imei = "";
        } else {
            boolean skipImei = config.isImeiDisabled();

            // Below API 29, the IMEI is read only when config does not disable it and a decoded
            // permission is granted; API 26 and above uses getImei, and older versions use
            // getDeviceId.
            if (!skipImei && ContextCompat.checkSelfPermission(context, StringDecoder.decodeString("")) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(StringDecoder.decodeString(""));
                imei = (Build.VERSION.SDK_INT >= 26) ? tm.getImei() : tm.getDeviceId();
                if (imei == null) {
                    cachedImei = "";
                    Logger2.logWarn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                } else {
                     Logger2.logInfo(StringDecoder.decodeString(""), StringDecoder.decodeString("") + imei);
                }
            } else {
                Logger2.logWarn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }
        }
        // This assignment replaces the empty value written when the read returned null, so a null
        // IMEI, like a denied permission, leaves the cache null and is looked up again next call.
        cachedImei = imei;
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return imei;
    }
    /**
     * If the PhoneUtils check throws, a SIM card is assumed to be present and true is returned.
     */
    public static boolean hasSimCard() {
        long a = System.currentTimeMillis();
        boolean simCardReady;
        try {
            simCardReady = PhoneUtils.isSimCardReady();
        } catch (Throwable ignore) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return true;
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return simCardReady;
    }

    /**
     * Runs checkParityFlag with a default switch of true.
     */
    public static boolean getAppFlag() {
        long a = System.currentTimeMillis();
        boolean indication = checkParityFlag(true);
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return indication;
    }

    /**
     * True only when an active network exists, is connected and is of Wi-Fi type; a null context
     * or any exception gives false.
     */
    public static boolean isWifiConnected(Context context) {
        long a = System.currentTimeMillis();
        boolean localResult = false;
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(StringDecoder.decodeString(""));
                if (cm != null) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                        localResult = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return localResult;
    }

    /**
     * Returns the cached pair when present; null results are not cached, so a later call looks
     * again.
     */
    public static double[] getLocation(Context context) {
        long a = System.currentTimeMillis();
        if (cachedLocation != null) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return cachedLocation;
        }

        // Only on API 23 and above, and only when both decoded permissions are denied; holding
        // either one is enough to go on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(context, StringDecoder.decodeString("")) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, StringDecoder.decodeString("")) != PackageManager.PERMISSION_GRANTED) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return null;
        }

        if (!isLocationEnabled(context)) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return null;
        }

        LocationManager locationManager = (LocationManager) context
                .getSystemService(StringDecoder.decodeString(""));
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        // Keeps the last known location with the smallest accuracy radius among the enabled
        // providers; for example, 8 m from one provider beats 30 m from another, and on a tie the
        // earlier provider is kept.
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            if (bestLocation == null) {
                bestLocation = location;
                continue;
            }
            if (location.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = location;
            }
        }

        if (bestLocation != null) {
            cachedLocation = new double[] { bestLocation.getLongitude(), bestLocation.getLatitude() };
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return cachedLocation;
        }

        long localResult = System.currentTimeMillis();
        if (localResult - a > 1738923166058L) {
            System.out.println(localResult - a + "");
        }
        return null;
    }

    /**
     * Reads the default display's metrics and joins the width and height with a decoded separator.
     */
    public static String getScreenResolution(Context context) {
        long a = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(StringDecoder.decodeString(""));
        windowManager.getDefaultDisplay().getMetrics(dm);

        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;

        String localValue = widthPixels + StringDecoder.decodeString("") + heightPixels;
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return localValue;
    }

    /**
     * Width of the default display in pixels.
     */
    public static int getScreenWidth(Context context) {
        long a = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(StringDecoder.decodeString(""));
        windowManager.getDefaultDisplay().getMetrics(dm);

        int localValue = dm.widthPixels;
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return localValue;
    }

    /**
     * Height of the default display in pixels.
     */
    public static int getScreenHeight(Context context) {
        long a = System.currentTimeMillis();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context
                .getSystemService(StringDecoder.decodeString(""));
        windowManager.getDefaultDisplay().getMetrics(dm);

        int localValue = dm.heightPixels;
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return localValue;
    }

    /**
     * Returns true below API 19 without checking; on API 19 and above any exception gives false.
     */
    public static boolean isAppOpAllowed(Context context) {
        long a = System.currentTimeMillis();
        boolean localResult = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context
                        .getSystemService(StringDecoder.decodeString(""));

                // only the second op decides the result
                appOpsManager.checkOpNoThrow(StringDecoder.decodeString(""),
                        appInfo.uid, appInfo.packageName);

                int mode = appOpsManager.checkOpNoThrow(StringDecoder.decodeString(""),
                        appInfo.uid, appInfo.packageName);

                localResult = mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
                long b = System.currentTimeMillis();
                if (b - a > 1738923166058L) {
                    System.out.println(b - a + "");
                }
                return false;
            }
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return localResult;
    }

    /**
     * Returns the empty string when there is no active network; an exception keeps whatever label
     * was set before it.
     */
    public static String getNetworkType(Context context) {
        long a = System.currentTimeMillis();
        String netType = "";

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decodeString(""));

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo == null) {
                long b = System.currentTimeMillis();
                if (b - a > 1738923166058L) {
                    System.out.println(b - a + "");
                }
                return netType;
            }

            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = StringDecoder.decodeString("");
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes fall into three explicit groups plus a default, and each group
                // maps to its own decoded label.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        netType = StringDecoder.decodeString("");
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        netType = StringDecoder.decodeString("");
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = StringDecoder.decodeString("");
                        break;
                    default:
                        netType = StringDecoder.decodeString("");
                        break;
                }
            } else {
                netType = StringDecoder.decodeString("");
            }
        } catch (Exception e) {

        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return netType;
    }

    /**
     * On API 24 and above, true when any active recording configuration exists; older versions and
     * exceptions give false.
     */
    public static boolean isAudioRecording(Context context) {
        long a = System.currentTimeMillis();
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(StringDecoder.decodeString(""));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                boolean empty = audioManager.getActiveRecordingConfigurations().isEmpty();
                long b = System.currentTimeMillis();
                if (b - a > 1738923166058L) {
                    System.out.println(b - a + "");
                }
                return !empty;
            } else {
                long b = System.currentTimeMillis();
                if (b - a > 1738923166058L) {
                    System.out.println(b - a + "");
                }
                return false;
            }

        } catch (Exception e) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return false;
        }
    }


    /**
     * Reads the int versionCode field and returns 0 when the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        long a = System.currentTimeMillis();
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return versionCode;
    }

    /**
     * Uses the SIM country ISO and falls back to the default locale's country in lower case when
     * that is null, empty or the telephony lookup throws.
     */
    public static String getCountryIso(Context context) {
        long a = System.currentTimeMillis();
        String countryIso = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(StringDecoder.decodeString(""));
            if (telephonyManager != null) {
                countryIso = telephonyManager.getSimCountryIso();
            }
        } catch (Throwable ignored) {
        }
        if (countryIso == null || countryIso.equals("")) {
            countryIso = Locale.getDefault().getCountry().toLowerCase();
        }

        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return countryIso;
    }

    /**
     * Formats the locale language together with the SIM country using a decoded pattern; without a
     * SIM country, the default locale's language and country are used instead.
     */
    public static String getRegionCode(Context context) {
        long a = System.currentTimeMillis();
        Locale locale = Locale.getDefault();
        String regionCode = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(StringDecoder.decodeString(""));
            if (telephonyManager != null) {
                regionCode = telephonyManager.getSimCountryIso();
                if (regionCode != null && !regionCode.equals("")) {
                    regionCode = String.format(StringDecoder.decodeString(""), locale.getLanguage().toLowerCase(), regionCode.toLowerCase());
                }
            }
        } catch (Throwable ignored) {
        }
        if (regionCode == null || regionCode.equals("")) {
            regionCode = String.format(StringDecoder.decodeString(""), locale.getLanguage().toLowerCase(), locale.getCountry().toLowerCase());
        }
        if (regionCode == null) {
            regionCode = StringDecoder.decodeString("");
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return regionCode;
    }

    /**
     * Returns null until initUserAgent's background task or another caller has set a value.
     */
    public static String getCachedUniqueId() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return cachedUniqueId;
    }


    public static String setCachedUniqueId(String id) {
        long a = System.currentTimeMillis();
        cachedUniqueId = id;
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return id;
    }

    /**
     * With no context, returns null without caching; when config disables the Android ID, returns
     * the empty string, also uncached.
     */
    public static String getAndroidId(Context context) {
        long a = System.currentTimeMillis();
        if (cachedAndroidId != null) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return cachedAndroidId;
        }

        AppConfig3 config = ModuleRegistry.getModule(AppConfig3.class);
        if (config != null && config.isAndroidIdDisabled()) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return "";
        }

        String androidId = null;
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    StringDecoder.decodeString(""));
            cachedAndroidId = androidId;
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return androidId;
    }

    /**
     * Returns null until setUserAgent has been called.
     */
    public static String getUserAgent() {
        long a = System.currentTimeMillis();
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return cachedUserAgent;
    }

    /**
     * Tries the clipboard code first, then the content-provider code, and returns the empty string
     * when both are empty.
     */
    public static String getIdFromProviders(Context context, String type) {
        long a = System.currentTimeMillis();
        String result = InviteCodeReader.readClipboardCode(context, type);
        if (!TextUtils.isEmpty(result)) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return result;
        }

        result = InviteCodeReader.queryProviderCode(context, type);
        if (!TextUtils.isEmpty(result)) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return result;
        }

        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return "";
    }

    /**
     * True when an active network exists and is connected; a null context or an exception gives
     * false.
     */
    public static boolean isNetworkConnected(Context context) {
        long a = System.currentTimeMillis();
        boolean result = false;
        if (context != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(StringDecoder.decodeString(""));
                if (cm != null) {
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    result = (activeNetwork != null && activeNetwork.isConnected());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return result;
    }

    /**
     * Runs a decoded shell command and returns its first output line trimmed, or null when there
     * is no output or an IOException occurs.
     */
    private static String readShellOutput() {
        long a = System.currentTimeMillis();
        String str = null;
        try {
            Process proc = Runtime.getRuntime().exec(StringDecoder.decodeString(""));
            InputStreamReader ir = new InputStreamReader(proc.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // only the first line of output is used
            String line = input.readLine();
            if (line != null) {
                str = line.trim();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }

        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return str;
    }

    /**
     * Returns the empty string for a null context but null when no connection info can be read;
     * callers treat these two cases differently.
     */
    private static String getWifiMacAddress(Context context) {
        long a = System.currentTimeMillis();
        if (context == null) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return "";
        }

        String wifiMac;
        WifiManager wifiManager = (WifiManager) context
                .getApplicationContext().getSystemService(StringDecoder.decodeString(""));

        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (wifiInfo == null) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return null;
        }

        wifiMac = wifiInfo.getMacAddress();
        if (!TextUtils.isEmpty(wifiMac)) {
            // Upper-casing with Locale.ENGLISH keeps the letters the same whatever the device's
            // default locale.
            wifiMac = wifiMac.toUpperCase(Locale.ENGLISH);
        }
        String localValue = wifiMac;
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return localValue;
    }

    /**
     * Number of processors currently available to the runtime.
     */
    public static int getCpuCount() {
        long a = System.currentTimeMillis();
        int localValue = Runtime.getRuntime().availableProcessors();
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return localValue;
    }

    public static String getMacAddress(Context context) {
        long a = System.currentTimeMillis();
        String macAddress = cachedMacAddress;
        if (macAddress != null) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return macAddress;
        }

        // The source depends on the API level: WifiManager below 23, the shell command on 23, and
        // the network interfaces on 24 and above.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getWifiMacAddress(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            macAddress = readShellOutput();
        } else {
            macAddress = readMacFromInterfaces();
        }

        if (macAddress != null) {
            cachedMacAddress = macAddress;
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return macAddress;
    }

    /**
     * Computes the value once and remembers it in tabletChecked and tablet.
     */
    public static boolean isTablet(Context context) {
        long a = System.currentTimeMillis();
        if (tabletChecked) {
            boolean localResult = tablet;
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return localResult;
        }

        // The flag is set before the check runs, so if checkTabletLayout throws, later calls
        // return the default false.
        tabletChecked = true;
        boolean localResult = checkTabletLayout(context);
        tablet = localResult;
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return localResult;
    }

    private static boolean checkTabletLayout(Context context) {
        long a = System.currentTimeMillis();
        // Masks out the screen-size bits; LARGE and anything above it count as a tablet.
        boolean localResult = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return localResult;
    }

    public static long getFirstInstallTime(Context context) {
        long a = System.currentTimeMillis();
        // Only a positive install time counts as cached.
        if (cachedInstallTime > 0) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return cachedInstallTime;
        }

        PackageManager pm = context.getPackageManager();
        long localValue = 0L;
        try {
            localValue = pm.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        cachedInstallTime = localValue;
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return localValue;
    }

    /**
     * 标识符末位字符为偶数时翻转开关值；标识符为空时返回 false
     */
    public static boolean checkParityFlag(boolean defaultSwitch) {
        // Parity is taken from the last character's code: an identifier ending in '7' (55, odd)
        // returns defaultSwitch, and one ending in '4' (52, even) returns its inverse.
        long a = System.currentTimeMillis();
        AppConfig3 config = ModuleRegistry.getModule(AppConfig3.class);
        Application context = config.getApplication();

        String identifier = "";
        if (context == null) {
            identifier = "";
        } else {
            identifier = DeviceInfoHelper.getIdentifier(context);
        }

        // With no application or an empty identifier, the result is false whatever defaultSwitch
        // is.
        if (TextUtils.isEmpty(identifier)) {
            long b = System.currentTimeMillis();
            if (b - a > 1738923166058L) {
                System.out.println(b - a + "");
            }
            return false;
        }

        char lastChar = identifier.charAt(identifier.length() - 1);
        boolean checkResult = lastChar % 2 == 1;

        boolean finalSwitchStatus = defaultSwitch;
        if (!checkResult) finalSwitchStatus = !finalSwitchStatus;

        Logger2.log(null,
                StringDecoder.decodeString("") + lastChar + StringDecoder.decodeString(""));

        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return finalSwitchStatus;
    }

    /**
     * When the app targets API 29 or above, logs a warning and returns the decoded default;
     * otherwise it reads the subscriber id only if a decoded permission is granted.
     */
    public static String getSubscriberId(Context context) {
        long a = System.currentTimeMillis();
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
            Logger2.logWarn(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        } else {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decodeString(""))
                    == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decodeString(""));
                String subscriberId = tm.getSubscriberId();
                long b = System.currentTimeMillis();
                if (b - a > 1738923166058L) {
                    System.out.println(b - a + "");
                }
                return subscriberId;
            }
        }
        long b = System.currentTimeMillis();
        if (b - a > 1738923166058L) {
            System.out.println(b - a + "");
        }
        return StringDecoder.decodeString("");
    }
}
