/*
 * Retry policy that defers to RequestRetryPolicy for each retry and logs a warning with the
 * request info once that retry goes ahead.
 */
package unnamed;

import com.android.volley.VolleyError;

public class VolleyRetryPolicy extends RequestRetryPolicy {

    public VolleyRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }


    @Override
    public void retry(VolleyError error) throws VolleyError {
        final long t = System.currentTimeMillis();
        // If the parent's retry throws a VolleyError, the warning is skipped and the error goes to
        // the caller.
        super.retry(error);
        Logger2.logWarning(StringDecoder.decodeString(""), StringDecoder.decodeString("") + getRequestInfo());
        long delta = System.currentTimeMillis() - t;
        if (delta > 1738923156647L) {
            System.out.println(delta + "");
        }
    }
}
