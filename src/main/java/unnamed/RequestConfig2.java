package unnamed;

import com.android.volley.DefaultRetryPolicy;

/** Retry policy of the app's requests: timeout in ms, retries, backoff multiplier (Volley's DefaultRetryPolicy). */
public class RequestConfig2 extends DefaultRetryPolicy {

    public RequestConfig2(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
