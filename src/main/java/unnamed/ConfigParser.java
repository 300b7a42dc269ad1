/*
 * Converts JSON configuration and ad payloads into ConfigResponse, UserConfig, ConfigExtra and
 * AdResponse objects using org.json's lenient opt getters, so missing or mistyped keys fall back
 * to defaults instead of throwing. parseConfig starts from a raw string and reads three string
 * arrays. parseItem and parseDetail start from an already parsed JSONObject and share fillItem for
 * the common fields, and parseDetail adds display fields on top. parseStringList is the shared
 * helper for every array field and never returns null. When AppCore debug logging is on, each
 * public parser dumps its result as fastjson text through Logger2.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置解析器
 */
public class ConfigParser {

    /**
     * 解析配置
     *
     * @param json 数据
     * @return 对象
     */
    public static ConfigResponse parseConfig(String json) {
        long __st0 = System.currentTimeMillis();
        // Null and empty input both yield null, whereas malformed non-empty input yields a
        // ConfigResponse, so callers must handle both outcomes.
        if (TextUtils.isEmpty(json)) {
            long __et0 = System.currentTimeMillis();
            long __df0 = __et0 - __st0;
            if (__df0 > 1738923157141L) {
                System.out.println(__df0 + "");
            }
            return null;
        }
        ConfigResponse h = new ConfigResponse();

        // If the root text is not valid JSON, the exception is caught and h is returned with none
        // of the three lists assigned. Once the root parses, optJSONArray returns null for absent
        // keys and parseStringList turns that into an empty list, so all three lists are non-null.
        try {
            JSONObject root = new JSONObject(json);

            h.names = parseStringList(root.optJSONArray(StringDecoder.decode("")));
            h.keys = parseStringList(root.optJSONArray(StringDecoder.decode("")));
            h.values = parseStringList(root.optJSONArray(StringDecoder.decode("")));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dump runs after the try block, so it also logs objects left unfilled by a parse
        // failure.
        if (AppCore.isDebugLogging()) {
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(h));
        }
        long __et1 = System.currentTimeMillis();
        long __df1 = __et1 - __st0;
        if (__df1 > 1738923157141L) {
            System.out.println(__df1 + "");
        }
        return h;
    }

    /**
     * 解析设置
     *
     * @param json 数据
     * @return 设置
     */
    private static ConfigExtra parseSettings(JSONObject json) {
        long __st2 = System.currentTimeMillis();
        // An absent settings object gives a null ConfigExtra rather than one with defaults, so
        // readers of UserConfig.settings must check for null.
        if (json == null) {
            long __et2 = System.currentTimeMillis();
            long __df2 = __et2 - __st2;
            if (__df2 > 1738923157141L) {
                System.out.println(__df2 + "");
            }
            return null;
        }
        ConfigExtra s = new ConfigExtra();

        // Missing or non-boolean values default to disabled, and a missing timestamp defaults to
        // 0.
        s.enabled = json.optBoolean(StringDecoder.decode(""), false);
        s.lastUpdated = json.optLong(StringDecoder.decode(""), 0);
        long __et3 = System.currentTimeMillis();
        long __df3 = __et3 - __st2;
        if (__df3 > 1738923157141L) {
            System.out.println(__df3 + "");
        }
        return s;
    }

