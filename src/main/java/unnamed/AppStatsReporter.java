/*
 * Sends one POST through BaseReporter's request builder. The JSON body holds a single boolean
 * under a decoded key, and the URL is built from a decoded path on top of getBaseUrl. Either the
 * listener receives the JSON answer or errorListener receives the error, later and on the
 * request's own schedule.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the server for this device's ad config; {@code refresh} tells it the answer is a daily refresh. */
public class AppStatsReporter extends BaseReporter {
    public AppStatsReporter(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decodeString("");
    }

    public void reportSilently(boolean refresh, Response.Listener<JSONObject> listener,
                               Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decodeString(""), refresh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportRequest request = getRequest()
                .url(buildUrl(StringDecoder.decodeString("")))
                .body(body)
                .setListener(listener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST).build();
        // The request is sent as soon as it is built, and the method returns before any answer
        // arrives.
        request.execute();
    }
}
