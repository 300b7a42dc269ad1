/*
 * createJsonRequest makes a fresh builder on the shared queue from RequestConfig, and callers
 * configure it through JsonRequest.Builder's setters. build validates the builder, then wraps it
 * in a JsonRequest whose answer is a JSONObject.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;

import org.json.JSONObject;

/** Entry of the app's JSON requests: a {@link JsonRequest} builder on the app's queue, answering JSON. */
public final class RequestFactory {

    private RequestFactory() {
    }

    public static Builder createJsonRequest(Context context) {
        return new Builder(context, RequestConfig.getRequestQueue(context));
    }

    public static class Builder extends JsonRequest.Builder<JSONObject, Builder> {

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public JsonRequest<JSONObject> build() {
            validate();
            return new JsonRequest<>(this);
        }
    }
}
