/*
 * Assembles a JSON object that describes the device, the app configuration and the current user,
 * and offers helpers that read auth-mode-dependent strings, wrap JSON payloads and build a
 * timestamped concatenated string. Configuration always comes from the AppConfig3 module in
 * ModuleRegistry. Identifier values pass through transformValue or lookupCached, which memoize two
 * different encodings in static concurrent maps that live for the whole process.
 * wrapWithDeviceInfo attaches buildDeviceInfo's result to a caller's object and then nests it
 * under one key via wrapInData. Every method times itself with System.currentTimeMillis and prints
 * the elapsed milliseconds only when they exceed WAITING_TIME.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talratra.guang.base.beans.UserInfo;
import com.talratra.guang.convert.Convert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoHelper {
    /**
     * Both LEGACY_MODE and MODE_NONE are 0, so comparing an auth mode against either one matches
     * the same mode.
     */
    @Deprecated
    public static final int LEGACY_MODE = 0;
    public static final int MODE_NONE = 0;

    // Elapsed time above which the duration is printed
    private static final long WAITING_TIME = 1738923166015L;

    /**
     * Maps a raw input to its StringDecoder.encodeString result, and is filled only by
     * lookupCached with level false. Only non-empty results are stored, so an input whose encoding
     * is empty is recomputed on every call. No shown code removes entries.
     */
    private static final Map<String, String> plainCache = new ConcurrentHashMap<>();
    /**
     * Same role as plainCache, but for Convert.convertValue results (lookupCached with level
     * true); the two maps are kept apart because the same input gets a different encoding in each.
     */
    private static final Map<String, String> encodedCache = new ConcurrentHashMap<>();

    /**
     * A null context returns an empty object. Any exception is printed and swallowed, so the
     * caller gets whatever fields were put before the failure and none after it. A null AppConfig3
     * throws at isDisabled inside the try, which also yields an empty object.
     */
    public static JSONObject buildDeviceInfo(Context context) {
        long startTime = System.currentTimeMillis();

        JSONObject obj = new JSONObject();
        AppConfig3 appConfig = ModuleRegistry.getModule(AppConfig3.class);

        // 获取用户信息
        UserService userService = ModuleRegistry.getModule(UserService.class);

        try {
            if (context != null) {
                String uniqueId;
                // When the config is disabled, a fixed decoded string replaces the real
                // identifier. Otherwise the config key is used, falling back to
                // DeviceUtils.getUniqueId when the key is null or "".
                if (appConfig.isDisabled()) {
                    uniqueId = StringDecoder.decodeString("");
                } else {
                    uniqueId = appConfig.getConfigKey();

                    if (TextUtils.isEmpty(uniqueId)) {
                        uniqueId = DeviceUtils.getUniqueId(context);
                    }
                }
                // The same identifier is stored twice: once with the plain encoding through
                // transformValue, and once through Convert via lookupCached(…, true). This inner
                // try keeps a failure here from skipping the IMEI and config fields. A failure in
                // the first encoding also skips the second put.
                try {
                    String chinaStr = transformValue(uniqueId);
                    obj.put(StringDecoder.decodeString(""), chinaStr);

                    String word = lookupCached(uniqueId, true);
                    // If Convert returns null, JSONObject.put with a null value removes the key
                    // instead of storing it, so that key can be absent from the result.
                    obj.put(StringDecoder.decodeString(""), word);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The IMEI has its own try so that an exception from getImei or the encoding loses
                // only this field. A null or empty IMEI encodes to "".
                try {
                    String imei = DeviceUtils.getImei(context);
                    String imeiChina = transformValue(imei);
                    obj.put(StringDecoder.decodeString(""), imeiChina);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                obj.put(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                obj.put(StringDecoder.decodeString(""), appConfig.getChannel());
                obj.put(StringDecoder.decodeString(""), appConfig.getSdkChannel());
                obj.put(StringDecoder.decodeString(""), appConfig.getAppId());
                obj.put(StringDecoder.decodeString(""), appConfig.getSdkName());
                obj.put(StringDecoder.decodeString(""), appConfig.getSDKVersionCode());

                // Reads the version name of the calling app's own package, so it reflects the host
                // app rather than any value from AppConfig3.
                obj.put(StringDecoder.decodeString(""), PackageHelper.getVersionName(context, context.getPackageName()));

                obj.put(StringDecoder.decodeString(""), appConfig.getVendorId());
                obj.put(StringDecoder.decodeString(""), appConfig.getRegionCode());

                // The raw id is added only when non-empty, so consumers see the key missing rather
                // than holding "".
                try {
                    String id1 = appConfig.getRawId();
                    if (!TextUtils.isEmpty(id1)) {
                        String chinaStr = transformValue(id1);
                        obj.put(StringDecoder.decodeString(""), chinaStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unlike the raw id, this key is always present: "" when the id is empty,
                // otherwise the URL-encoded id. For example, "a b" becomes "a+b". An
                // UnsupportedEncodingException for the decoded charset name escapes to the outer
                // catch and drops every field below, including the Build fields.
                String idw = appConfig.getEncodedId();
                obj.put(StringDecoder.decodeString(""), TextUtils.isEmpty(idw) ?
                        "" : URLEncoder.encode(idw, StringDecoder.decodeString("")));

                obj.put(StringDecoder.decodeString(""), Build.BRAND);
                obj.put(StringDecoder.decodeString(""), Build.MANUFACTURER);
                obj.put(StringDecoder.decodeString(""), Build.MODEL);
                obj.put(StringDecoder.decodeString(""), Build.VERSION.RELEASE);
                obj.put(StringDecoder.decodeString(""), context.getPackageName());
                // Extra info is added only when non-empty. getExtraInfo is called twice, once to
                // test it and once to store it.
                if (!TextUtils.isEmpty(appConfig.getExtraInfo())) {
                    obj.put(StringDecoder.decodeString(""), appConfig.getExtraInfo());
                }
                // The user id is added only when both the service and its UserInfo exist;
                // otherwise the key is simply omitted.
                if (userService != null) {
                    UserInfo userInfo = userService.getUserInfo();
                    if (userInfo != null) {
                        obj.put(StringDecoder.decodeString(""), userInfo.getUserId());
                    }
                }

                // Put last, so any exception thrown above leaves the locale out.
                obj.put(StringDecoder.decodeString(""), appConfig.getLocale());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        long endTime = System.currentTimeMillis();

        long current = endTime - startTime;

        // Same timing check used throughout the class: it prints the elapsed milliseconds, and
        // nothing else, only when they exceed WAITING_TIME.
        if (current > WAITING_TIME) {
            System.out.println(current + "");
        }
        return obj;
    }

    /**
     * Delegates to lookupCached with level false, so it applies StringDecoder.encodeString and
     * uses plainCache. buildDeviceInfo passes the unique id, the IMEI and the raw id through it
     * despite the parameter name.
     */
    private static String transformValue(String imei) throws Exception {
        long startTime = System.currentTimeMillis();

        String result = lookupCached(imei, false);

        long endTime = System.currentTimeMillis();

        long current = endTime - startTime;

        if (current > WAITING_TIME) {
            System.out.println(current + "");
        }
        return result;
    }

    /**
     * level picks the pair: true uses Convert.convertValue with encodedCache, and false uses
     * StringDecoder.encodeString with plainCache. Null or empty input returns "" before touching
     * either map, which matters because ConcurrentHashMap rejects null keys. The
     * containsKey-then-put sequence is not atomic, so two threads can both compute and both store
     * a value for the same input.
     */
    private static String lookupCached(String imei, boolean level) throws Exception {
        long startTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(imei)) {
            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return "";
        }

        if (level) {
            // containsKey followed by get relies on entries never being removed. Only this method
            // writes to the maps, and it never removes anything.
            if (encodedCache.containsKey(imei)) {
                String cached = encodedCache.get(imei);

                long endTime = System.currentTimeMillis();

                long current = endTime - startTime;

                if (current > WAITING_TIME) {
                    System.out.println(current + "");
                }
                return cached;
            }

            // A null or empty result is returned as is and not cached, so the next call with the
            // same input calls Convert again.
            String encoded = Convert.convertValue(imei);

            // 进行缓存
            if (!TextUtils.isEmpty(encoded)) {
                encodedCache.put(imei, encoded);
            }

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else {
            if (plainCache.containsKey(imei)) {
                String cached = plainCache.get(imei);

                long endTime = System.currentTimeMillis();

                long current = endTime - startTime;

                if (current > WAITING_TIME) {
                    System.out.println(current + "");
                }
                return cached;
            }

            // Same caching rule as the Convert branch: only non-empty encodings are stored in
            // plainCache.
            String encoded = StringDecoder.encodeString(imei);

            // 进行缓存
            if (!TextUtils.isEmpty(encoded)) {
                plainCache.put(imei, encoded);
            }

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;

        }

    }

    /**
     * 设备唯一标识
     */
    public static String getIdentifier(Context context) {
        // Uses the same config-key-then-DeviceUtils fallback as buildDeviceInfo but ignores
        // isDisabled, so for a disabled config it returns the real id rather than the fixed string
        // buildDeviceInfo stores. No exception is caught here; a null AppConfig3 throws
        // NullPointerException to the caller.
        long startTime = System.currentTimeMillis();

        AppConfig3 appConfig = ModuleRegistry.getModule(AppConfig3.class);
        String configKey = appConfig.getConfigKey();

        if (TextUtils.isEmpty(configKey)) {
            configKey = DeviceUtils.getUniqueId(context);
        }

        long endTime = System.currentTimeMillis();

        long current = endTime - startTime;

        if (current > WAITING_TIME) {
            System.out.println(current + "");
        }
        return configKey;
    }

    /**
     * Picks one of four decoded strings by auth mode: MODE_NONE (0), 2, 3, and everything else.
     * For example, mode 1 or 5 takes the final branch. getAuthMode is called again for each
     * comparison, up to three times. getToken, getRegion, getSignature, getDeviceToken,
     * getCachedKey and getModeValue branch the same way, so adding a mode means editing all seven
     * methods.
     */
    public static String getAppKey() {
        long startTime = System.currentTimeMillis();

        AppConfig3 appConfig = getPrimaryConfig();
        if (appConfig.getAuthMode() == MODE_NONE) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else if (appConfig.getAuthMode() == 2) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else if (appConfig.getAuthMode() == 3) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        }
    }

    /**
     * Same four-way auth-mode choice as getAppKey, returning this method's own decoded string for
     * each mode.
     */
    public static String getToken() {
        long startTime = System.currentTimeMillis();

        AppConfig3 appConfig = getPrimaryConfig();
        if (appConfig.getAuthMode() == MODE_NONE) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else if (appConfig.getAuthMode() == 2) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else if (appConfig.getAuthMode() == 3) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        }
    }

    /**
     * Same four-way auth-mode choice; the mode is read from getPrimaryConfig on every call, so a
     * config change is seen immediately.
     */
    public static String getRegion() {
        long startTime = System.currentTimeMillis();

        AppConfig3 appConfig = getPrimaryConfig();
        if (appConfig.getAuthMode() == MODE_NONE) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else if (appConfig.getAuthMode() == 2) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else if (appConfig.getAuthMode() == 3) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        }
    }

    /**
     * Same four-way auth-mode choice. A null config from getPrimaryConfig throws
     * NullPointerException at the first getAuthMode call.
     */
    public static String getSignature() {
        long startTime = System.currentTimeMillis();

        AppConfig3 appConfig = getPrimaryConfig();
        if (appConfig.getAuthMode() == MODE_NONE) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else if (appConfig.getAuthMode() == 2) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else if (appConfig.getAuthMode() == 3) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        }
    }

    /**
     * Same four-way auth-mode choice as the other mode getters, with its own decoded string per
     * branch.
     */
    public static String getDeviceToken() {
        long startTime = System.currentTimeMillis();

        AppConfig3 appConfig = getPrimaryConfig();
        if (appConfig.getAuthMode() == MODE_NONE) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else if (appConfig.getAuthMode() == 2) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else if (appConfig.getAuthMode() == 3) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        }
    }

    /**
     * Returns a new object holding plainData under one decoded key. plainData is reassigned only
     * after a successful put, so on an exception the caller gets its own object back unwrapped. A
     * null plainData makes put remove the key, giving an empty wrapper.
     */
    public static JSONObject wrapInData(JSONObject plainData) {
        long startTime = System.currentTimeMillis();

        JSONObject wrapped = new JSONObject();
        try {
            wrapped.put(StringDecoder.decodeString(""), plainData);
            plainData = wrapped;
        } catch (Exception e) {
        }

        long endTime = System.currentTimeMillis();

        long current = endTime - startTime;

        if (current > WAITING_TIME) {
            System.out.println(current + "");
        }
        return plainData;
    }

    /**
     * Mutates the caller's object by adding buildDeviceInfo's result under a decoded key before
     * wrapping it, so the caller's reference also gains that field. A null data throws
     * NullPointerException, which the JSONException handler does not catch.
     */
    public static JSONObject wrapWithDeviceInfo(JSONObject data, Context context) {
        long startTime = System.currentTimeMillis();

        try {
            data.put(StringDecoder.decodeString(""),buildDeviceInfo(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Wrapping happens even if adding the device info failed, so the result has the same outer
        // shape either way.
        JSONObject result = wrapInData(data);

        long endTime = System.currentTimeMillis();

        long current = endTime - startTime;

        if (current > WAITING_TIME) {
            System.out.println(current + "");
        }
        return result;
    }

    /**
     * Any failure is swallowed, leaving an empty object rather than null.
     */
    public static JSONObject wrapArray(JSONArray array) {
        long startTime = System.currentTimeMillis();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decodeString(""), array);
        } catch (Exception e) {

        }

        long endTime = System.currentTimeMillis();

        long current = endTime - startTime;

        if (current > WAITING_TIME) {
            System.out.println(current + "");
        }
        return jsonObject;
    }

    @Nullable
    public static JSONObject getNestedObject(JSONObject requestJson) {
        long startTime = System.currentTimeMillis();

        JSONObject requestData = requestJson == null ? null : requestJson.optJSONObject(StringDecoder.decodeString(""));

        long endTime = System.currentTimeMillis();

        long current = endTime - startTime;

        if (current > WAITING_TIME) {
            System.out.println(current + "");
        }
        return requestData;
    }

    /**
     * Reads no map despite its name; it makes the same four-way auth-mode choice as getAppKey.
     */
    public static String getCachedKey() {
        long startTime = System.currentTimeMillis();


        AppConfig3 appConfig = getPrimaryConfig();
        if (appConfig.getAuthMode() == MODE_NONE) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else if (appConfig.getAuthMode() == 2) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else if (appConfig.getAuthMode() == 3) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        }
    }

    /**
     * Concatenates the three parts (a null argument appends "null"), then checks whether a decoded
     * marker already occurs in the text and picks one of two decoded separators accordingly. It
     * finishes with another decoded piece and the current time in milliseconds, so two calls with
     * the same arguments give different strings.
     */
    public static String buildSignedString(String appKey, String token, String signature) {
        long startTime = System.currentTimeMillis();

        StringBuilder builder = new StringBuilder();
        builder.append(appKey);
        builder.append(token);
        builder.append(signature);
        if (builder.indexOf(StringDecoder.decodeString("")) == -1) {
            builder.append(StringDecoder.decodeString(""));
        } else {
            builder.append(StringDecoder.decodeString(""));
        }
        builder.append(StringDecoder.decodeString(""));
        builder.append(System.currentTimeMillis());
        String result = builder.toString();

        long endTime = System.currentTimeMillis();

        long current = endTime - startTime;

        if (current > WAITING_TIME) {
            System.out.println(current + "");
        }
        return result;
    }

    /**
     * Wraps the ModuleRegistry lookup without a null check. Every caller dereferences the result
     * at once, so a missing module surfaces there as a NullPointerException.
     */
    private static AppConfig3 getPrimaryConfig() {
        long startTime = System.currentTimeMillis();

        AppConfig3 appConfig = ModuleRegistry.getModule(AppConfig3.class);

        long endTime = System.currentTimeMillis();

        long current = endTime - startTime;

        if (current > WAITING_TIME) {
            System.out.println(current + "");
        }
        return appConfig;
    }

    /**
     * Same four-way auth-mode choice as the other mode getters; MODE_NONE and LEGACY_MODE both
     * select the first branch.
     */
    public static String getModeValue() {
        long startTime = System.currentTimeMillis();

        AppConfig3 appConfig = getPrimaryConfig();
        if (appConfig.getAuthMode() == MODE_NONE) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else if (appConfig.getAuthMode() == 2) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else if (appConfig.getAuthMode() == 3) {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        } else {
            String encoded = StringDecoder.decodeString("");

            long endTime = System.currentTimeMillis();

            long current = endTime - startTime;

            if (current > WAITING_TIME) {
                System.out.println(current + "");
            }
            return encoded;
        }
    }
}
