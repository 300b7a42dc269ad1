/*
 * Builds a GET request on the app's queue. of() takes the queue from RequestConfig and the builder
 * fixes the method to GET. setBody stores its text as the url rather than a body, map and onError
 * wrap Consumers as the success and error listeners, and build validates before creating the
 * JsonRequest.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import java.util.function.Consumer;

/** Calls a bid's notice url (win or loss) with a GET on the app's queue; the answer goes to map, a failure to onError. */
public final class ReactiveStream {

    private ReactiveStream() {
    }

    /**
     * RequestConfig ignores the context and always returns BaseApiClient's queue.
     */
    public static Builder of(Context context) {
        return new Builder(context, RequestConfig.getRequestQueue(context));
    }

    public static final class Builder extends JsonRequest.Builder<String, Builder> {

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
            setMethod(Request.Method.GET);
        }

        /** The notice url to call (the call has no body of its own). */
        public Builder setBody(String noticeUrl) {
            setUrl(noticeUrl);
            return this;
        }

        public Builder map(Consumer<String> onAnswer) {
            // The method reference adapts the Consumer to the base builder's listener type; a null
            // onAnswer throws at once, when onAnswer::accept is evaluated.
            setSuccessListener(onAnswer::accept);
            return this;
        }

        public Builder onError(Consumer<VolleyError> onFailure) {
            // As with map, a null onFailure throws when the method reference is made.
            setErrorListener(onFailure::accept);
            return this;
        }

        @Override
        public JsonRequest<String> build() {
            validate();
            return new JsonRequest<>(this);
        }
    }
}
