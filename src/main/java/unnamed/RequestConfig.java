/*
 * Returns BaseApiClient's queue for every caller and ignores the context, so all builders share
 * one queue.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;

/** Hands the request builders the app's Volley queue (the one {@link BaseApiClient} sends on). */
public class RequestConfig {

    public static RequestQueue getRequestQueue(Context context) {
        return BaseApiClient.getQueue();
    }
}
