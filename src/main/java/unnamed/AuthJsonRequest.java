/*
 * Turns a server JSON envelope into listener callbacks for Volley. parseNetworkResponse turns the
 * raw bytes, decoded by ByteEncoder, into a JSONObject. Volley then calls deliverResponse, which
 * hands it to handleJsonResponse. That method compares the envelope's status field with resultCode
 * and sends either an inner object to the base listener or a YGServerError to the error path. The
 * constructor keeps requestBody with one key removed, and getHeaders sends that string as the only
 * header whenever it is non-empty.
 */
package unnamed;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.talratra.guang.base.net.YGServerError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthJsonRequest extends JsonRequestBase {
    public static final int CODE_ZERO = 0;
    public static final int CODE_NEGATIVE_ONE = -1;
    public static final int CODE_NEGATIVE_TWO = -2;
    public static final int CODE_NEGATIVE_THREE = -3;
    public static final int CODE_NEGATIVE_FOUR = -4;
    /**
     * Status value counted as success; any other value becomes a YGServerError carrying that value
     * and the envelope's message.
     */
    private int resultCode = 0;
    private String requestBody;
    public AuthJsonRequest(int method, String url, JSONObject jsonRequest, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Success defaults to a status of CODE_ZERO, that is 0.
        this(method, url, jsonRequest, requestBody, listener, errorListener, CODE_ZERO);
    }
    public AuthJsonRequest(int method, String url, JSONObject jsonRequest, String requestBody, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, int code) {
        super(method, url, jsonRequest, listener, errorListener);
        this.requestBody = requestBody;
        // If requestBody cannot be parsed as JSON, the exception is printed and the string is kept
        // as passed in.
        try {
            JSONObject tempJsonbody = new JSONObject(requestBody);
            if (tempJsonbody.has(StringDecoder.decodeString(""))) {
                tempJsonbody.remove(StringDecoder.decodeString(""));
                this.requestBody = tempJsonbody.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.resultCode = code;
    }
    @Override
    public void deliverResponse(Object response) {
        long startTime = System.currentTimeMillis();
        // Volley's success path runs through the envelope check rather than straight to the
        // listener.
        handleJsonResponse((JSONObject) response);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166027L) {
            System.out.println((endTime - startTime) + "");
        }
    }
    /**
     * 自定义统一处理返回结果的方法
     */
    public void handleJsonResponse(JSONObject response) {
        long startTime = System.currentTimeMillis();
        if (Logger2.isLoggable()) {
            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + response);
        }
        try {
            // optInt gives 0 for a missing or non-numeric field, so with the default resultCode of
            // 0 an envelope with no status counts as success.
            int code = response.optInt(StringDecoder.decodeString(""));
            //code == resultCode success
            if (code == resultCode) {
                String temp = response.optString(StringDecoder.decodeString(""));
                // optString gives "" for a missing field, so an absent payload, or one equal to
                // the decoded sentinel, delivers an empty JSONObject rather than null.
                if (!StringDecoder.decodeString("").equals(temp) && !"".equals(temp)) {
                    // optJSONObject gives null when the value is not an object, so the listener
                    // can receive null here.
                    JSONObject result = response.optJSONObject(StringDecoder.decodeString(""));
                    // Calls the base method directly; calling this class's deliverResponse would
                    // re-enter handleJsonResponse.
                    super.deliverResponse(result);
                } else {
                    super.deliverResponse(new JSONObject());
                }
            } else {//code != resultCode
                String msg = response.optString(StringDecoder.decodeString(""));
                YGServerError error = new YGServerError();
                error.setErrorCode(code);
                error.setMessage(msg);
                deliverError(error);
            }
        } catch (Exception e) {
            // Any exception in the block, including one thrown by the listener inside
            // super.deliverResponse, is reported as a ParseError that keeps the original stack
            // trace.
            if (Logger2.isLoggable())
                e.printStackTrace();
            ParseError parseError = new ParseError(e);
            parseError.setStackTrace(e.getStackTrace());
            deliverError(parseError);
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166027L) {
            System.out.println((endTime - startTime) + "");
        }
    }
    @Override
    public byte[] getBody() {
        long startTime = System.currentTimeMillis();
        byte[] result = super.getBody();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166027L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }
    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        long startTime = System.currentTimeMillis();
        Response<JSONObject> result = null;
        try {
            // The text comes from ByteEncoder rather than from a charset in the response headers.
            String jsonString = ByteEncoder.decodeBytes(response.data);
            JSONObject json = new JSONObject(jsonString);
            result = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // A decode or JSON failure becomes a Volley error response, so the request ends at the
            // error listener and handleJsonResponse never runs.
            result = Response.error(new ParseError(e));
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923166027L) {
                System.out.println((endTime - startTime) + "");
            }
            return result;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166027L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        long startTime = System.currentTimeMillis();
        // A non-empty body string returns a new map holding only that one header, so none of the
        // base headers are sent with it; a null or empty body falls back to super.getHeaders().
        if (!TextUtils.isEmpty(requestBody)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder.decodeString(""), requestBody);
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923166027L) {
                System.out.println((endTime - startTime) + "");
            }
            return params;
        }
        Map<String, String> param = super.getHeaders();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166027L) {
            System.out.println((endTime - startTime) + "");
        }
        return param;
    }
    @Override
    public String getBodyContentType() {
        long startTime = System.currentTimeMillis();
        String result = StringDecoder.decodeString("");
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923166027L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }
}
