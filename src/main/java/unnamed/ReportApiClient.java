/*
 * Sends reports to a server as JSON POST requests. Each public post method builds its URL through
 * signParams from one fixed path plus getBaseUrl, attaches a body, passes on the caller's
 * listeners, and executes at once. Results reach callers only through those listeners, since every
 * post method returns nothing.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportApiClient extends BaseReporter {

    /**
     * The four paths are decoded once when the class loads and are shared by all instances.
     */
    private static final String eventPath = StringDecoder.decodeString("");
    private static final String pingPath = StringDecoder.decodeString("");
    private static final String simplePath = StringDecoder.decodeString("");
    private static final String mapPath = StringDecoder.decodeString("");

    public ReportApiClient(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        long st = System.currentTimeMillis();
        // The base URL is decoded again on every call, and signParams calls this for each request.
        String data = StringDecoder.decodeString("");
        long et = System.currentTimeMillis() - st;
        if (et > 1738923157299l) {
            System.out.println(et + "");
        }
        return data;
    }

    /**
     * 上报事件
     */
    public void postEvent(String eventId, String adPlatform, String adSlotId, String hint, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long st = System.currentTimeMillis();


        JSONObject jsonObject = new JSONObject();
        try {
            // A failed put is caught and printed, and the request is still sent with whatever
            // fields were added. org.json leaves out a key whose value is null, so a null hint is
            // simply absent from the body.
            jsonObject.put(StringDecoder.decodeString(""), eventId);
            jsonObject.put(StringDecoder.decodeString(""), adPlatform);
            jsonObject.put(StringDecoder.decodeString(""), adSlotId);
            jsonObject.put(StringDecoder.decodeString(""), hint);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestFactory.createJsonRequest(context)
                .setUrl(signParams(eventPath))
                .setBody(jsonObject)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST).build().execute();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923157299l) {
            System.out.println(et + "");
        }
    }

    public String signParams(String path) {
        long st = System.currentTimeMillis();
        // The device signature, base URL and path are combined on each call. A single client
        // therefore signs every request fresh instead of caching a URL.
        String data = DeviceInfoHelper.buildSignedString(DeviceInfoHelper.getSignature(), getBaseUrl(), path);
        long et = System.currentTimeMillis() - st;
        if (et > 1738923157299l) {
            System.out.println(et + "");
        }
        return data;
    }

    /**
     * 上报（不带body）
     */

    public void postWithoutBody(Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long st = System.currentTimeMillis();
        // Sends no body; only the path separates this call from postSimple.
        RequestFactory.createJsonRequest(context)
                .setUrl(signParams(pingPath))
                .setBody(null)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST).build().execute();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923157299l) {
            System.out.println(et + "");
        }
    }

    public void postSimple(Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long st = System.currentTimeMillis();
        RequestFactory.createJsonRequest(context)
                .setUrl(signParams(simplePath))
                .setBody(null)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST).build().execute();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923157299l) {
            System.out.println(et + "");
        }
    }

    public void postMap(Map<String, String> params, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        long st = System.currentTimeMillis();
        // Each map entry becomes its own object of two fields, in the map's iteration order. For
        // example, {a=1, b=2} yields an array of two objects. An empty map sends an empty array,
        // and a null map throws at entrySet before any request is made.
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringDecoder.decodeString(""), entry.getKey());
                jsonObject.put(StringDecoder.decodeString(""), entry.getValue());
            } catch (JSONException e) {
                // A failed put is printed, but the object is still appended to the array.
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }


        RequestFactory.createJsonRequest(context)
                .setUrl(signParams(mapPath))
                .setBody(jsonArray)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST).build().execute();
        long et = System.currentTimeMillis() - st;
        if (et > 1738923157299l) {
            System.out.println(et + "");
        }
    }
}
