/*
 * Helpers that normalize the device manufacturer string, merge or copy JSON objects, pick between
 * two ints, and build JSON payloads of channel id, device id, app name and version data for
 * DeviceEventReporter. uploadBaseInfo hands its payload to reportEvent, while uploadAppInfo and
 * uploadJson pass theirs to mergeCache. All JSON failures are caught locally, so callers never see
 * an exception.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoUtils {

    public static String getRomName() {
        // A null manufacturer is replaced by a decoded constant; otherwise surrounding whitespace
        // is trimmed before the case-insensitive comparisons below.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            manufacturer = StringDecoder.decodeString("");
        } else {
            manufacturer = manufacturer.trim();
        }
        try {
            // 根据ROM供应商返回相应信息
            if (TextUtils.isEmpty(manufacturer)) {
                // An empty (or all-whitespace) manufacturer comes back as the trimmed empty
                // string.
                return manufacturer;
            } else if (StringDecoder.decodeString("").equalsIgnoreCase(manufacturer)) {
                return StringDecoder.decodeString("");
            } else if (StringDecoder.decodeString("").equalsIgnoreCase(manufacturer)) {
                return StringDecoder.decodeString("");
            } else if (StringDecoder.decodeString("").equalsIgnoreCase(manufacturer)) {
                return StringDecoder.decodeString("");
            } else {
                // Any manufacturer that matches none of the three constants is returned trimmed,
                // in its original case.
                return manufacturer;
            }
        } catch (Exception e) {
            return manufacturer;
        }
    }

    //合并json，字母大小写不敏感
    public static void mergeJsonIgnoreCase(JSONObject source, JSONObject dest) {
        // For each source key, the first dest key equal to it ignoring case is removed and the
        // value is stored under the source's spelling, e.g. dest {"Name":1} merged with source
        // {"name":2} ends as {"name":2}. An exception stops the merge silently and keeps the keys
        // already merged.
        try {
            // 首先，遍历source json
            Iterator<String> sourceKeys = source.keys();
            while (sourceKeys.hasNext()) {
                String sourceKey = sourceKeys.next();

                // 然后，检查destJson是否有相同的键（忽略大小写）
                Iterator<String> destKeys = dest.keys();
                while (destKeys.hasNext()) {
                    String destKey = destKeys.next();

                    // 如果找到匹配的键（忽略大小写），则移除destJson中的该键
                    if (!TextUtils.isEmpty(sourceKey) && sourceKey.toLowerCase().equals(destKey.toLowerCase())) {
                        dest.remove(destKey);
                        // Stop scanning right after the removal so the dest iterator is not
                        // advanced over a changed object; at most one case variant is removed per
                        // source key.
                        break;
                    }
                }

                // 添加或更新destJson中的键值对
                dest.put(sourceKey, source.get(sourceKey));
            }
        } catch (Exception ignored) {
        }
    }

    public static void uploadBaseInfo() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decodeString(""), AppCore.getChannelId());
            jsonObject.put(StringDecoder.decodeString(""), AppCore.getDeviceId());
            jsonObject.put(StringDecoder.decodeString(""), PackageHelper.getAppName(AppCore.getAppContext()));
            DeviceEventReporter.getInstance().reportEvent(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void uploadJson(JSONObject info) {

        DeviceEventReporter.getInstance().mergeCache(info);

    }

    public static int pickValueIfZeroOrTwo(int i, int origin, int newValue) {
        // Example: i=2, origin=5, newValue=9 gives 9; i=1 gives 5.
        if (i == 0 || i == 2) {
            return newValue;
        }
        return origin;
    }

    public static int pickValueIfNotZeroOrTwo(int i, int origin, int newValue) {
        // Exact mirror of pickValueIfZeroOrTwo: i=0 or 2 keeps origin, any other i takes newValue.
        if (i == 0 || i == 2) {
            return origin;
        }
        return newValue;
    }

    public static void uploadAppInfo() {

        JSONObject info = new JSONObject();
        // Channel id and device id are each written under two keys. If a put throws, the keys
        // already written are still merged below, because mergeCache is outside the try.
        try {
            info.put(StringDecoder.decodeString(""), AppCore.getChannelId());
            info.put(StringDecoder.decodeString(""), AppCore.getChannelId());
            info.put(StringDecoder.decodeString(""), AppCore.getDeviceId());
            info.put(StringDecoder.decodeString(""), AppCore.getDeviceId());
            info.put(StringDecoder.decodeString(""), AppUtils.getAppVersionCode());
            info.put(StringDecoder.decodeString(""), Build.VERSION.SDK_INT);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeviceEventReporter.getInstance().mergeCache(info);

    }


    public static void copyJson(JSONObject source, JSONObject dest) {
        // A null source leaves dest untouched. Unlike mergeJsonIgnoreCase, keys differing only in
        // case both remain in dest.
        if (source == null) {
            return;
        }
        try {
            // 1. 首先，获取source json 的所有key，然后遍历并添加到dest json中
            Iterator<String> iterator = source.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                dest.put(key, source.get(key));
            }
        } catch (Exception ignored) {
        }
    }

}
