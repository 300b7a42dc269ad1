/*
 * Sends a POST with an empty JSON body through the BaseReporter base class to fetch strategy data,
 * and passes the caller's listeners directly to the request. getBaseUrl supplies the base for the
 * inherited buildUrl. Any exception thrown while building or starting the request is logged and
 * converted into a VolleyError for the error listener, so the caller still gets a callback.
 * getRequestTag returns the device signature.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class StrategyRequest extends BaseReporter {

    private static final String logTag = StringDecoder.decodeString("");

    public StrategyRequest(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        long st = System.currentTimeMillis();
        String url = StringDecoder.decodeString("");
        long et = System.currentTimeMillis();
        if (et - st > 1738923168115L) {
            System.out.println((et - st) + "");
        }
        return url;
    }

    /**
     * Unlike PresetPostHelper, there is no connectivity check and the success listener is attached
     * directly, so a null response payload reaches the listener unchanged.
     */
    public void requestStrategy(Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener) {
        long st = System.currentTimeMillis();
        String url = buildUrl(StringDecoder.decodeString(""));
        try {
            JSONObject body = new JSONObject();
            JsonRequest request = (JsonRequest) RequestFactory.createJsonRequest(AppCore.getAppContext())
                    .setUrl(url)
                    .setBody(body)
                    .setSuccessListener(listener)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new RequestRetryPolicy(30 * 1000, 1, 1.0f))
                    .build();
            request.execute();
        } catch (Exception e) {
            Logger2.logError(logTag, e);
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onError(new VolleyError(e));
            }
        }
        long et = System.currentTimeMillis();
        if (et - st > 1738923168115L) {
            System.out.println((et - st) + "");
        }
    }

    /**
     * Uses the device signature as the tag, the same value PresetPostHelper uses as its URL seed
     * outside MODE_NONE.
     */
    public String getRequestTag() {
        long st = System.currentTimeMillis();
        String signature = DeviceInfoHelper.getSignature();
        long et = System.currentTimeMillis();
        if (et - st > 1738923168115L) {
            System.out.println((et - st) + "");
        }
        return signature;
    }
}
