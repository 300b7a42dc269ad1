/*
 * Keeps process-wide configuration in public static fields that any class in the package can read
 * or overwrite directly with no synchronization, so the last write wins. getSettingsObject hands
 * out the shared settings instance, and getDefaultString returns a decoded string picked by
 * comparing mode with 7.
 */
package unnamed;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.SettingsObject;

import java.util.ArrayList;

public class GlobalSettings {

    public static SettingsObject settings = new SettingsObject();

    /**
     * Stays null until other code assigns a list, so readers must check for null before using it.
     */
    public static ArrayList entries = null;

    public static boolean isEnabled = true;

    public static boolean debugMode = false;

    public static String channelId =  "";

    public static String appKey  = "";

    public static String secretKey = "";

    public static String userId  = ""; // 用户ID
    public static String defaultSign =StringDecoder.decodeString(""); // 默认签名

    public static int buildCode = 19736;

    public static int mode = 0;
    public static String defaultTag = StringDecoder.decodeString(""); // 默认标签

    public static String deviceId = "";

    public static String packageName = "";

    public static String versionName = "";

    public static String bundleId = "";

    /**
     * Getter for SettingsObject
     */
    public static SettingsObject getSettingsObject() {

        return settings;
    }

    /**
     * 获取默认字符串常量
     * @return 自动生成的默认字符串
     */
    public static String getDefaultString() {
        if (mode < 7) {
            return StringDecoder.decodeString("");
        }
        return StringDecoder.decodeString("");
    }


}
