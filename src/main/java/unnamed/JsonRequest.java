/*
 * Sends one HTTP request through OkHttp for a Volley-style request object and delivers the parsed
 * JSON to Volley listeners. The builder's flags fix, per request, whether the body and response
 * pass through Convert and ByteEncoder, whether the body is the raw JSON parameters, and whether a
 * signature header is sent. execute moves sendRequest off the main thread; sendRequest then builds
 * body, headers and retry tags and enqueues the call. The OkHttp callback runs parseResponse,
 * which posts success through BackgroundExecutor or reports the server code as an error.
 * buildListeners wraps the inherited listeners so that each result is logged with the time elapsed
 * since the request started.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.convert.Convert;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

/**
 * Request whose configuration flags are final and copied from its Builder at construction, so one
 * instance always encodes and decodes the same way; T is the type handed to the success listener,
 * produced by an unchecked cast of a JSONObject.
 */
public class JsonRequest<T> extends BaseRequest<JsonRequest<T>, T> {

    /**
     * When false, the outgoing text goes through Convert.encode and the response text through
     * Convert.decode; when true, both are left as they are.
     */
    public final boolean plainBody;
    /**
     * When true, sendRequest still computes the signature but leaves out the header that carries
     * it.
     */
    public final boolean unsigned;
    /**
     * Listener taken from the Builder's setListener; delivery in this class goes through the
     * inherited successListener and errorListener instead.
     */
    public final com.android.volley.Response.Listener<T> listener;
    /**
     * When true, the response bytes go through ByteEncoder.decodeBytes, the outgoing text through
     * ByteEncoder.encode, and one extra header is added.
     */
    public final boolean encodeBytes;
    /**
     * When true, the request body is this.params serialized as-is, skipping Convert and
     * ByteEncoder; response decoding still follows plainBody and encodeBytes.
     */
    public final boolean jsonBody;


    /**
     * Reads each flag through the Builder's static getters; the Builder has no setter to clear a
     * flag, so a flag left unset stays false.
     */
    public JsonRequest(Builder<T, ?> builder) {
        super(builder);
        plainBody = Builder.getPlainBody(builder);
        unsigned = Builder.getUnsigned(builder);
        jsonBody = Builder.getJsonBody(builder);
        encodeBytes = Builder.getEncodeBytes(builder);
        listener = Builder.getListener(builder);
    }

