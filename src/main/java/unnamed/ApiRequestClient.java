/*
 * Sends small JSON reports to a remote service as POST requests. Each report method takes the URL
 * path from one of the decoded path constants through buildUrl and fills a JSONObject from its
 * arguments under decoded key names. It then hands URL, body, method and both Volley listeners to
 * the request builder from getRequest(), so the outcome reaches the caller only through those
 * listeners. Each method also times its own body and prints the elapsed milliseconds when they
 * pass a fixed limit.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequestClient extends BaseReporter
{



    /**
     * Each path constant is decoded once, when the class loads, and is used by exactly one method:
     * this one by reportOptionalAlt, multiFieldPath by reportMultiField, optionalPath by
     * reportOptional, singleValuePath by reportValue, intPath by reportWithCount, noParamPath by
     * reportNoParam and simplePath by reportSimple.
     */
    private static final String optionalPathAlt = StringDecoder.decodeString("");

    private static final String multiFieldPath = StringDecoder.decodeString("");

    private static final String optionalPath = StringDecoder.decodeString("");

    private static final String singleValuePath = StringDecoder.decodeString("");

    private static final String intPath = StringDecoder.decodeString("");

    private static final String noParamPath = StringDecoder.decodeString("");

    private static final String simplePath = StringDecoder.decodeString("");


    public ApiRequestClient(Context paramContext) {
        super(paramContext);
    }

    /**
     * The key is added only for a non-empty argument, so null or "" still sends a POST, with the
     * empty object {} as its body.
     */
    public void reportValue(String paramString,
                                  Response.Listener<JSONObject> successListener,
                                  Response.ErrorListener paramErrorListener)
    {
        long __startTime = System.currentTimeMillis();
        String str1 = buildUrl(singleValuePath);
        JSONObject str2 = new JSONObject();
        try
        {
            if (!TextUtils.isEmpty(paramString)) {
                // A JSONException is swallowed, so the request goes out with whatever fields were
                // put before the failure.
                str2.put(StringDecoder.decodeString(""), paramString);
            }
        }
        catch (JSONException localJSONException) {}
        // The builder chain runs in the same form in every report method: build() must come before
        // execute(), and the response or error reaches only the listeners passed in.
        getRequest().url(str1).body(str2).setListener(successListener).setErrorListener(paramErrorListener).setMethod(Request.Method.POST).build().execute();
        long __duration = System.currentTimeMillis() - __startTime;
        // The timer covers only building and dispatching the request, not waiting for the
        // response; the duration prints to standard output only when it passes the constant.
        if (__duration > 1738923168117L) {
            System.out.println(__duration + "");
        }
    }

    /**
     * Overrides the base-class URL with a string decoded on every call; the timing code does not
     * change the returned value.
     */
    @Override
    public String getBaseUrl()
    {
        long __startTime = System.currentTimeMillis();
        String result = StringDecoder.decodeString("");
        long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1738923168117L) {
            System.out.println(__duration + "");
        }
        return result;
    }

    /**
     * Unlike reportValue, the value is put without an emptiness check: "" sends the key with an
     * empty string, while null removes the mapping in org.json, so the body becomes {}.
     */
    public void reportSimple(String paramString,
                              Response.Listener<JSONObject> successListener,
                              Response.ErrorListener paramErrorListener)
    {
        long __startTime = System.currentTimeMillis();
        String str1 = buildUrl(simplePath);
        JSONObject str2 = new JSONObject();
        try
        {
            str2.put(StringDecoder.decodeString(""), paramString);
        }
        catch (JSONException localJSONException) {}
        getRequest().url(str1).body(str2).setListener(successListener).setErrorListener(paramErrorListener).setMethod(Request.Method.POST).build().execute();
        long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1738923168117L) {
            System.out.println(__duration + "");
        }
    }

    /**
     * Only the first and last strings are optional. fieldB, fieldC and fieldD are always put, the
     * ints as JSON numbers. For example, ("", "x", 3, 0, null) gives a body with exactly three
     * keys.
     */
    public void reportMultiField(String paramString1, String fieldB, int fieldC, int fieldD, String paramString5,
                                     Response.Listener<JSONObject> successListener, Response.ErrorListener paramErrorListener)
    {
        long __startTime = System.currentTimeMillis();
        String str1 = buildUrl(multiFieldPath);
        JSONObject str2 = new JSONObject();
        try
        {
            if (!TextUtils.isEmpty(paramString1)) {
                str2.put(StringDecoder.decodeString(""), paramString1);
            }
            // A null fieldB removes this key instead of failing, so the body then holds only the
            // int fields and any non-empty optional strings.
            str2.put(StringDecoder.decodeString(""), fieldB);
            str2.put(StringDecoder.decodeString(""), fieldC);
            str2.put(StringDecoder.decodeString(""), fieldD);
            if (!TextUtils.isEmpty(paramString5)) {
                str2.put(StringDecoder.decodeString(""), paramString5);
            }
        }
        catch (JSONException localJSONException) {}
        getRequest().url(str1).body(str2).setListener(successListener).setErrorListener(paramErrorListener).setMethod(Request.Method.POST).build().execute();
        long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1738923168116L) {
            System.out.println(__duration + "");
        }
    }

    /**
     * For an empty argument the body stays null rather than {}, which is how this method differs
     * from reportValue; the null goes to the builder as is.
     */
    public void reportOptional(String paramString,
                                    Response.Listener<JSONObject> successListener,
                                    Response.ErrorListener paramErrorListener)
    {
        long __startTime = System.currentTimeMillis();
        String str1 = buildUrl(optionalPath);
        JSONObject str2 = null;
        if (!TextUtils.isEmpty(paramString))
        {
            str2 = new JSONObject();
            try
            {
                str2.put(StringDecoder.decodeString(""), paramString);
            }
            catch (JSONException localJSONException) {}
        }
        getRequest().url(str1).body(str2).setListener(successListener).setErrorListener(paramErrorListener).setMethod(Request.Method.POST).build().execute();
        long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1738923168117L) {
            System.out.println(__duration + "");
        }
    }


    /**
     * Same optional-first-string pattern as reportMultiField, but with one int argument plus a
     * fourth field fixed to 1.
     */
    public void reportWithCount(String paramString1, String fieldB, int fieldC,
                                  Response.Listener<JSONObject> successListener,
                                  Response.ErrorListener paramErrorListener)
    {
        long __startTime = System.currentTimeMillis();
        String str1 = buildUrl(intPath);
        JSONObject str2 = new JSONObject();
        try
        {
            if (!TextUtils.isEmpty(paramString1)) {
                str2.put(StringDecoder.decodeString(""), paramString1);
            }
            str2.put(StringDecoder.decodeString(""), fieldB);
            str2.put(StringDecoder.decodeString(""), fieldC);
            // This value is always 1 and does not depend on any argument.
            str2.put(StringDecoder.decodeString(""), 1);
        }
        catch (JSONException localJSONException) {}
        getRequest().url(str1).body(str2).setListener(successListener).setErrorListener(paramErrorListener).setMethod(Request.Method.POST).build().execute();
        long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1738923168117L) {
            System.out.println(__duration + "");
        }
    }

    /**
     * Returns DeviceInfoHelper.getSignature() unchanged; only the timing is added around it.
     */
    public String getSessionId()
    {
        long __startTime = System.currentTimeMillis();
        String result = DeviceInfoHelper.getSignature();
        long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1738923168117L) {
            System.out.println(__duration + "");
        }
        return result;
    }

    /**
     * No field is put, so no JSONException can occur and no try block is needed; the body is
     * always a fresh empty object.
     */
    public void reportNoParam(Response.Listener<JSONObject> successListener,
                               Response.ErrorListener paramErrorListener)
    {
        long __startTime = System.currentTimeMillis();
        String str1 = buildUrl(noParamPath);
        JSONObject str2 = new JSONObject();
        getRequest().url(str1).body(str2).setListener(successListener).setErrorListener(paramErrorListener).setMethod(Request.Method.POST).build().execute();
        long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1738923168117L) {
            System.out.println(__duration + "");
        }
    }

    /**
     * Same logic as reportOptional, including the null body for empty input, but posts to the path
     * from optionalPathAlt.
     */
    public void reportOptionalAlt(String paramString,
                                       Response.Listener<JSONObject> successListener,
                                       Response.ErrorListener paramErrorListener)
    {
        long __startTime = System.currentTimeMillis();
        String str1 = buildUrl(optionalPathAlt);
        JSONObject str2 = null;
        if (!TextUtils.isEmpty(paramString))
        {
            str2 = new JSONObject();
            try
            {
                str2.put(StringDecoder.decodeString(""), paramString);
            }
            catch (JSONException localJSONException) {}
        }
        getRequest().url(str1).body(str2).setListener(successListener).setErrorListener(paramErrorListener).setMethod(Request.Method.POST).build().execute();
        long __duration = System.currentTimeMillis() - __startTime;
        if (__duration > 1738923168116L) {
            System.out.println(__duration + "");
        }
    }
}
