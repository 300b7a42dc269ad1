/*
 * Builds Volley requests that send a protobuf message as the HTTP body and decode a protobuf reply
 * into the type of a given prototype message. A caller gets a Builder from newBuilder, which
 * supplies the prototype and shared request queue, sets the request message and options, then
 * calls build, which checks the url and constructs a ProtoRequest. createRequest wraps that state
 * in a ProtoRequestImpl whose callbacks log in debug mode and then forward to the listeners
 * inherited from BaseRequest. On the response path, the network layer keeps the raw bytes, and
 * delivery later parses them, either directly or after unwrapping a NetProtobuf.Response envelope.
 * Decoding failures, non-zero envelope codes and exceptions thrown by the success listener all
 * reach the error listener instead.
 */
package unnamed;

import com.android.volley.toolbox.HttpHeaderParser;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ProtoRequest<T extends Message> extends BaseRequest<ProtoRequest<T>, T> {

    /**
     * Response prototype: only its newBuilderForType is used to parse replies, so its own field
     * values are never sent.
     */
    private final T message;
    /**
     * Serialized as the request body by ProtoRequestImpl.getBody; when null the request has no
     * body.
     */
    private final Message requestMessage;
    /**
     * When true, response bytes are parsed straight into T, skipping the NetProtobuf.Response
     * envelope and its code check.
     */
    private boolean rawBytes;

    /**
     * Copies the builder's state through its static accessors and resets the inherited retryCount
     * to 0.
     */
    public ProtoRequest(Builder<T> builder) {
        super(builder);
        requestMessage = Builder.getRequestMessage(builder);
        message = (T) Builder.getMessage(builder);
        rawBytes = Builder.isRawBytes(builder);
        retryCount = 0;
    }

    /**
     * The url parameter is the value createRequest received, which ProtoRequestImpl sends as a
     * header, while this.url is the request's target address; both are logged so they can be told
     * apart.
     */
    private void handleError(String url, VolleyError error) {
        long start = System.currentTimeMillis();
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + method);
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.url);
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + (requestMessage != null ? new JsonFormat().printToString(requestMessage) : ""));
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + url);
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + (error != null ? error.getMessage() : ""));
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }

        // With no error listener set, the error is only logged in debug mode and then dropped.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
        long diff = System.currentTimeMillis() - start;
        if (diff > 1738923166036L) {
            System.out.println(diff + "");
        }
    }

    /**
     * Receives the decoded T from ProtoRequestImpl.parseByteString, logs it in debug mode and
     * hands it to the inherited success listener.
     */
    private void handleSuccess(String url, Message response) {
        long start = System.currentTimeMillis();
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + method);
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.url);
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + (requestMessage != null ? new JsonFormat().printToString(requestMessage) : ""));
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + url);
            // A null response, or one whose simple class name matches either of two decoded names,
            // is logged without its JSON form.
            if (response == null || response.getClass().getSimpleName().equals(StringDecoder.decodeString("")) || response.getClass().getSimpleName().equals(StringDecoder.decodeString(""))) {
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            } else {
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + new JsonFormat().printToString(response));
            }
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        if (successListener != null) {
            ((Response.Listener) successListener).onResponse(response);
        }
        long diff = System.currentTimeMillis() - start;
        if (diff > 1738923166036L) {
            System.out.println(diff + "");
        }
    }

    /**
     * Uses the request queue that RequestConfig returns for the context and stores the prototype
     * that decides the response type.
     */
    public static <T extends Message> Builder<T> newBuilder(Context context, T message) {
        long start = System.currentTimeMillis();
        Builder<T> result = Builder.withMessage(new Builder<T>(context, RequestConfig.getRequestQueue(context)), message);
        long diff = System.currentTimeMillis() - start;
        if (diff > 1738923166036L) {
            System.out.println(diff + "");
        }
        return result;
    }

    /**
     * The url argument is not the address: it is passed to ProtoRequestImpl as the header value,
     * while this.url is the target.
     */
    @Override
    public Request<?> createRequest(String url, JSONObject params) {
        long start = System.currentTimeMillis();
        Response.Listener<T> successListener = response -> handleSuccess(url, response);
        Response.ErrorListener errorListener = error -> handleError(url, error);
        Request<?> request = new ProtoRequestImpl<T>(method, this.url, url, requestMessage, message, rawBytes, successListener, errorListener);
        // Without a caller policy, the request waits 10000 ms and is retried once; Volley's
        // DefaultRetryPolicy adds timeout times multiplier per retry, so the second attempt waits
        // 10000 + 10000 = 20000 ms.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            // 默认超时策略
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        }

        if (Logger2.isDebugEnabled()) {
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + method);
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + this.url);
            // When the inherited data field is set it is logged in place of the request message.
            if (data != null) {
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + data.toString());
            } else {
                Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + (requestMessage != null ? new JsonFormat().printToString(requestMessage) : ""));
            }
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + url);
            Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
        }
        long diff = System.currentTimeMillis() - start;
        if (diff > 1738923166036L) {
            System.out.println(diff + "");
        }
        return request;
    }

    /**
     * Volley request whose network stage yields the raw response bytes; protobuf decoding waits
     * until delivery, so parse failures surface through deliverError rather than through Volley's
     * error response path.
     */
    public static class ProtoRequestImpl<T extends Message> extends Request<byte[]> {

        public final static int DEFAULT_FLAG = 0;

        /**
         * The listener is read while holding this lock and then invoked after the lock is
         * released, so the callback never runs under it.
         */
        private final Object lock = new Object();

        /**
         * Sent as the only request header when non-empty; see getHeaders.
         */
        private final String headerValue;
        private final MessageLite bodyMessage;
        private final Response.Listener<T> listener;
        /**
         * Must be non-null whenever a listener is present, because parseByteString calls
         * newBuilderForType on it.
         */
        private final T prototype;

        private final boolean rawBytes;

        public ProtoRequestImpl(int method, String url, String headerParams,
                MessageLite requestMessage, T prototype, boolean rawBytes, Response.Listener<T> listener, @Nullable Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            headerValue = headerParams;
            bodyMessage = requestMessage;
            this.listener = listener;
            this.prototype = prototype;

            this.rawBytes = rawBytes;
        }

        /**
         * A successful network response can still end in the error listener, because parseResponse
         * reports decoding problems through deliverError.
         */
        @Override
        public void deliverResponse(byte[] response) {
            long start = System.currentTimeMillis();
            parseResponse(response);
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166036L) {
                System.out.println(diff + "");
            }
        }

        /**
         * In raw mode the whole body is parsed as T; otherwise the body must be a
         * NetProtobuf.Response whose code decides between parsing its data as T and reporting a
         * server error.
         */
        public void parseResponse(byte[] bytes) {
            long start = System.currentTimeMillis();
            try {
                if (rawBytes) {
                    // copyFrom copies the array into an immutable ByteString before parsing.
                    parseByteString(ByteString.copyFrom(bytes));
                } else {
                    NetProtobuf.Response resp = NetProtobuf.Response.parseFrom(bytes);
                    if (Logger2.isDebugEnabled()) {
                        // Integer division turns the payload size into whole thousands of bytes:
                        // 7999 bytes gives 7, so the full JSON is logged, while 8000 bytes gives 8
                        // and only that number is logged.
                        int length = resp.getData().size() / 1000;
                        if (length <= 7) {
                            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + new JsonFormat().printToString(resp));
                        } else {
                            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + length + StringDecoder.decodeString(""));
                        }
                    }
                    // Only code 0 counts as success; any other code becomes a YGServerError
                    // carrying the envelope's code and message, and the envelope's data is
                    // ignored.
                    if (resp.getCode() == 0) {
                        parseByteString(resp.getData());
                    } else {
                        YGServerError error = new YGServerError();
                        error.setErrorCode(resp.getCode());
                        error.setMessage(resp.getMsg());
                        deliverError(error);
                    }
                }
            } catch (Throwable e) {
                if (Logger2.isDebugEnabled()) {
                    e.printStackTrace();
                }
                ParseError parseError = new ParseError(e);
                // Keeps the original stack trace so the ParseError points at where decoding
                // actually failed.
                parseError.setStackTrace(e.getStackTrace());
                deliverError(parseError);
            }
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166036L) {
                System.out.println(diff + "");
            }
        }

        /**
         * Builds a fresh T from the prototype's builder type and merges the bytes into it; when no
         * listener is set the bytes are not parsed at all, so malformed data then raises no error.
         */
        private void parseByteString(ByteString bytes) throws InvalidProtocolBufferException {
            long start = System.currentTimeMillis();
            if (listener != null) {
                Response.Listener<T> current;
                synchronized (lock) {
                    current = listener;
                }
                current.onResponse((T) prototype.newBuilderForType().mergeFrom(bytes).build());
            }
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166036L) {
                System.out.println(diff + "");
            }
        }


        /**
         * Serializes the request message again on every call; a null return tells Volley to send
         * no body.
         */
        @Override
        public byte[] getBody() {
            long start = System.currentTimeMillis();
            if (bodyMessage != null) {
                byte[] body = bodyMessage.toByteArray();
                long diff = System.currentTimeMillis() - start;
                if (diff > 1738923166036L) {
                    System.out.println(diff + "");
                }
                return body;
            }
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166036L) {
                System.out.println(diff + "");
            }
            return null;
        }

        /**
         * Runs on Volley's network thread and only passes the bytes through with cache headers
         * from HttpHeaderParser; any exception becomes a ParseError response.
         */
        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            long start = System.currentTimeMillis();

            try {
                Response<byte[]> byteResponse = Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
                long diff = System.currentTimeMillis() - start;
                if (diff > 1738923166036L) {
                    System.out.println(diff + "");
                }
                return byteResponse;
            } catch (Exception e) {
                Response<byte[]> errorInfo = Response.error(new ParseError(e));
                long diff = System.currentTimeMillis() - start;
                if (diff > 1738923166036L) {
                    System.out.println(diff + "");
                }
                return errorInfo;
            }
        }

        /**
         * A non-empty headerValue yields a new map holding just that one header, used instead of
         * the superclass headers; an empty or null value falls back to super.getHeaders.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long start = System.currentTimeMillis();
            if (!TextUtils.isEmpty(headerValue)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decodeString(""), headerValue);
                long diff = System.currentTimeMillis() - start;
                if (diff > 1738923166036L) {
                    System.out.println(diff + "");
                }
                return headers;
            }
            Map<String, String> headers = super.getHeaders();
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166036L) {
                System.out.println(diff + "");
            }
            return headers;
        }

        /**
         * The content type is a decoded constant that does not depend on the request message.
         */
        @Override
        public String getBodyContentType() {
            long start = System.currentTimeMillis();
            String bodyContentType = StringDecoder.decodeString("");
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166035L) {
                System.out.println(diff + "");
            }
            return bodyContentType;
        }
    }


    /**
     * Collects the prototype, the optional request message and the raw-bytes flag; the static
     * accessors let the ProtoRequest constructor read these private fields.
     */
    public static class Builder<T extends Message> extends BaseRequest.BaseBuilder<ProtoRequest<T>, T> {

        private T message;
        private Message requestMessage;

        private boolean rawBytes = false;

        /**
         * Raw-typed entry point that newBuilder uses to reach the private setMessage.
         */
        public static Builder withMessage(Builder builder, Message message) {
            long start = System.currentTimeMillis();
            Builder builder1 = builder.setMessage(message);
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166035L) {
                System.out.println(diff + "");
            }
            return builder1;
        }

        public static boolean isRawBytes(Builder builder) {
            long start = System.currentTimeMillis();
            boolean rawBytes = builder.rawBytes;
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166035L) {
                System.out.println(diff + "");
            }
            return rawBytes;
        }

        /**
         * Private, so in this class the prototype is set only through withMessage, which
         * newBuilder calls.
         */
        private Builder<T> setMessage(T message) {
            long start = System.currentTimeMillis();
            this.message = message;
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166035L) {
                System.out.println(diff + "");
            }
            return this;
        }

        public static Message getMessage(Builder builder) {
            long start = System.currentTimeMillis();
            Message message = builder.message;
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166035L) {
                System.out.println(diff + "");
            }
            return message;
        }

        public static Message getRequestMessage(Builder builder) {
            long start = System.currentTimeMillis();
            Message requestMessage = builder.requestMessage;
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166035L) {
                System.out.println(diff + "");
            }
            return requestMessage;
        }

        /**
         * Default is false and there is no setter to clear it, so once set the built request skips
         * the envelope.
         */
        public Builder<T> setRawBytes() {
            long start = System.currentTimeMillis();
            rawBytes = true;
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166035L) {
                System.out.println(diff + "");
            }
            return this;
        }

        /**
         * Delegates to buildRequest and returns the result as the BaseRequest type the base
         * builder declares.
         */
        @Override
        public BaseRequest build() {
            long start = System.currentTimeMillis();
            ProtoRequest<T> request = buildRequest();
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166035L) {
                System.out.println(diff + "");
            }
            return request;
        }

        public ProtoRequest<T> buildRequest() {
            long start = System.currentTimeMillis();
            // Replaces null params with an empty JSONObject, so the built request never holds null
            // params.
            if (params == null) {
                params = new JSONObject();
            }

            // Only a null url is rejected; an empty string passes this check.
            if (url == null) {
                IllegalArgumentException exception = new IllegalArgumentException(StringDecoder.decodeString(""));
                long diff = System.currentTimeMillis() - start;
                if (diff > 1738923166035L) {
                    System.out.println(diff + "");
                }
                throw exception;
            }

            ProtoRequest request = new ProtoRequest(this);
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166035L) {
                System.out.println(diff + "");
            }
            return request;
        }

        /**
         * The request message may be any Message type and need not match T, since requests and
         * responses are typed separately.
         */
        public <M extends Message> Builder<T> setRequestMessage(M message) {
            long start = System.currentTimeMillis();
            requestMessage = message;
            long diff = System.currentTimeMillis() - start;
            if (diff > 1738923166035L) {
                System.out.println(diff + "");
            }
            return this;
        }

        /**
         * Private, so in this class Builders are created only through newBuilder.
         */
        private Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }
    }
}
