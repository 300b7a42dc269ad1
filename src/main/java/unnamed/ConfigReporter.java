/*
 * Sends three kinds of JSON reports by POST, each to a URL built by the inherited buildUrl from
 * its own path. Each method wraps the caller's data in a new JSONObject and logs an encoded copy
 * under storageKey. It then builds a request through getRequest with the same retry values (15000,
 * 1, 1.0F), the caller's listeners and the POST method, and executes it. Outcomes reach the caller
 * only through the success and error listeners. reportEvent alone encrypts its payload with
 * AesCipher before sending.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigReporter extends BaseReporter {

    private static final String storageKey = StringDecoder.decodeString("");

    public ConfigReporter(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        // Overrides the base class's base URL with this reporter's own value.
        String result = StringDecoder.decodeString("");
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1738923157280L) System.out.println(duration + "");
        return result;
    }

    /**
     * Report config info with callback
     */
    public void reportWithCallback(
            JSONObject payload,
            final Listeners.SuccessListener<JSONObject> success,
            final Listeners.ErrorListener error) {
        long startTime = System.currentTimeMillis();

        String url = buildUrl(StringDecoder.decodeString(""));

        // The payload is nested under one key; org.json drops the key when payload is null, so the
        // body is then an empty object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decodeString(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger2.debug(storageKey, StringDecoder.encodeString(jsonObject.toString()));
        // The same values are used by all three report methods.
        RequestRetryPolicy requestConfig = new RequestRetryPolicy(
                15000,
                1,
                1.0F);

        ReportRequest request = getRequest()
                .url(url)
                .body(jsonObject)
                .setRetryPolicy(requestConfig)
                .setListener(success)
                .setErrorListener(error)
                .setMethod(Request.Method.POST).build();
        request.execute();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1738923157280L) System.out.println(duration + "");
    }

    /**
     * Report event with callback
     */
    public void reportEvent(
            String eventName,
            JSONObject payload,
            final Listeners.SuccessListener<JSONObject> success,
            final Listeners.ErrorListener error) {
        long startTime = System.currentTimeMillis();

        String url = buildUrl(StringDecoder.decodeString(""));

        JSONObject postData = new JSONObject();
        try {
            // The event name is always added first, so even a null payload produces a body that
            // names the event.
            postData.put(StringDecoder.decodeString(""), eventName);

            // If payload exists, encrypt it
            if (payload != null) {
                // The payload is sent as an encrypted string, and the extra true flag marks the
                // body as carrying encrypted data.
                String encryptedData = AesCipher.INSTANCE.encrypt(payload.toString());
                postData.put(StringDecoder.decodeString(""), encryptedData);
                postData.put(StringDecoder.decodeString(""), true);
            }
        } catch (Exception e) {
            // Any failure, from encryption or from put, lands here, and the raw payload is added
            // in place of the encrypted one.
            e.printStackTrace();
            // Fall back to the unencrypted payload
            try {
                postData.put(StringDecoder.decodeString(""), payload);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // The log copy is built only when logging is on and a payload exists; it holds the
        // unencrypted payload, not the body being sent.
        if (AppCore.isLogEnabled() && payload != null) {
            try {
                // Wrap the event name and the raw payload for logging
                JSONObject logCopy = new JSONObject();
                logCopy.put(StringDecoder.decodeString(""), eventName);
                logCopy.put(StringDecoder.decodeString(""), payload);

                // Log the unencrypted data
                Logger2.debug(storageKey, StringDecoder.encodeString(logCopy.toString()));
            } catch (Exception ignored) {
            }
        }

        RequestRetryPolicy requestConfig = new RequestRetryPolicy(
                15000,
                1,
                1.0F);

        // The body is postData, which holds the encrypted form when encryption succeeded.
        ReportRequest request = getRequest()
                .url(url)
                .body(postData)
                .setRetryPolicy(requestConfig)
                .setListener(success)
                .setErrorListener(error)
                .setMethod(Request.Method.POST).build();

        request.execute();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1738923157280L) System.out.println(duration + "");
    }

    public void reportPayload(
            JSONObject payload,
            final Listeners.SuccessListener<JSONObject> success,
            final Listeners.ErrorListener error) {
        long startTime = System.currentTimeMillis();

        String url = buildUrl(StringDecoder.decodeString(""));
        JSONObject jsonObject = new JSONObject();
        try {
            // A true flag goes with the payload; a null payload leaves only the flag, because
            // org.json removes a key put with null.
            jsonObject.put(StringDecoder.decodeString(""), true);
            jsonObject.put(StringDecoder.decodeString(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The logged copy is the exact body sent, unlike reportEvent, which logs a separate plain
        // copy.
        Logger2.debug(storageKey, StringDecoder.encodeString(jsonObject.toString()));
        RequestRetryPolicy requestConfig = new RequestRetryPolicy(
                15000,
                1,
                1.0F);

        // Built the same way as the other two methods; only the path and the body differ.
        ReportRequest request = getRequest()
                .url(url)
                .body(jsonObject)
                .setRetryPolicy(requestConfig)
                .setListener(success)
                .setErrorListener(error)
                .setMethod(Request.Method.POST).build();
        request.execute();

        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1738923157280L) System.out.println(duration + "");
    }
}
