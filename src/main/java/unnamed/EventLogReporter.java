/*
 * Sends event, log and config requests as POSTs built by RequestFactory. Each method builds a JSON
 * body from two key/value fields (fetchConfig sends none). It then builds a url with
 * DeviceInfoHelper.buildSignedString from the current signature, a decoded prefix and one of the
 * static path fields, and executes a JsonRequest. postEvent, postLog and fetchConfig pass the
 * reply to the caller's listeners. sendEvent installs its own listeners, which only time
 * themselves, so its caller never sees the outcome. The path fields are decoded once, when the
 * class loads, and all instances share them.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogReporter extends BaseReporter {
    private static final String tagKey =StringDecoder.decodeString("");
    /**
     * Decoded once at class load. Each request method passes one of these fields as the last
     * argument to buildSignedString, so changing a field changes the url of the method that uses
     * it.
     */
    private static final String configPath = StringDecoder.decodeString("");
    private static final String eventPath = StringDecoder.decodeString("");
    private static final String sendPath = StringDecoder.decodeString("");
    private static final String logPath = StringDecoder.decodeString("");
    public EventLogReporter(Context context) {
        super(context);
    }

    /**
     * Returns a freshly decoded constant on each call. The timing around it prints only when the
     * elapsed time passes the fixed limit.
     */
    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        String encodedTag = StringDecoder.decodeString("");

        long time = System.currentTimeMillis() - startTime;
        if (time > 1738923168110L) {
            System.out.println(time + "");
        }
        return encodedTag;
    }

    public void postEvent(String eventKey, String eventValue,
                                   Listeners.SuccessListener<JSONObject> successListener,
                                   Listeners.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();

        // A failed put is caught and its stack trace printed. The request is still sent, carrying
        // whichever fields were written before the failure.
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decodeString(""), eventKey);
            body.put(StringDecoder.decodeString(""), eventValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The url is built again on every call from the current DeviceInfoHelper signature, so a
        // changed signature applies from the next request on.
        String url = DeviceInfoHelper.buildSignedString(
                DeviceInfoHelper.getSignature(),
                StringDecoder.decodeString(""),
                eventPath
        );

        // The cast requires RequestFactory.createJsonRequest to build a JsonRequest; any other
        // type would throw ClassCastException here. The caller's listeners receive the reply.
        JsonRequest request = (JsonRequest) RequestFactory.createJsonRequest(context)
                .setUrl(url)
                .setBody(body)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST)
                .build();
        request.execute();

        long time = System.currentTimeMillis() - startTime;
        if (time > 1738923168110L) {
            System.out.println(time + "");
        }
    }

    /**
     * Same flow as postEvent but built with logPath, so the two methods differ only in the url
     * path and the values sent.
     */
    public void postLog(String logKey, String logValue,
                                 Listeners.SuccessListener<JSONObject> successListener,
                                 Listeners.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();

        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decodeString(""), logKey);
            body.put(StringDecoder.decodeString(""), logValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only logPath differs from postEvent's url. The signature and the decoded prefix are
        // built the same way.
        String url = DeviceInfoHelper.buildSignedString(
                DeviceInfoHelper.getSignature(),
                StringDecoder.decodeString(""),
                logPath
        );

        JsonRequest request = (JsonRequest) RequestFactory.createJsonRequest(context)
                .setUrl(url)
                .setBody(body)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST)
                .build();
        request.execute();

        long time = System.currentTimeMillis() - startTime;
        if (time > 1738923168110L) {
            System.out.println(time + "");
        }
    }

    /**
     * Sends a POST with a null body. Only configPath in the url sets it apart, and the reply goes
     * to the caller's listeners.
     */
    public void fetchConfig(Listeners.SuccessListener<JSONObject> successListener,
                               Listeners.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();

        String url = DeviceInfoHelper.buildSignedString(
                DeviceInfoHelper.getSignature(),
                StringDecoder.decodeString(""),
                configPath
        );

        JsonRequest request = (JsonRequest) RequestFactory.createJsonRequest(context)
                .setUrl(url)
                .setBody(null)
                .setSuccessListener(successListener)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST)
                .build();
        request.execute();

        long time = System.currentTimeMillis() - startTime;
        if (time > 1738923168110L) {
            System.out.println(time + "");
        }
    }

    /**
     * Fire-and-forget variant. It builds the same kind of body as postEvent but with sendPath, and
     * its own listeners discard the reply, so the caller cannot learn whether the send worked.
     */
    public void sendEvent(String eventKey, String eventValue) {
        long startTime = System.currentTimeMillis();

        String fullUrl = DeviceInfoHelper.buildSignedString(
                DeviceInfoHelper.getSignature(),
                StringDecoder.decodeString(""),
                sendPath
        );

        JSONObject body = new JSONObject();

        // Unlike postEvent, a failed put here is ignored without printing anything, and the
        // request still goes out with the fields written so far.
        try {
            body.put(StringDecoder.decodeString(""), eventKey);
            body.put(StringDecoder.decodeString(""), eventValue);
        } catch (JSONException e) {
        }

        JsonRequest request = (JsonRequest) RequestFactory.createJsonRequest(context)
                .setUrl(fullUrl)
                .setBody(body)
                .setSuccessListener(new Listeners.SuccessListener() {
                    // Reached only from onSuccess. It does nothing with the result besides timing.
                    public void handleResult(JSONObject result) {
                        long startTime = System.currentTimeMillis();

                        long time = System.currentTimeMillis() - startTime;
                        if (time > 1738923168110L) {
                            System.out.println(time + "");
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        long startTime = System.currentTimeMillis();
                        // The raw SuccessListener passes an Object, so the result is cast to
                        // JSONObject; any other type would throw ClassCastException here.
                        handleResult((JSONObject) result);

                        long time = System.currentTimeMillis() - startTime;
                        if (time > 1738923168110L) {
                            System.out.println(time + "");
                        }
                    }
                })
                .setErrorListener(new Listeners.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        // Errors are timed and then dropped. Nothing is logged, retried or passed
                        // back to the caller.
                        long startTime = System.currentTimeMillis();

                        long time = System.currentTimeMillis() - startTime;
                        if (time > 1738923168110L) {
                            System.out.println(time + "");
                        }
                    }
                })
                .setMethod(Request.Method.POST)
                .build();
        request.execute();

        long time = System.currentTimeMillis() - startTime;
        if (time > 1738923168110L) {
            System.out.println(time + "");
        }
    }
}