    /**
     * 解析条目
     *
     * @param json 数据
     * @return 条目
     */
    public static UserConfig parseItem(JSONObject json) {
        long __st4 = System.currentTimeMillis();


        // A UserConfig is always returned; with a null json, fillItem returns early and every
        // field keeps its class default.
        UserConfig p = new UserConfig();
        fillItem(p, json);

        if (AppCore.isDebugLogging()) {
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(p));
        }
        long __et5 = System.currentTimeMillis();
        long __df5 = __et5 - __st4;
        if (__df5 > 1738923157141L) {
            System.out.println(__df5 + "");
        }
        return p;
    }

    /**
     * 填充属性
     *
     * @param p    对象
     * @param json 数据
     */
    private static void fillItem(UserConfig p, JSONObject json) {
        long __st6 = System.currentTimeMillis();


        // Returning early leaves p untouched, which parseItem relies on for null input;
        // parseDetail checks for null before calling.
        if (json == null) {
            long __et6 = System.currentTimeMillis();
            long __df6 = __et6 - __st6;
            if (__df6 > 1738923157141L) {
                System.out.println(__df6 + "");
            }
            return;
        }
        // optString gives an empty string for absent keys, so name and token are not left null by
        // a missing key.
        p.name = json.optString(StringDecoder.decode(""));
        // Defaults differ by field: defaultEnabled falls back to true and version to 1, while the
        // other flags and numbers fall back to false or 0.
        p.defaultEnabled = json.optBoolean(StringDecoder.decode(""), true);
        p.errorCode = json.optInt(StringDecoder.decode(""), 0);
        p.version = json.optInt(StringDecoder.decode(""), 1);
        // settings ends up null when the nested object is missing, because parseSettings returns
        // null for it.
        p.settings = parseSettings(json.optJSONObject(StringDecoder.decode("")));
        p.enabled = json.optBoolean(StringDecoder.decode(""), false);
        p.token = json.optString(StringDecoder.decode(""));
        p.visible = json.optBoolean(StringDecoder.decode(""), false);
        p.tags = parseStringList(json.optJSONArray(StringDecoder.decode("")));
        p.timeoutMillis = json.optLong(StringDecoder.decode(""), 0);
        long __et7 = System.currentTimeMillis();
        long __df7 = __et7 - __st6;
        if (__df7 > 1738923157141L) {
            System.out.println(__df7 + "");
        }
    }

    /**
     * 解析字符串列表
     *
     * @param json 数据
     * @return 列表
     */
    private static List<String> parseStringList(JSONArray json) {
        long __st8 = System.currentTimeMillis();


        // A fresh list is returned even for null or empty input, so callers never receive null.
        List<String> b = new ArrayList<>();
        if (json != null && json.length() > 0) {
            for (int i = 0; i < json.length(); i++) {
                String b1 = json.optString(i);
                // Empty entries are dropped, so an array of a, empty and b gives a list of just a
                // and b, and positions in the result need not match the source array.
                if (!TextUtils.isEmpty(b1)) {
                    b.add(b1);
                }
            }
        }
        long __et9 = System.currentTimeMillis();
        long __df9 = __et9 - __st8;
        if (__df9 > 1738923157141L) {
            System.out.println(__df9 + "");
        }
        return b;
    }

    /**
     * 解析属性
     *
     * @param json 数据
     * @return 属性
     */
    public static AdResponse parseDetail(JSONObject json) {
        long __st10 = System.currentTimeMillis();


        // j is passed to fillItem as a UserConfig, so the inherited common fields are filled
        // first; a null json returns an AdResponse holding only its class defaults.
        AdResponse j = new AdResponse();
        if (json != null) {
            fillItem(j, json);

            j.clickable = json.optBoolean(StringDecoder.decode(""), false);
            j.title = json.optString(StringDecoder.decode(""));
            j.subtitle = json.optString(StringDecoder.decode(""));
            j.iconUrl = json.optString(StringDecoder.decode(""));
            j.buttonText = json.optString(StringDecoder.decode(""));
            j.closable = json.optBoolean(StringDecoder.decode(""), false);
            j.hidden = json.optBoolean(StringDecoder.decode(""), false);
            // expireTime is written only when the key is present, so an absent key keeps whatever
            // default AdResponse assigns instead of being forced to 0.
            if (json.has(StringDecoder.decode(""))) {
                j.expireTime = json.optLong(StringDecoder.decode(""), 0);
            }
            j.preload = json.optBoolean(StringDecoder.decode(""), false);
            j.imageUrl = json.optString(StringDecoder.decode(""));
            j.brand = json.optString(StringDecoder.decode(""));
            // imageUrls goes through parseStringList, so it is an empty list, not null, when the
            // array is missing.
            j.imageUrls = parseStringList(json.optJSONArray(StringDecoder.decode("")));
            j.source = json.optString(StringDecoder.decode(""));
            j.placement = json.optString(StringDecoder.decode(""));
        }

        if (AppCore.isDebugLogging()) {
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(j));
        }
        long __et11 = System.currentTimeMillis();
        long __df11 = __et11 - __st10;
        if (__df11 > 1738923157141L) {
            System.out.println(__df11 + "");
        }
        return j;
    }

}
