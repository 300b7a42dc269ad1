/*
 * Holds one lazily built OkHttpClient whose interceptor retries a request after an IOException as
 * many extra times as its RetryTag says. Helpers turn failures into Volley errors. handleError and
 * handleResponseError both end in deliver, which posts to the listener on the main looper, so the
 * error arrives on the main thread whatever thread reported it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import okhttp3.OkHttpClient;

/** The shared OkHttp client of the app's requests; errors go to the request's Volley error listener on the main thread. */
public final class HttpClient {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static OkHttpClient client;

    /** Tag of a request to be tried again, up to count more times, when it fails on the way. */
    public static final class RetryTag {
        public final int count;

        public RetryTag(int count) {
            this.count = count;
        }
    }

    /** Tag naming the action a request belongs to. */
    public static final class RequestInfoTag {
        public final int actionId;
        public final String name;

        public RequestInfoTag(int actionId, String name) {
            this.actionId = actionId;
            this.name = name;
        }
    }

    private HttpClient() {
    }

    /**
     * synchronized, so concurrent first calls build only one client.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder().addInterceptor(chain -> {
                RetryTag retry = chain.request().tag(RetryTag.class);
                // Without a RetryTag, left is 0 and the first IOException is thrown; with count 2
                // a request is tried at most three times.
                int left = retry != null ? retry.count : 0;
                while (true) {
                    try {
                        // Other exceptions propagate at once, and any response, error codes
                        // included, is returned without a retry.
                        return chain.proceed(chain.request());
                    } catch (IOException e) {
                        if (left-- <= 0) throw e;
                    }
                }
            }).build();
        }
        return client;
    }

    /** The HTTP method name of a Volley request method. */
    public static String getMethodName(int method) {
        switch (method) {
            case Request.Method.POST: return "POST";
            case Request.Method.PUT: return "PUT";
            case Request.Method.DELETE: return "DELETE";
            case Request.Method.HEAD: return "HEAD";
            case Request.Method.OPTIONS: return "OPTIONS";
            case Request.Method.TRACE: return "TRACE";
            case Request.Method.PATCH: return "PATCH";
            // Unknown method codes, and GET itself, map to GET.
            default: return "GET";
        }
    }

    public static void handleError(Response.ErrorListener listener, Throwable e) {
        // A VolleyError is passed on as is; any other throwable is wrapped in one.
        deliver(listener, e instanceof VolleyError ? (VolleyError) e : new VolleyError(e));
    }

    /** An answer the server gave with an error code and message. */
    public static void handleResponseError(Response.ErrorListener listener, int code, String message) {
        // A null message becomes an empty body. The body is UTF-8 with no headers, so listeners
        // read the code and text from networkResponse.
        byte[] data = message != null ? message.getBytes(StandardCharsets.UTF_8) : new byte[0];
        deliver(listener, new ServerError(new NetworkResponse(code, data, false, 0, Collections.emptyList())));
    }

    private static void deliver(Response.ErrorListener listener, VolleyError error) {
        // With a null listener the error is dropped.
        if (listener != null) {
            mainHandler.post(() -> listener.onErrorResponse(error));
        }
    }
}
