/*
 * Builds small JSON property sets from integer arguments and hands each one to
 * StatsReporter.forwardData under an event name produced by StringDecoder. All three report
 * methods follow one pattern: they create a fresh JSONObject, put values under decoded keys, then
 * forward it, so each call stands alone and keeps no state. The nested interfaces only group
 * constants, with decoded string keys in the first two and fixed int codes in the rest.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatistics {

    /**
     * These fields are not compile-time constants, so each key is decoded once, when the interface
     * is first initialized, not on every access.
     */
    public interface ParamKeysA {
        String KEY_FIRST = StringDecoder.decodeString("");
        String KEY_SECOND = StringDecoder.decodeString("");
        String KEY_THIRD = StringDecoder.decodeString("");
        String KEY_FOURTH = StringDecoder.decodeString("");
    }

    public interface ParamKeysB {
        String KEY_FIRST = StringDecoder.decodeString("");
        String KEY_SECOND = StringDecoder.decodeString("");
    }

    /**
     * Plain int literals, so they are compile-time constants and callers compile them in directly.
     */
    public interface ParamKeysC {
        int STEP_ONE = 1;
        int STEP_TWO = 2;
        int STEP_THREE = 3;
        int STEP_FOUR = 4;
        int STEP_FIVE = 5;
        int STEP_SIX = 6;
    }

    public interface ParamKeysD {
        int TYPE_ONE = 1;
        int TYPE_TWO = 2;
    }

    public interface ParamKeysE {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
        int CODE_FOUR = 4;
    }

    /**
     * The parameter order is (code, step), while the puts below store step first, so check which
     * argument is which when calling.
     */
    public static void reportPair(int code, int step) {
        long startTime = System.currentTimeMillis();
        final JSONObject jsonProp = new JSONObject();
        try {
            jsonProp.put(StringDecoder.decodeString(""), step);
            jsonProp.put(StringDecoder.decodeString(""), code);
        } catch (JSONException e) {
            // A failed put is only printed, and the object is still forwarded with whatever keys
            // were set before the failure.
            e.printStackTrace();
        }
        StatsReporter.forwardData(StringDecoder.decodeString(""), jsonProp);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923157273L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    public static void reportSingle(int type) {
        long startTime = System.currentTimeMillis();
        final JSONObject jsonProp = new JSONObject();
        try {
            jsonProp.put(StringDecoder.decodeString(""), type);
            // TextUtils.isEmpty treats null and "" alike, so the channel field is left out instead
            // of being sent empty.
            if (!TextUtils.isEmpty(AppCore.getConfig().getChannel())) {
                jsonProp.put(StringDecoder.decodeString(""), AppCore.getConfig().getChannel());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.forwardData(StringDecoder.decodeString(""), jsonProp);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923157273L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Same shape as reportPair but with type and code, and code is put first.
     */
    public static void reportPairIndexed(int type, int code) {
        long startTime = System.currentTimeMillis();
        final JSONObject jsonProp = new JSONObject();
        try {
            jsonProp.put(StringDecoder.decodeString(""), code);
            jsonProp.put(StringDecoder.decodeString(""), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatsReporter.forwardData(StringDecoder.decodeString(""), jsonProp);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923157273L) {
            System.out.println((endTime - startTime) + "");
        }
    }
}
