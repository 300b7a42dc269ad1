package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

public class DeviceInfoSender {

    public static void sendDeviceInfo(Context context) {
        long start = System.currentTimeMillis();
        AppConfig3 adInfo = ReflectUtils2.getInstance(AppConfig3.class);
        String channel = adInfo.getChannel();
        String version = adInfo.getVersion();
        String all = DeviceInfo2.getDeviceToken()
                + decodeString.decodeString("") + channel
                + decodeString.decodeString("")
                + version;
        AppLaunchHelper.launch(context,
                decodeString.decodeString("") + all
                        + decodeString.decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    public static void sendBasicInfo(Context context) {
        long start = System.currentTimeMillis();
        String all = DeviceInfo2.getDeviceToken()
                + decodeString.decodeString("");
        AppLaunchHelper.launch(context,
                decodeString.decodeString("") + all + decodeString
                        .decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    public static void sendDeviceIdInfo(Context context) {
        long start = System.currentTimeMillis();
        AppConfig3 adInfo = ReflectUtils2.getInstance(AppConfig3.class);
        String channel = adInfo.getChannel();
        String encodedId = "";
        if (!TextUtils.isEmpty(adInfo.getDeviceId())) {
            try {
                encodedId = ContentEncoder.encodeString(adInfo.getDeviceId());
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
        String all = DeviceInfo2.getDeviceToken()
                + decodeString.decodeString("") + channel
                + decodeString.decodeString("") + encodedId;
        AppLaunchHelper.launch(context,
                decodeString.decodeString("") + all
                        + decodeString.decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    public static void sendChannelInfo(Context context) {
        long start = System.currentTimeMillis();
        AppLaunchHelper.launch(context,
                decodeString.decodeString("") + DeviceInfo2
                        .getDeviceToken()
                        + decodeString.decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    public static void openAppSettings() {
        long start = System.currentTimeMillis();
        AppUtils.launchAppDetailsSettings();
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    public static void sendUserInfo(Context context) {
        long start = System.currentTimeMillis();
        AppConfig3 adInfo = ReflectUtils2.getInstance(AppConfig3.class);
        String channel = adInfo.getChannel();
        String version = adInfo.getVersion();
        String all = DeviceInfo2.getDeviceToken()
                + decodeString.decodeString("") + channel
                + decodeString.decodeString("")
                + version;
        AppLaunchHelper.launch(context,
                decodeString.decodeString("") + all
                        + decodeString.decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    public static void sendAppInfo(Context context) {
        long start = System.currentTimeMillis();
        AppConfig3 adInfo = ReflectUtils2.getInstance(AppConfig3.class);
        String channel = adInfo.getChannel();
        String version = adInfo.getVersion();
        String all = DeviceInfo2.getDeviceToken()
                + decodeString.decodeString("") + channel
                + decodeString.decodeString("")
                + version;
        AppLaunchHelper.launch(context,
                decodeString.decodeString("") + all
                        + decodeString.decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    public static void sendDeviceNameInfo(Context context) {
        long start = System.currentTimeMillis();
        AppConfig3 adInfo = ReflectUtils2.getInstance(AppConfig3.class);
        String channel = adInfo.getChannel();
        String version = adInfo.getVersion();
        String deviceId = adInfo.getCustomId();
        String all = DeviceInfo2.getDeviceToken()
                + decodeString.decodeString("") + channel
                + decodeString.decodeString("")
                + version;
        // A custom id, when set, replaces the composed value
        if (!TextUtils.isEmpty(deviceId)) {
            all = deviceId;
        }
        AppLaunchHelper.launch(context,
                decodeString.decodeString("") + all
                        + decodeString.decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }

    public static void sendFallbackInfo(Context context) {
        long start = System.currentTimeMillis();
        AppConfig3 adInfo = ReflectUtils2.getInstance(AppConfig3.class);
        String channel = adInfo.getChannel();
        String version = adInfo.getVersion();
        String code = adInfo.getBackupId();
        String all = DeviceInfo2.getDeviceToken()
                + decodeString.decodeString("") + channel
                + decodeString.decodeString("")
                + version;
        if (!TextUtils.isEmpty(code)) {
            all = code;
        }
        AppLaunchHelper.launch(context,
                decodeString.decodeString("") + all
                        + decodeString.decodeString(""));
        long end = System.currentTimeMillis();
        long execTime = end - start;
        if (execTime > 1738923168115L) {
            System.out.println(execTime + "");
        }
    }
}
