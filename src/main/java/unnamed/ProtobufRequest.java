/*
 * Sends a protobuf-encoded HTTP request through OkHttp and turns the reply into a protobuf message
 * for the caller's listeners. A Builder gathers the request message, a prototype of the response
 * type and two flags, and buildRequest copies them into an immutable request. execute moves the
 * work off the main thread; performRequest serializes the message, adds an auth header and retry
 * tags, and enqueues the call. The reply is either parsed directly with the prototype (raw mode)
 * or unwrapped from a NetProtobuf.Response envelope whose code must be 0. dispatchBytes builds the
 * message and posts it to BackgroundExecutor, where the listeners from prepareListeners log timing
 * and forward to the stored successListener or errorListener.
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
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ProtobufRequest<T extends Message> extends BaseRequest<ProtobufRequest<T>, T> {
    /**
     * Request payload; its bytes become the HTTP body and it is printed in the debug logs, so
     * performRequest needs it to be non-null.
     */
    private final Message message;

    /**
     * Instance of the response type whose newBuilderForType parses the reply bytes; dispatchBytes
     * uses it without a null check whenever a listener is present.
     */
    private final T prototype;

    /**
     * When true the whole body is parsed as T; when false the body is treated as an envelope
     * carrying a code, a message and the payload bytes.
     */
    private final boolean rawResponse;
    private final boolean skipAuth;

    /**
     * Fields are read through the Builder's static accessors; the prototype comes back as Message
     * and is cast to T unchecked, so a mismatched type fails only when parsed bytes are delivered.
     */
    public ProtobufRequest(Builder<T> b) {
        super(b);
        message = Builder.getMessage(b);
        prototype = (T) Builder.getPrototype(b);
        rawResponse = Builder.getRawResponse(b);
        skipAuth = Builder.getSkipAuth(b);
    }

    /**
     * Static bridge the OkHttp callback uses to reach dispatchBytes; throws
     * InvalidProtocolBufferException when the bytes don't fit the prototype's type.
     */
    public static void deliver(final ProtobufRequest req, final com.android.volley.Response.Listener successCallback, final ByteString body) throws InvalidProtocolBufferException {
        req.dispatchBytes(successCallback, body);
    }

    /**
     * The message given here is stored as the response prototype through withMessage and
     * storeMessage, not as the request payload, which must be set separately with setMessage; the
     * queue passed on is null.
     */
    public static <T extends Message> Builder<T> createBuilder(Context context, T messages) {
        return Builder.withMessage(new Builder<>(context, null), messages);
    }

    public static boolean isRawResponse(ProtobufRequest req) {
        return req.rawResponse;
    }

    public static class Builder<T extends Message> extends BaseRequest.BaseBuilder<ProtobufRequest<T>, T> {

        private Message message;
        /**
         * 响应体prototype，用于将返回的bytes转为protobuf消息体
         */
        private T prototype;

        private boolean rawResponse = false;
        private boolean skipAuth;

        private Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        /**
         * 设置请求消息体
         *
         * @param message 请求消息体
         */
        public <M extends Message> Builder<T> setMessage(M message) {
            this.message = message;
            return this;
        }

        /**
         * 设置免登录,请求时不附带令牌请求头
         */
        public Builder<T> setSkipAuth() {
            this.skipAuth = true;
            return this;
        }

        /**
         * 设置将服务端响应结果作为protobuf结构体解析
         */
        public Builder<T> setRawResponse() {
            this.rawResponse = true;
            return this;
        }

        /**
         * Falls back to an empty JSONObject for params and rejects a missing url with
         * IllegalArgumentException before constructing the request.
         */
        public ProtobufRequest<T> buildRequest() {
            if (params == null) {
                params = new JSONObject();
            }
            if (url == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
            return new ProtobufRequest<T>(this);
        }

        @Override
        public BaseRequest build() {
            return buildRequest();
        }

        /**
         * Writes the response prototype, not the request message; withMessage is the untyped
         * static route to it.
         */
        private Builder<T> storeMessage(T prototype) {
            this.prototype = prototype;
            return this;
        }

        public static Builder withMessage(Builder b, Message message) {
            return b.storeMessage(message);
        }

        public static Message getMessage(Builder b) {
            return b.message;
        }


        public static Message getPrototype(Builder b) {
            return b.prototype;
        }

        public static boolean getRawResponse(Builder b) {
            return b.rawResponse;
        }

        public static boolean getSkipAuth(Builder b) {
            return b.skipAuth;
        }
    }

    @Override
    public Request<?> createRequest(String reqId, JSONObject body) {
        // Volley path: hands the same payload, prototype, raw flag and listeners to a
        // ProtoRequestImpl, with reqId as its identifier.
        return new ProtoRequest.ProtoRequestImpl<>(method, url, reqId, message, prototype, rawResponse, successListener, errorListener);
    }

    @Override
    public void execute() {
        // myLooper is null on threads without a looper, so those run inline like any worker
        // thread; only the main thread is moved onto BackgroundExecutor, keeping the blocking
        // signing and setup off the UI thread.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            BackgroundExecutor.execute(this::performRequest);
        } else {
            performRequest();
        }
    }

    @WorkerThread
    public void performRequest() {
        try {
            // The same token serves as the auth header value and as the request id printed in the
            // logs of prepareListeners.
            String tk = getSign(false);
            Pair<com.android.volley.Response.Listener<T>, com.android.volley.Response.ErrorListener> listenerPair = prepareListeners(tk, null);
            final com.android.volley.Response.Listener<T> successCallback = listenerPair.first;
            final com.android.volley.Response.ErrorListener errorCallback = listenerPair.second;
            MediaType contentType = MediaType.parse(StringDecoder.decode(""));
            // toByteArray throws on a null message; the outer catch then reports it to
            // errorListener.
            RequestBody rb = RequestBody.create(contentType, message.toByteArray());
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url).method(HttpClient.getMethodName(method), rb);
            // headers() replaces every header already on the builder, so the auth header is the
            // only one set here; addUnsafeNonAscii lets the token hold non-ASCII characters
            // without being rejected.
            if (!skipAuth) {
                Headers headers = new Headers.Builder()
                        .addUnsafeNonAscii(StringDecoder.decode(""), tk)
                        .build();
                builder.headers(headers);
            }
            // RetryTag is attached only for a positive retry count; the request-info tag below is
            // decided separately.
            if (retryPolicy != null) {
                if (retryPolicy.getMaxRetries() > 0) {
                    builder.tag(HttpClient.RetryTag.class, new HttpClient.RetryTag(retryPolicy.getMaxRetries()));
                }
                // x starts at 1 and keeps that value if the reflective read throws, so a policy
                // lacking the field still gets a RequestInfoTag; a null read or a value of 0 or
                // less skips the tag.
                Integer x = 1;
                try {
                    x = ReflectUtils.reflect(retryPolicy)
                            .field(StringDecoder.decode("")).get();
                } catch (Throwable ignore) {
                }
                if (x != null && x > 0) {
                    builder.tag(HttpClient.RequestInfoTag.class, new HttpClient.RequestInfoTag(x, retryPolicy.getRequestInfo()));
                }
            }
            okhttp3.Callback callback = new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull final IOException e) {
                    // Transport failures such as timeouts or refused connections go straight to
                    // the wrapped error callback, so they are logged with timing.
                    HttpClient.handleError(errorCallback, e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // A missing body is reported with code -1, before any parsing is tried.
                    if (response.body() == null) {
                        HttpClient.handleResponseError(errorCallback, -1, StringDecoder.decode(""));
                        return;
                    }
                    try {
                        if (isRawResponse(ProtobufRequest.this)) {
                            deliver(ProtobufRequest.this, successCallback, ByteString.copyFrom(response.body().bytes()));
                        } else {
                            // The envelope's data field holds the encoded payload, which deliver
                            // later parses with the prototype.
                            NetProtobuf.Response pack = NetProtobuf.Response.parseFrom(response.body().bytes());
                            if (Logger2.isEnabled()) {
                                // Integer division gives thousands of bytes: a 7999-byte payload
                                // yields 7 and is printed as JSON, while 8000 bytes yields 8 and
                                // only the size is logged.
                                int size = pack.getData().size() / 1000;
                                if (size <= 7)
                                    Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + new JsonFormat().printToString(pack));
                                else Logger2.info(StringDecoder.decode(""), StringDecoder.decode("") + size + StringDecoder.decode(""));
                            }
                            // Code 0 means success; any other code is passed with the envelope's
                            // msg to the error callback, and the payload is not parsed.
                            if (pack.getCode() == 0) {
                                deliver(ProtobufRequest.this, successCallback, pack.getData());
                            } else {
                                Logger2.info(StringDecoder.decode(""), StringDecoder.decode(""));
                                HttpClient.handleResponseError(errorCallback, pack.getCode(), pack.getMsg());
                            }
                        }
                    } catch (Throwable e) {
                        // Catches envelope parse errors and InvalidProtocolBufferException from
                        // deliver, so a malformed payload reaches the error callback instead of
                        // escaping the OkHttp thread.
                        HttpClient.handleError(errorCallback, e);
                    }
                }
            };
            Call call = HttpClient.getClient().newCall(builder.build());
            call.enqueue(callback);
        } catch (Throwable e) {
            // Setup failures bypass the wrapped listeners and call the errorListener field
            // directly, so no timing log is written for them.
            HttpClient.handleError(errorListener, e);
        }
    }

    public Pair<com.android.volley.Response.Listener<T>, com.android.volley.Response.ErrorListener> prepareListeners(String reqId, JSONObject body) {
        // Taken before the call is built, so the elapsed time logged later covers signing, the
        // network round trip and parsing.
        final long sts = SystemClock.elapsedRealtime();
        com.android.volley.Response.Listener<T> successListener = new Listeners.SuccessListener<T>() {
            @Override
            public void onSuccess(final T response) {
                notifySuccess(sts, reqId, response);
            }
        };
        com.android.volley.Response.ErrorListener errorListener = new Listeners.ErrorListener() {
            @Override
            public void onError(VolleyError e) {
                notifyError(sts, reqId, e);
            }
        };
        if (Logger2.isEnabled()) {
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + method);
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + url);
            // Logs the data field when set, otherwise the request message as JSON.
            if (data != null)
                Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + data.toString());
            else
                Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + (message != null ? new JsonFormat().printToString(message) : ""));
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + reqId);
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return new Pair<>(successListener, errorListener);
    }

    private void notifySuccess(final long sts, String uuid, Message response) {
        if (Logger2.isEnabled()) {
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - sts));
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + method);
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + url);
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + (message != null ? new JsonFormat().printToString(message) : ""));
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + uuid);
            // For a null response or either of two response classes, only a fixed line is logged
            // and the body isn't printed.
            if (response == null || response.getClass().getSimpleName().equals(StringDecoder.decode(""))
                    || response.getClass().getSimpleName().equals(StringDecoder.decode(""))) {
                Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            } else
                Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + new JsonFormat().printToString(response));
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        // Raw cast lets a plain Message reach the typed listener; a null listener drops the result
        // silently.
        if (successListener != null)
            ((com.android.volley.Response.Listener) successListener).onResponse(response);
    }

    private void notifyError(final long sts, String uuid, VolleyError errorResponse) {
        if (Logger2.isEnabled()) {
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - sts));
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + method);
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + url);
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + (message != null ? new JsonFormat().printToString(message) : ""));
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + uuid);
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + (errorResponse != null ? errorResponse.getMessage() : ""));
            Logger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // The VolleyError is forwarded unchanged, possibly null.
        if (errorListener != null) {
            errorListener.onErrorResponse(errorResponse);
        }
    }

    private void dispatchBytes(com.android.volley.Response.Listener<T> listener, final ByteString bytes) throws InvalidProtocolBufferException {
        // With no listener the bytes are never parsed, so a bad payload raises no error in that
        // case.
        if (listener != null) {
            // Parsing runs on the calling OkHttp thread, so InvalidProtocolBufferException is
            // thrown back into onResponse; only the listener call is posted to BackgroundExecutor.
            final T message = (T) prototype.newBuilderForType()
                    .mergeFrom(bytes).build();
            BackgroundExecutor.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResponse(message);
                }
            });
        }
    }

}
