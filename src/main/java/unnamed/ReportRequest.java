/*
 * Wraps Volley's JsonObjectRequest with a builder. The builder collects method, url, body,
 * listeners and an optional retry policy, and build passes them to the private constructor.
 * execute adds the request to BaseApiClient's queue, after which Volley sends it and calls the
 * listeners.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/** A JSON request built by a {@link BaseReporter}; execute() sends it, the answer goes to its listeners. */
public class ReportRequest extends JsonObjectRequest {
    private ReportRequest(Builder builder) {
        super(builder.method, builder.url, builder.body, builder.listener, builder.errorListener);
        // Without a policy, the request keeps the retry policy Volley's Request sets by default.
        if (builder.retryPolicy != null) {
            setRetryPolicy(builder.retryPolicy);
        }
    }

    public void execute() {
        BaseApiClient.getQueue().add(this);
    }

    public static class Builder {
        private String url;
        /**
         * POST unless setMethod picks another Volley method constant.
         */
        private int method = Method.POST;
        /**
         * A null body is passed on as it is, and JsonObjectRequest then sends no body.
         */
        private JSONObject body;
        private Response.Listener<JSONObject> listener;
        private Response.ErrorListener errorListener;
        private RetryPolicy retryPolicy;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder body(JSONObject body) {
            this.body = body;
            return this;
        }

        public Builder setListener(Response.Listener<JSONObject> listener) {
            this.listener = listener;
            return this;
        }

        public Builder setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        /**
         * Each build makes a new request from the builder's current values, so one builder can
         * build several requests.
         */
        public ReportRequest build() {
            return new ReportRequest(this);
        }
    }
}
