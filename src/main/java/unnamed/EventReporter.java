/*
 * Builds JSON parameter objects for ad statistics and hands each one to StatsReporter.forwardData
 * under a decoded event name. Keys are decoded strings, and map events prefix each caller key with
 * a decoded string. JSON failures are printed and swallowed, so forwarding still happens with
 * whatever was added before the failure.
 */
package unnamed;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {

    public static void reportTimedEvent(String adId, String adPlace, long durationMillis) {
        JSONObject baseParams = new JSONObject();
        try {
            baseParams.put(StringDecoder.decodeString(""), adId);
            baseParams.put(StringDecoder.decodeString(""), durationMillis);
            baseParams.put(StringDecoder.decodeString(""), adPlace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.forwardData(StringDecoder.decodeString(""), baseParams);
    }

    public static void reportEmptyEvent() {
        JSONObject emptyParams = new JSONObject();
        StatsReporter.forwardData(StringDecoder.decodeString(""), emptyParams);
    }

    public static void reportMapEvent(Map<String, Boolean> booleanData, Map<String, String> stringData) {
        JSONObject combinedParams = new JSONObject();
        // 添加布尔值参数
        try {
            for (Map.Entry<String, Boolean> entry : booleanData.entrySet()) {
                String key = entry.getKey();
                // Each value is unboxed, so a null Boolean in the map throws NullPointerException,
                // which the JSONException catch does not handle.
                boolean value = entry.getValue();
                combinedParams.put(StringDecoder.decodeString("") + key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 添加字符串参数
        try {
            for (Map.Entry<String, String> entry : stringData.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                combinedParams.put(StringDecoder.decodeString("") + key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.forwardData(StringDecoder.decodeString(""), combinedParams);
    }

}
