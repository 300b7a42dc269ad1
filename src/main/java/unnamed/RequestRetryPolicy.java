/*
 * A DefaultRetryPolicy that also keeps its own copy of the retry limit and formats timeout,
 * retries so far and limit for logs.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

/** Retry policy of the app's requests: timeout in ms, retries, backoff multiplier (Volley's DefaultRetryPolicy). */
public class RequestRetryPolicy extends DefaultRetryPolicy {

    public RequestRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
        this.maxRetries = maxNumRetries;
    }

    private final int maxRetries;

    public int getMaxRetries() {
        return maxRetries;
    }

    /** The policy's state for the logs: timeout and tries so far. */
    public String getRequestInfo() {
        // Before any retry, a 2500 ms policy with 3 retries prints "2500ms/0/3"; each retry raises
        // the timeout by itself times the backoff multiplier.
        return getCurrentTimeout() + "ms/" + getCurrentRetryCount() + "/" + maxRetries;
    }
}
