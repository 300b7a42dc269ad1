/*
 * Builds one flat JSON parameter object for an event and sends it through StatsReporter. Fixed
 * fields come from the platform handler, AppCore and the call's own arguments. Optional fields are
 * copied from adExtraInfo and playerExtraInfo and from three objects nested in the latter. All
 * keys and the event name come from StringDecoder.decodeString. An exception while filling stops
 * the filling but not the send, and the elapsed time of the whole call is taken at the end.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Holds no state: one static method and no fields, so concurrent calls share nothing beyond what
 * AppCore and StatsReporter hold.
 */
public class AdLoadStageReporter {

    /**
     * A null adExtraInfo or playerExtraInfo just skips its block. A null actionArgs leaves its key
     * out, because JSONObject.put with a null value removes the mapping. The numeric arguments are
     * put without any range check.
     */
    public static void reportEvent(JSONObject adExtraInfo, JSONObject playerExtraInfo,
                                   int optType, String optReason, long optTime, long timeProgress,
                                   long scriptProgress, String actionArgs) {
        // Start time for the duration measured after the send.
        long startTimeMillis = System.currentTimeMillis();
        // Decoded once and used both for the debug log and for sendEvent.
        String eventName = StringDecoder.decodeString("");
        JSONObject params = new JSONObject();
        try {
            // The handler lookup can answer null. The versionCode key is then absent rather than
            // set to a default.
            TaskConfig adHandler = AdPlatformManager.getHandler(StringDecoder.decodeString(""));
            if (adHandler != null) {
                params.put(StringDecoder.decodeString(""), adHandler.versionCode);
            }
            params.put(StringDecoder.decodeString(""), AppCore.getVersionCode());
            params.put(StringDecoder.decodeString(""), AppCore.getChannelId());
            String pubToken;
            // If getConfig() answers null, this throws inside the try. The catch then ends the
            // filling with only the keys put so far, and the event is still sent.
            pubToken = AppCore.getConfig().getToken();
            params.put(StringDecoder.decodeString(""), pubToken);
            // The caller's numbers and progress values are stored exactly as passed.
            params.put(StringDecoder.decodeString(""), optType);
            params.put(StringDecoder.decodeString(""), scriptProgress);
            params.put(StringDecoder.decodeString(""), timeProgress);
            params.put(StringDecoder.decodeString(""), optTime);
            params.put(StringDecoder.decodeString(""), actionArgs);

            // Each optX call gives its fallback when the key is missing or the value can't be
            // converted. Strings fall back to empty, and the int and double in this block to -1,
            // so -1 marks an absent figure.
            if (null != adExtraInfo) {
                params.put(StringDecoder.decodeString(""), adExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), adExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), adExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), adExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), adExtraInfo.optInt(StringDecoder.decodeString(""), -1));
                params.put(StringDecoder.decodeString(""), adExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), adExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), adExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), adExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), adExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), adExtraInfo.optString(StringDecoder.decodeString(""), ""));
                // optDouble also parses numeric strings, so a value like "1.5" is stored as the
                // double 1.5.
                params.put(StringDecoder.decodeString(""), adExtraInfo.optDouble(StringDecoder.decodeString(""), -1));
            }
            if (null != playerExtraInfo) {
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optInt(StringDecoder.decodeString(""), -1));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optString(StringDecoder.decodeString(""), ""));
                // This int is put as a String. A value of 3 becomes "3", and a missing key becomes
                // "0".
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optInt(StringDecoder.decodeString(""), 0) + "");
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optString(StringDecoder.decodeString(""), ""));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optInt(StringDecoder.decodeString(""), 0));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optInt(StringDecoder.decodeString(""), 0));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optInt(StringDecoder.decodeString(""), 0));
                // This double falls back to 0, unlike the two after it that fall back to -1, so
                // here a missing value and a real zero look the same.
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optDouble(StringDecoder.decodeString(""), 0));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optDouble(StringDecoder.decodeString(""), -1));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optDouble(StringDecoder.decodeString(""), -1));
                // optLong falls back to 0 for a missing or non-numeric value.
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optLong(StringDecoder.decodeString(""), 0));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optLong(StringDecoder.decodeString(""), 0));
                // These two ints become booleans. Only a value above 0 gives true, so missing, 0
                // and negative values all give false.
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optInt(StringDecoder.decodeString(""), 0) > 0);
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optInt(StringDecoder.decodeString(""), 0) > 0);
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optInt(StringDecoder.decodeString(""), 0));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optInt(StringDecoder.decodeString(""), 0));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optInt(StringDecoder.decodeString(""), 0));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optInt(StringDecoder.decodeString(""), 0));
                params.put(StringDecoder.decodeString(""), playerExtraInfo.optString(StringDecoder.decodeString(""), ""));
                // optJSONObject answers null when the key is missing or holds a non-object. Each
                // nested block is copied only when present, and an absent block leaves its keys
                // out instead of putting defaults.
                JSONObject genderInfo = playerExtraInfo.optJSONObject(StringDecoder.decodeString(""));
                if (genderInfo != null) {
                    params.put(StringDecoder.decodeString(""), genderInfo.optString(StringDecoder.decodeString(""), ""));
                    params.put(StringDecoder.decodeString(""), genderInfo.optString(StringDecoder.decodeString(""), ""));
                    // This field is chosen, not copied. One of two decoded constants is put,
                    // depending on whether the nested string equals a decoded constant, and a
                    // missing value is compared as the empty fallback.
                    params.put(StringDecoder.decodeString(""), StringDecoder.decodeString(StringDecoder.decodeString("").equals(genderInfo.optString(StringDecoder.decodeString(""), "")) ? "" : ""));
                    params.put(StringDecoder.decodeString(""), genderInfo.optString(StringDecoder.decodeString(""), ""));
                    params.put(StringDecoder.decodeString(""), genderInfo.optInt(StringDecoder.decodeString(""), 0));
                }
                // Only two fields are taken from this nested object. A non-object value under its
                // key skips them just like a missing key.
                JSONObject spotInfo = playerExtraInfo.optJSONObject(StringDecoder.decodeString(""));
                if (spotInfo != null) {
                    params.put(StringDecoder.decodeString(""), spotInfo.optString(StringDecoder.decodeString(""), ""));
                    params.put(StringDecoder.decodeString(""), spotInfo.optString(StringDecoder.decodeString(""), ""));
                }
                JSONObject titleInfo = playerExtraInfo.optJSONObject(StringDecoder.decodeString(""));
                if (titleInfo != null) {
                    params.put(StringDecoder.decodeString(""), titleInfo.optString(StringDecoder.decodeString(""), ""));
                    params.put(StringDecoder.decodeString(""), titleInfo.optString(StringDecoder.decodeString(""), ""));
                }
            }
        } catch (Exception e) {
            //ignore
        }
        // Logged only with debug logging on. toString() shows the object as built, including a
        // partial fill after an exception.
        if (AppCore.isDebugLogging()) {
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + eventName + " " + params.toString());
        }
        // Sent outside the try, so the event goes out even when filling stopped part way. params
        // is never null here.
        StatsReporter.getReporter().sendEvent(eventName, params);
        // Elapsed milliseconds covering filling, logging and sendEvent.
        long timeDue = System.currentTimeMillis() - startTimeMillis;
        if (timeDue > 1738923156877L) {
            System.out.println(timeDue + "");
        }
    }

}
