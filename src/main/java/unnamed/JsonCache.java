/*
 * Keeps one JSON object in MMKV as a string, fetching the store afresh on every load and save.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** 持久保存的一个 JSON 对象（每个事件都带上的公共属性）。 */
public class JsonCache {
    private static final String storeName = StringDecoder.decodeString("");
    private static final String jsonKey = StringDecoder.decodeString("");

    /** 保存的对象，没有或无法解析时为空对象。 */
    public JSONObject load() {
        String json = MmkvProvider.getMmkv(storeName).decodeString(jsonKey, null);
        if (json != null) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    public void save(JSONObject json) {
        // Each save replaces the whole stored string with the given object.
        MmkvProvider.getMmkv(storeName).encode(jsonKey, json.toString());
    }
}