    /**
     * Runs on whichever thread invokes the wrapped listener, and logs only when Logger2 is
     * enabled. The elapsed time is measured against mills, a SystemClock.elapsedRealtime reading
     * taken in buildListeners, so both values share one clock. The cast to T is unchecked and
     * cannot fail at this point because of erasure; a wrong type only shows up inside the
     * listener. Nothing is delivered if the inherited successListener is null.
     */
    private void deliverSuccess(long mills, String tag, String sign, final Object response) {
        long start = System.currentTimeMillis();
        if ((Logger2.isEnabled())) {
            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            Logger2.log(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + (SystemClock.elapsedRealtime() - mills));

            Logger2.log(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + method + StringDecoder.decodeString("") + tag);

            Logger2.log(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + url);

            Logger2.log(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + (params != null ? params.toString() : ""));

            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + sign);

            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") +
                    (response != null ? response.toString() : ""));

            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }

        if (successListener != null) {
            successListener.onResponse((T) response);
        }

        long endTime = System.currentTimeMillis();
        long cosTime = endTime - start;
        if (cosTime > 1738923166032L) {
            System.out.println(cosTime + "");
        }
    }

    /**
     * Error twin of deliverSuccess: it writes the same log block, with the error's message in
     * place of the response, then forwards the error unchanged to the inherited errorListener if
     * there is one.
     */
    private void deliverError(long mills, String tag, String sign, VolleyError error) {
        long start = System.currentTimeMillis();
        if ((Logger2.isEnabled())) {
            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            Logger2.log(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + (SystemClock.elapsedRealtime() - mills));

            Logger2.log(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + method +
                            StringDecoder.decodeString("") + tag);

            Logger2.log(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + url);

            Logger2.log(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + (params != null ? params.toString() : ""));

            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + sign);

            Logger2.log(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + (error != null ? error.getMessage() : ""));

            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }

        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
        long endTime = System.currentTimeMillis();
        long cosTime = endTime - start;
        if (cosTime > 1738923166032L) {
            System.out.println(cosTime + "");
        }
    }

    /**
     * Static accessor for a request's raw inherited errorListener; the OkHttp callback uses it to
     * reach the outer instance's field rather than the logging wrapper held in its local variable.
     */
    public static ErrorListener getErrorListener(JsonRequest mJsonRequest) {
        long start = System.currentTimeMillis();
        ErrorListener stockListener = mJsonRequest.errorListener;
        long endTime = System.currentTimeMillis();
        long cosTime = endTime - start;
        if (cosTime > 1738923166032L) {
            System.out.println(cosTime + "");
        }
        return stockListener;
    }

    @Override
    public Request<?> createRequest(String sign, JSONObject plainBody) {
        long start = System.currentTimeMillis();
        JsonRequestBase jsonRequestBase = new JsonRequestBase(method, url, getParams(), null, errorListener);
        long endTime = System.currentTimeMillis();
        long cosTime = endTime - start;
        if (cosTime > 1738923166032L) {
            System.out.println(cosTime + "");
        }
        return jsonRequestBase;
    }

    @Override
    public void execute() {
        final long mills = System.currentTimeMillis();
        if (Looper.myLooper() != null && (Looper.myLooper() == Looper.getMainLooper())) {
            TaskExecutor.execute(this::sendRequest);
        } else {
            this.sendRequest();
        }
        long endTime = System.currentTimeMillis();
        long cosTime = endTime - mills;
        if (cosTime > 1738923166032L) {
            System.out.println(cosTime + "");
        }

    }

    /**
     * Reads the body once: either the raw bytes are decoded with ByteEncoder, or the body is read
     * as a string, and then Convert.decode is applied unless plainBody is set. org.json's optInt
     * returns 0 when the code field is missing or not numeric, so such a response counts as
     * success. For example, if the data field holds a JSONArray rather than an object, result is
     * the whole top-level JSONObject. Success is posted to BackgroundExecutor rather than called
     * directly; a nonzero code goes to HttpClient.handleResponseError together with the message
     * field. A parse failure throws to the caller. The plainBody argument is not read here.
     */
    public void parseResponse(@NonNull ResponseBody body,
                              JSONObject plainBody,
                              Listener<T> successListener,
                              ErrorListener errorListener) throws Throwable {
        long start = System.currentTimeMillis();
        String text = encodeBytes ? ByteEncoder.decodeBytes(body.bytes()) : body.string();
        if (!this.plainBody) {
            text = Convert.decode(text);
        }
        JSONObject json = new JSONObject(text);
        int code = json.optInt(StringDecoder.decodeString(""));
        if (code == 0) {
            Object data = json.opt(StringDecoder.decodeString(""));
            T result = (T) (data instanceof JSONObject ? data : json);
            BackgroundExecutor.post(() -> successListener.onResponse(result));
        } else {
            HttpClient.handleResponseError(errorListener, code, json.optString(StringDecoder.decodeString("")));
        }
        long endTime = System.currentTimeMillis();
        long cosTime = endTime - start;
        if (cosTime > 1738923166032L) {
            System.out.println(cosTime + "");
        }
    }

    /**
     * Here method is the OkHttp method-name string and shadows the int field this.method, which
     * the log line prints beside it. The mills timestamp is taken once, at build time, so the
     * reported durations cover the whole request, including queueing and network.
     */
    public Pair<Listener<T>, ErrorListener> buildListeners(String sign, String method) {
        long start = System.currentTimeMillis();
        final long mills = SystemClock.elapsedRealtime();

        final Listener<T> successListener = (response) ->
                deliverSuccess(mills, method, sign, response);

        final ErrorListener errorListener = (error) ->
                deliverError(mills, method, sign, error);

        if (Logger2.isEnabled()) {

            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            Logger2.log(StringDecoder.decodeString(""),
                    StringDecoder.decodeString("") + this.method + StringDecoder.decodeString("") + method);

            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + url);

            if (data != null) {
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + data.toString());
            } else {
                Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") +
                        (params != null ? params.toString() : ""));
            }

            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + sign);

            Logger2.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        // The returned pair is the only path to the logging wrappers; sendRequest hands them to
        // the OkHttp callback.
        Pair<Listener<T>, ErrorListener> mSuccessListenerErrorListenerPair = new Pair<>(successListener, errorListener);
        long endTime = System.currentTimeMillis();
        long cosTime = endTime - start;
        if (cosTime > 1738923166032L) {
            System.out.println(cosTime + "");
        }
        return mSuccessListenerErrorListenerPair;
    }

    @WorkerThread
    public void sendRequest() {
        long start = System.currentTimeMillis();
        try {
            String sign = getSign(false);
            // The tag string becomes both the OkHttp method name and the label used in the logs.
            final String tag = HttpClient.getMethodName(method);

            final Pair<Listener<T>, ErrorListener> listenerPair = buildListeners(sign, tag);
            Listener<T> successListener = listenerPair.first;
            final ErrorListener errorListener = listenerPair.second;

            // jsonBody requests send this.params exactly as set on the builder, while all others
            // send getParams(), whose content is defined in BaseRequest.
            final JSONObject params = this.jsonBody ? this.params : this.getParams();

            final okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
            // OkHttp requires a body for POST, PUT and PATCH and rejects one for GET and HEAD, so
            // only these three cases build a body and every other method passes null.
            switch (method) {
                case Request.Method.PUT:
                case Request.Method.PATCH:
                case Request.Method.POST:
                    final MediaType mediaType = MediaType.parse(StringDecoder.decodeString(""));
                    final RequestBody requestBody;
                    if (jsonBody) {
                        requestBody = RequestBody.create(mediaType, params.toString());
                        builder.method(tag, requestBody);
                    } else {
                        String text;
                        // Example with params {"a":1}, plainBody false and encodeBytes true: text
                        // becomes Convert.encode of "{\"a\":1}", and its UTF-8 bytes are passed
                        // through ByteEncoder.encode before being wrapped in the body.
                        if (plainBody) {
                            text = params.toString();
                        } else {
                            text = Convert.encode(params.toString());
                        }
                        requestBody = encodeBytes
                                ? RequestBody.create(mediaType, ByteEncoder.encode(text.getBytes(StandardCharsets.UTF_8)))
                                : RequestBody.create(mediaType, text);
                        builder.method(tag, requestBody);
                    }
                    break;
                default:
                    builder.method(tag, null);
                    break;
            }
            // Two fixed headers are always sent; later headers are appended to the same builder.
            final Headers.Builder headerBuilder = new Headers.Builder()
                    .add(StringDecoder.decodeString(""), StringDecoder.decodeString(""))
                    .add(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            if (!unsigned) {
                // addUnsafeNonAscii is used because OkHttp's add throws on non-ASCII header
                // values, which a signature might contain.
                headerBuilder.addUnsafeNonAscii(StringDecoder.decodeString(""), sign);
            }

            if (encodeBytes) {
                headerBuilder.add(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            }

            // Retry metadata travels as typed tags on the OkHttp request, presumably for
            // HttpClient's client to read. For example, getMaxRetries() of 3 adds RetryTag(3),
            // while 0 adds no RetryTag.
            if (retryPolicy != null) {
                if (retryPolicy.getMaxRetries() > 0) {
                    builder.tag(HttpClient.RetryTag.class, new HttpClient.RetryTag(retryPolicy.getMaxRetries()));
                }

                // actionId defaults to 1 and keeps that value if the reflective read throws, so
                // RequestInfoTag is still added then. A field that exists but holds null skips the
                // tag, as does a value of 0 or below.
                Integer actionId = 1;
                try {
                    actionId = ReflectUtils.reflect(retryPolicy)
                            .field(StringDecoder.decodeString("")).get();
                } catch (Throwable e) {

                }
                if (actionId != null && actionId > 0) {
                    builder.tag(HttpClient.RequestInfoTag.class, new HttpClient.RequestInfoTag(actionId, retryPolicy.getRequestInfo()));
                }
            }

            // headers() replaces any headers already on the OkHttp builder with this set.
            builder.headers(headerBuilder.build());

            final JSONObject requestBody = params;

            HttpClient.getClient()
                    .newCall(builder.build())
                    .enqueue(new Callback() {

                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {
                            long start = System.currentTimeMillis();
                            HttpClient.handleError(errorListener, e);
                            long endTime = System.currentTimeMillis();
                            long cosTime = endTime - start;
                            if (cosTime > 1738923166031L) {
                                System.out.println(cosTime + "");
                            }
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            long start = System.currentTimeMillis();
                            // A missing body is reported as code -1 without calling parseResponse.
                            if (response.body() == null) {
                                HttpClient.handleResponseError(errorListener, -1, StringDecoder.decodeString(""));
                                long endTime = System.currentTimeMillis();
                                long cosTime = endTime - start;
                                if (cosTime > 1738923166031L) {
                                    System.out.println(cosTime + "");
                                }
                                return;
                            }
                            try {
                                // Any throw while parsing, including a JSON syntax error or a
                                // failure in Convert.decode, is routed to the request's raw
                                // errorListener through getErrorListener, so it skips the logging
                                // done by deliverError.
                                parseResponse(response.body(), requestBody, successListener, errorListener);
                            } catch (Throwable e) {
                                HttpClient.handleError(getErrorListener(JsonRequest.this), e);
                            }
                            long endTime = System.currentTimeMillis();
                            long cosTime = endTime - start;
                            if (cosTime > 1738923166031L) {
                                System.out.println(cosTime + "");
                            }
                        }
                    });
        } catch (Throwable e) {
            HttpClient.handleError(errorListener, e);
        }
        long endTime = System.currentTimeMillis();
        long cosTime = endTime - start;
        if (cosTime > 1738923166032L) {
            System.out.println(cosTime + "");
        }
    }

    /**
     * Self-typed builder: B is the concrete subclass, so each setter's unchecked cast to B keeps
     * chained calls on the subclass type. Flags start false and each setter can only turn one on.
     */
    public static abstract class Builder<T, B extends Builder<T, B>> extends BaseBuilder<JsonRequest<T>, T> {
        private boolean plainBody = false;
        private boolean unsigned = false;
        private boolean encodeBytes = false;
        private boolean jsonBody = false;
        private Listener<T> listener;


        /**
         * Static getters read the private flags for the JsonRequest constructor; they take a raw
         * Builder, so the generic types are not checked.
         */
        public static boolean getJsonBody(Builder builder) {
            long start = System.currentTimeMillis();
            boolean jsonBody = builder.jsonBody;
            long endTime = System.currentTimeMillis();
            long cosTime = endTime - start;
            if (cosTime > 1738923166031L) {
                System.out.println(cosTime + "");
            }
            return jsonBody;
        }

        public static boolean getUnsigned(Builder builder) {
            long start = System.currentTimeMillis();
            boolean unsigned = builder.unsigned;
            long endTime = System.currentTimeMillis();
            long cosTime = endTime - start;
            if (cosTime > 1738923166031L) {
                System.out.println(cosTime + "");
            }
            return unsigned;
        }

        public static Listener getListener(Builder builder) {
            long start = System.currentTimeMillis();
            Listener listener = builder.listener;
            long endTime = System.currentTimeMillis();
            long cosTime = endTime - start;
            if (cosTime > 1738923166031L) {
                System.out.println(cosTime + "");
            }
            return listener;
        }

        public static boolean getEncodeBytes(Builder builder) {
            long start = System.currentTimeMillis();
            boolean encodeBytes = builder.encodeBytes;
            long endTime = System.currentTimeMillis();
            long cosTime = endTime - start;
            if (cosTime > 1738923166031L) {
                System.out.println(cosTime + "");
            }
            return encodeBytes;
        }

        public static boolean getPlainBody(Builder builder) {
            long start = System.currentTimeMillis();
            boolean plainBody = builder.plainBody;
            long endTime = System.currentTimeMillis();
            long cosTime = endTime - start;
            if (cosTime > 1738923166031L) {
                System.out.println(cosTime + "");
            }
            return plainBody;
        }

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @SuppressWarnings("unchecked")
        public B setListener(Listener<T> listener) {
            long start = System.currentTimeMillis();
            this.listener = listener;
            long endTime = System.currentTimeMillis();
            long cosTime = endTime - start;
            if (cosTime > 1738923166031L) {
                System.out.println(cosTime + "");
            }
            return (B) this;
        }

        /**
         * Run before building: a missing params object becomes an empty JSONObject, so later
         * getParams() and toString() calls have something to read, and a null url stops the build
         * with IllegalArgumentException.
         */
        public void validate() {
            long start = System.currentTimeMillis();
            if (params == null) {
                this.params = new JSONObject();
            }

            if (url == null) {
                IllegalArgumentException mIllegalArgumentException = new IllegalArgumentException(StringDecoder.decodeString(""));
                long endTime = System.currentTimeMillis();
                long cosTime = endTime - start;
                if (cosTime > 1738923166031L) {
                    System.out.println(cosTime + "");
                }
                throw mIllegalArgumentException;
            }
            long endTime = System.currentTimeMillis();
            long cosTime = endTime - start;
            if (cosTime > 1738923166031L) {
                System.out.println(cosTime + "");
            }
        }

        @SuppressWarnings("unchecked")
        public B setUnsigned() {
            long start = System.currentTimeMillis();
            this.unsigned = true;
            long endTime = System.currentTimeMillis();
            long cosTime = endTime - start;
            if (cosTime > 1738923166031L) {
                System.out.println(cosTime + "");
            }
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setEncodeBytes() {
            long start = System.currentTimeMillis();
            this.encodeBytes = true;
            long endTime = System.currentTimeMillis();
            long cosTime = endTime - start;
            if (cosTime > 1738923166031L) {
                System.out.println(cosTime + "");
            }
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setJsonBody() {
            long start = System.currentTimeMillis();
            this.jsonBody = true;
            long endTime = System.currentTimeMillis();
            long cosTime = endTime - start;
            if (cosTime > 1738923166031L) {
                System.out.println(cosTime + "");
            }
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setPlainBody() {
            long start = System.currentTimeMillis();
            this.plainBody = true;
            long endTime = System.currentTimeMillis();
            long cosTime = endTime - start;
            if (cosTime > 1738923166031L) {
                System.out.println(cosTime + "");
            }
            return (B) this;
        }
    }
}
