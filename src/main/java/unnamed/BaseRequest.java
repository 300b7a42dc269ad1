/*
 * Captures what a request needs at build time and turns it into a Volley request. A subclass
 * builder collects values through the chained setters and build, and the constructor copies them
 * into final fields. execute then picks the body with getParams and the header token with getSign,
 * and queues what createRequest returns on the builder's queue.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * Base of the app's requests: what the builder gathered (method, url, params, body, listeners, retry policy, token).
 * By default it is sent as the Volley request {@link #createRequest} makes, on the builder's queue.
 */
public abstract class BaseRequest<R extends BaseRequest<R, T>, T> {
    protected final Context context;
    protected final RequestQueue queue;
    protected final int method;
    protected final String url;
    protected final JSONObject params;
    protected final Object data;
    protected final String token;
    protected final Listeners.SuccessListener<T> successListener;
    protected final Listeners.ErrorListener errorListener;
    protected final RequestRetryPolicy retryPolicy;
    /**
     * Always false; the builder has no setter for it.
     */
    protected final boolean shouldCache = false;
    /**
     * The only non-final field, so a subclass can count tries after construction. It starts at the
     * setRetries value, 0 by default.
     */
    protected int retryCount;

    /**
     * Values are copied once, so changing the builder afterwards does not affect this request.
     */
    protected BaseRequest(BaseBuilder<R, T> builder) {
        context = builder.context;
        queue = builder.queue;
        method = builder.method;
        url = builder.url;
        params = builder.params;
        data = builder.data;
        token = builder.token;
        successListener = builder.successListener;
        errorListener = builder.errorListener;
        retryPolicy = builder.retryPolicy;
        retryCount = builder.retryCount;
    }

    /** The Volley request to send; sign goes in its header, params in its body. */
    public abstract Request<?> createRequest(String sign, JSONObject params);

    /** The JSON to send: the body when it was given as JSON, else the params. */
    public JSONObject getParams() {
        // If setBody was given a JSONObject, that object is sent even when params were set. A
        // String body, or no body, sends params instead, which may be null.
        return data instanceof JSONObject ? (JSONObject) data : params;
    }

    /** The token for the request's header: the one given, else the device's signature. */
    public String getSign(boolean refresh) {
        // refresh=true always takes the device signature. With refresh=false, an empty or null
        // token also falls back to it.
        return !refresh && !TextUtils.isEmpty(token) ? token : DeviceInfoHelper.getSignature();
    }

    public void execute() {
        // Always sends with the stored token first (refresh=false).
        queue.add(createRequest(getSign(false), getParams()));
    }

    public abstract static class BaseBuilder<R extends BaseRequest<R, T>, T> {
        protected final Context context;
        protected final RequestQueue queue;
        /**
         * POST unless setMethod is called.
         */
        protected int method = Request.Method.POST;
        protected String url;
        protected JSONObject params;
        protected Object data;
        protected String token;
        protected Listeners.SuccessListener<T> successListener;
        protected Listeners.ErrorListener errorListener;
        protected RequestRetryPolicy retryPolicy;
        protected int retryCount;

        protected BaseBuilder(Context context, RequestQueue queue) {
            this.context = context;
            this.queue = queue;
        }

        public BaseBuilder<R, T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public BaseBuilder<R, T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public BaseBuilder<R, T> setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public BaseBuilder<R, T> setBody(Object data) {
            this.data = data;
            return this;
        }

        public BaseBuilder<R, T> setToken(String token) {
            this.token = token;
            return this;
        }

        public BaseBuilder<R, T> setSuccessListener(Listeners.SuccessListener<T> listener) {
            this.successListener = listener;
            return this;
        }

        public BaseBuilder<R, T> setErrorListener(Listeners.ErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public BaseBuilder<R, T> setRetryPolicy(RequestRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public BaseBuilder<R, T> setRetries(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        /**
         * Returns the raw type, so callers cast the result to the concrete request.
         */
        public abstract BaseRequest build();

        public BaseRequest create() {
            return build();
        }
    }
}
