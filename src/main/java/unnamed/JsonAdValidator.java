/*
 * Decides whether a JSON string holds a given field with an expected value, returning true only on
 * a non-empty exact match.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public class JsonAdValidator extends AbstractAdHandler {

    @Override
    public boolean checkCondition(Context context, String jsonString) {
        long start = System.currentTimeMillis();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String statusValue = jsonObject.optString(StringDecoder.decode(""));
            // optString yields an empty string for a missing key, so an absent field fails this
            // test and falls through to false.
            if (!TextUtils.isEmpty(statusValue) && statusValue.equals(StringDecoder.decode(""))) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1738923157093L) System.out.println(elapsed + "");
                return true;
            }
        } catch (Exception e) {
            // Parse errors are caught and printed, so malformed input returns false instead of
            // throwing.
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923157093L) System.out.println(elapsed + "");
        return false;
    }
}
