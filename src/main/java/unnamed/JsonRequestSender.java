/*
 * Builds and queues Volley JSON requests whose route string carries device details, a timestamp
 * and an encoded copy of them. Callers start with create(context), which takes the queue from
 * RequestConfig, set fields on the returned RequestBuilder, call build(), and then call sendPlain
 * or sendEncrypted. Each send builds the route with encryptBody, wraps the body with buildParams
 * and adds the request to the queue. Volley later calls handleResponse or onRequestError, which
 * log the request details and pass the result on to the caller's listener when one was set.
 */
package unnamed;

import com.android.volley.Response;
import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestSender {
    public static final String LOG_TAG = StringDecoder.decodeString("");
    public JSONObject jsonObject;
    public JSONArray jsonArray;
    /**
     * Comes from the builder's url, which build() refuses to leave null; an empty string still
     * passes.
     */
    @NonNull
    public String baseUrl;
    public Response.Listener<JSONObject> responseCallback;
    public Response.ErrorListener errorCallback;
    public Context context;
    public RequestRetryPolicy retryPolicy;
    public RequestQueue requestQueue;
    public int httpMethod;
    public int timeoutMs;

    /**
     * Copies each builder field through its static getter and does no checking of its own, so
     * building through build() is what guarantees a non-null url and jsonObject.
     */
    public JsonRequestSender(RequestBuilder rb) {
        this.jsonObject = RequestBuilder.getJsonObject(rb);
        this.jsonArray = RequestBuilder.getJsonArray(rb);
        this.baseUrl = RequestBuilder.getUrl(rb);
        this.responseCallback = RequestBuilder.getResponseCallback(rb);
        this.errorCallback = RequestBuilder.getErrorCallback(rb);
        this.context = RequestBuilder.getContext(rb);
        this.retryPolicy = RequestBuilder.getRetryPolicy(rb);
        this.requestQueue = RequestBuilder.getRequestQueue(rb);
        this.httpMethod = RequestBuilder.getRetryCount(rb);
        this.timeoutMs = RequestBuilder.getHttpMethod(rb);
    }

    /**
     * Volley calls this on failure through the lambda in buildRequest; the request details and
     * error message are logged first, then the caller's error listener runs if one was set.
     */
    private void onRequestError(String apiRoute, VolleyError error) {

        Logger2.log(LOG_TAG, StringDecoder.decodeString(""));
        Logger2.log(LOG_TAG, StringDecoder.decodeString(""));
        Logger2.log(LOG_TAG, StringDecoder.decodeString("") + httpMethod);
        Logger2.log(LOG_TAG, StringDecoder.decodeString("") + baseUrl);
        Logger2.log(LOG_TAG, StringDecoder.decodeString("") + (jsonObject != null ? jsonObject.toString() : ""));
        Logger2.log(LOG_TAG, StringDecoder.decodeString("") + apiRoute);
        Logger2.log(LOG_TAG, StringDecoder.decodeString("") + (error != null ? error.getMessage() : ""));
        Logger2.log(LOG_TAG, StringDecoder.decodeString(""));

        if (errorCallback != null) {
            errorCallback.onErrorResponse(error);
        }
    }


    /**
     * The queue comes from RequestConfig for this context, so every sender built this way adds to
     * that queue rather than to one it owns.
     */
    public static RequestBuilder create(Context context) {

        RequestQueue requestQueue = RequestConfig.getRequestQueue(context);

        return RequestBuilder.create(context, requestQueue);
    }

    /**
     * Mirrors onRequestError: logs the request details and the response, treating a null response
     * as an empty string, and only then hands the response to the caller's listener.
     */
    private void handleResponse(String apiRoute, JSONObject response) {
        Logger2.log(LOG_TAG, StringDecoder.decodeString(""));
        Logger2.log(LOG_TAG, StringDecoder.decodeString(""));
        Logger2.log(LOG_TAG, StringDecoder.decodeString("") + httpMethod);
        Logger2.log(LOG_TAG, StringDecoder.decodeString("") + baseUrl);
        Logger2.log(LOG_TAG, StringDecoder.decodeString("") + (jsonObject != null ? jsonObject.toString() : ""));
        Logger2.log(LOG_TAG, StringDecoder.decodeString("") + apiRoute);
        Logger2.log(LOG_TAG, StringDecoder.decodeString("") + (response != null ? response.toString() : ""));
        Logger2.log(LOG_TAG, StringDecoder.decodeString(""));

        if (responseCallback != null) {
            responseCallback.onResponse(response);
        }
    }

    /**
     * Both lambdas capture apiRoute, so the log lines written when a response or error arrives
     * name the same route the request was built with.
     */
    public Request<?> buildRequest(String apiRoute, JSONObject params) {

        AuthJsonRequest jsonRequest = new AuthJsonRequest(
                httpMethod,
                baseUrl,
                params,
                apiRoute,
                response -> handleResponse(apiRoute, response),
                error -> onRequestError(apiRoute, error),
                timeoutMs
        );
        // A policy set on the builder is used as given; without one, a new RequestRetryPolicy with
        // fixed arguments is made for each request.
        if (retryPolicy != null) {
            jsonRequest.setRetryPolicy(retryPolicy);
        } else {
            jsonRequest.setRetryPolicy(new RequestRetryPolicy(10000, 1, 1f));
        }

        Logger2.log(LOG_TAG, StringDecoder.decodeString(""));
        Logger2.log(LOG_TAG, StringDecoder.decodeString(""));
        Logger2.log(LOG_TAG, StringDecoder.decodeString("") + httpMethod);
        Logger2.log(LOG_TAG, StringDecoder.decodeString("") + baseUrl);
        // Logs the array whenever it is non-null, even if it is empty; buildParams only sends an
        // array with at least one element, so an empty array is logged while the object is what
        // gets sent.
        if (jsonArray != null) {
            Logger2.log(LOG_TAG, StringDecoder.decodeString("") + jsonArray.toString());
        } else {
            Logger2.log(LOG_TAG, StringDecoder.decodeString("") + (jsonObject != null ? jsonObject.toString() : ""));
        }
        Logger2.log(LOG_TAG, StringDecoder.decodeString("") + apiRoute);
        Logger2.log(LOG_TAG, StringDecoder.decodeString(""));

        return jsonRequest;
    }

    /**
     * Same steps as sendEncrypted, but encryptBody runs with false, so Convert.encodeJson is used
     * instead of Convert.encryptJson.
     */
    public final void sendPlain() {
        try {
            String apiRoute = encryptBody(false);
            JSONObject bodyJson = buildParams();

            Request<?> request = buildRequest(apiRoute, bodyJson);
            requestQueue.add(request);

        } catch (JSONException e) {
            // On a JSONException nothing is queued and neither listener is called, so the caller
            // gets no callback for this send.
            e.printStackTrace();
        }
    }

    public final void sendEncrypted() {
        try {
            String apiRoute = encryptBody(true);
            JSONObject bodyJson = buildParams();

            Request<?> request = buildRequest(apiRoute, bodyJson);
            requestQueue.add(request);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty array wins over the object: with an array of length 0 and an object {a:1}, the
     * object goes through wrapInData. When the sender came from build(), jsonObject is at least an
     * empty object.
     */
    public JSONObject buildParams() {
        if (jsonArray != null && jsonArray.length() > 0) {
            return DeviceInfoHelper.wrapArray(jsonArray);
        } else {
            return DeviceInfoHelper.wrapInData(jsonObject);
        }
    }

    /**
     * The returned string is the signed JSON text that buildRequest receives as apiRoute; encrypt
     * only chooses which Convert method encodes the object.
     */
    public String encryptBody(boolean encrypt) throws JSONException {

        JSONObject combined = DeviceInfoHelper.buildDeviceInfo(context);
        // The timestamp goes in before encoding, so it is part of the encoded value and makes it
        // differ from call to call.
        combined.put(StringDecoder.decodeString(""), System.currentTimeMillis());

        String encoded = encrypt ? Convert.encryptJson(combined) : Convert.encodeJson(combined);
        // The encoded value is put into the same object next to the fields it was built from, so
        // the returned JSON holds both.
        combined.put(StringDecoder.decodeString(""), encoded);

        // Signing comes last, so the signer sees the finished object, encoded field included.
        RequestSigner.signRequest(combined);

        return combined.toString();
    }


    /**
     * Collects the settings for one sender through chained setters, each of which returns this;
     * context and queue can only be set through create.
     */
    public static class RequestBuilder {
        private Context context;
        private RequestRetryPolicy retryPolicy;
        private RequestQueue requestQueue;
        /**
         * Defaults of 1 and 0 apply when setRetryCount or setHttpMethod is never called.
         */
        private int retryCount = 1;
        private Response.ErrorListener errorCallback;
        private int httpMethod = 0;

        private JSONArray jsonArray;
        private String url;
        private JSONObject jsonObject;
        private Response.Listener<JSONObject> responseCallback;

        private RequestBuilder(Context context) {
            this.context = context;
        }

        /**
         * These static getters let the outer constructor read the builder's private fields.
         */
        public static Context getContext(RequestBuilder rb) {
            return rb.context;
        }

        public static int getRetryCount(RequestBuilder rb) {
            return rb.retryCount;
        }

        public static String getUrl(RequestBuilder rb) {
            return rb.url;
        }

        public static Response.ErrorListener getErrorCallback(RequestBuilder rb) {
            return rb.errorCallback;
        }

        public static JSONArray getJsonArray(RequestBuilder rb) {
            return rb.jsonArray;
        }

        public static int getHttpMethod(RequestBuilder rb) {
            return rb.httpMethod;
        }

        public static RequestQueue getRequestQueue(RequestBuilder rb) {
            return rb.requestQueue;
        }

        public static RequestRetryPolicy getRetryPolicy(RequestBuilder rb) {
            return rb.retryPolicy;
        }

        public static RequestBuilder create(Context context, RequestQueue requestQueue) {
            RequestBuilder rb = new RequestBuilder(context);
            rb.requestQueue = requestQueue;
            return rb;
        }

        public static JSONObject getJsonObject(RequestBuilder rb) {
            return rb.jsonObject;
        }

        public static Response.Listener<JSONObject> getResponseCallback(RequestBuilder rb) {
            return rb.responseCallback;
        }

        public RequestBuilder setRetryPolicy(RequestRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public RequestBuilder setErrorCallback(Response.ErrorListener errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public RequestBuilder setHttpMethod(int httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public RequestBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public RequestBuilder setJsonArray(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new sender, and all of them share this
         * builder's jsonObject, which is filled in on the first call if it was null.
         */
        public JsonRequestSender build() {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            // Only a null url is rejected, with an IllegalArgumentException; no check is made on
            // any other field.
            if (url == null) {
                throw new IllegalArgumentException(StringDecoder.decodeString(""));
            }
            return new JsonRequestSender(this);
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder setJsonObject(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
            return this;
        }

        public RequestBuilder setResponseCallback(Response.Listener<JSONObject> responseCallback) {
            this.responseCallback = responseCallback;
            return this;
        }
    }
}
