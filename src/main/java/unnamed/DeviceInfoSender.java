/*
 * Static helpers that build a text value from the device token, channel, version or an identifier,
 * wrap it in decoded prefix and suffix strings, and pass it to AppLaunchHelper.launch with the
 * caller's context. Channel, version and identifiers come from the AppConfig3 module, which
 * ModuleRegistry returns on each call. In some variants a configured value replaces the composed
 * string entirely, and one method opens the app's system settings page instead. The methods share
 * no state, so they can be called in any order.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

public class DeviceInfoSender {

    /**
     * Joins token, channel and version with a decoded separator between each and launches with the
     * result.
     */
    public static void sendDeviceInfo(Context context) {
        long start = System.currentTimeMillis();
        // Looked up on every call and used without a null check, so the module must be registered
        // before any sender that reads it runs.
        AppConfig3 adInfo = ModuleRegistry.getModule(AppConfig3.class);
        String channel = adInfo.getChannel();
        String version = adInfo.getAppVersion();
        String all = DeviceInfoHelper.getDeviceToken()
                + StringDecoder.decodeString("") + channel
                + StringDecoder.decodeString("")
                + version;
        AppLaunchHelper.launch(context,
                StringDecoder.decodeString("") + all
                        + StringDecoder.decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * Sends only the device token followed by one decoded piece, with no module lookup, so it does
     * not need AppConfig3 to be registered.
     */
    public static void sendBasicInfo(Context context) {
        long start = System.currentTimeMillis();
        String all = DeviceInfoHelper.getDeviceToken()
                + StringDecoder.decodeString("");
        AppLaunchHelper.launch(context,
                StringDecoder.decodeString("") + all + StringDecoder
                        .decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * Appends the encoded device id after the token and channel. A null or empty device id leaves
     * the last piece empty instead of failing.
     */
    public static void sendDeviceIdInfo(Context context) {
        long start = System.currentTimeMillis();
        AppConfig3 adInfo = ModuleRegistry.getModule(AppConfig3.class);
        String channel = adInfo.getChannel();
        String encodedId = "";
        // TextUtils.isEmpty treats null and an empty string alike, so neither one reaches the
        // encoder.
        if (!TextUtils.isEmpty(adInfo.getDeviceId())) {
            try {
                encodedId = StringDecoder.encodeString(adInfo.getDeviceId());
            } catch (Exception e) {
                RuntimeException runtimeException = new RuntimeException(e);
                long end = System.currentTimeMillis();
                long execTime = end - start;
                if (execTime > 1738923168115L) {
                    System.out.println(execTime + "");
                }
                throw runtimeException;
            }
        }
        String all = DeviceInfoHelper.getDeviceToken()
                + StringDecoder.decodeString("") + channel
                + StringDecoder.decodeString("") + encodedId;
        AppLaunchHelper.launch(context,
                StringDecoder.decodeString("") + all
                        + StringDecoder.decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * Includes no channel, whatever the name suggests: the launched value is just the token
     * between the decoded prefix and suffix.
     */
    public static void sendChannelInfo(Context context) {
        long start = System.currentTimeMillis();
        AppLaunchHelper.launch(context,
                StringDecoder.decodeString("") + DeviceInfoHelper
                        .getDeviceToken()
                        + StringDecoder.decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * Opens the system application-details settings screen for this app through AppUtils; it needs
     * no context and sends no data.
     */
    public static void openAppSettings() {
        long start = System.currentTimeMillis();
        AppUtils.launchAppDetailsSettings();
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * Builds the same sequence of pieces as sendDeviceInfo: token, separator, channel, separator,
     * version.
     */
    public static void sendUserInfo(Context context) {
        long start = System.currentTimeMillis();
        AppConfig3 adInfo = ModuleRegistry.getModule(AppConfig3.class);
        String channel = adInfo.getChannel();
        String version = adInfo.getAppVersion();
        String all = DeviceInfoHelper.getDeviceToken()
                + StringDecoder.decodeString("") + channel
                + StringDecoder.decodeString("")
                + version;
        AppLaunchHelper.launch(context,
                StringDecoder.decodeString("") + all
                        + StringDecoder.decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * Same composition as sendDeviceInfo and sendUserInfo, so a change to that layout has to be
     * made in each of them separately.
     */
    public static void sendAppInfo(Context context) {
        long start = System.currentTimeMillis();
        AppConfig3 adInfo = ModuleRegistry.getModule(AppConfig3.class);
        String channel = adInfo.getChannel();
        String version = adInfo.getAppVersion();
        String all = DeviceInfoHelper.getDeviceToken()
                + StringDecoder.decodeString("") + channel
                + StringDecoder.decodeString("")
                + version;
        AppLaunchHelper.launch(context,
                StringDecoder.decodeString("") + all
                        + StringDecoder.decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * Reads channel and version even when a custom device id will override them; the override is
     * its only difference from sendUserInfo.
     */
    public static void sendDeviceNameInfo(Context context) {
        long start = System.currentTimeMillis();
        AppConfig3 adInfo = ModuleRegistry.getModule(AppConfig3.class);
        String channel = adInfo.getChannel();
        String version = adInfo.getAppVersion();
        String deviceId = adInfo.getCustomDeviceId();
        String all = DeviceInfoHelper.getDeviceToken()
                + StringDecoder.decodeString("") + channel
                + StringDecoder.decodeString("")
                + version;
        // A custom id, when set, replaces the composed value
        if (!TextUtils.isEmpty(deviceId)) {
            all = deviceId;
        }
        AppLaunchHelper.launch(context,
                StringDecoder.decodeString("") + all
                        + StringDecoder.decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    /**
     * Works like sendDeviceNameInfo, but the override is the module's config key. A non-empty key
     * is launched alone between the prefix and suffix, and a null or empty key falls back to
     * token, channel and version.
     */
    public static void sendFallbackInfo(Context context) {
        long start = System.currentTimeMillis();
        AppConfig3 adInfo = ModuleRegistry.getModule(AppConfig3.class);
        String channel = adInfo.getChannel();
        String version = adInfo.getAppVersion();
        String code = adInfo.getConfigKey();
        String all = DeviceInfoHelper.getDeviceToken()
                + StringDecoder.decodeString("") + channel
                + StringDecoder.decodeString("")
                + version;
        if (!TextUtils.isEmpty(code)) {
            all = code;
        }
        AppLaunchHelper.launch(context,
                StringDecoder.decodeString("") + all
                        + StringDecoder.decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }
}
