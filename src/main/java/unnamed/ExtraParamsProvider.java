/*
 * Process-wide singleton that stores the fields of the latest report as a string map and hands out
 * copies of it. report replaces the whole map and getParams copies it, both under the instance
 * lock. A reader therefore never sees a half-built map and cannot change the stored one.
 */
package unnamed;

import android.util.ArrayMap;

/**
 * Keeps the latest ad the engine reported as shown, so that the next bidding request to a network can pass it
 * on as custom parameters.
 */
public class ExtraParamsProvider {

    private static final ExtraParamsProvider instance = new ExtraParamsProvider();

    private ArrayMap<String, String> latest;

    public static ExtraParamsProvider getInstance() {
        return instance;
    }

    public synchronized void report(boolean shown, String name, String requestId, String target, String channel,
                                    String placementId, double score, String category, boolean bidding, long time) {
        // A new map is built each time rather than changing the old one, so copies handed out
        // earlier keep the previous values. Numbers and booleans go through String.valueOf; for
        // example, a score of 1.5 is stored as "1.5".
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("shown", String.valueOf(shown));
        params.put("name", name);
        params.put("requestId", requestId);
        params.put("target", target);
        params.put("channel", channel);
        params.put("placementId", placementId);
        params.put("score", String.valueOf(score));
        params.put("category", category);
        params.put("bidding", String.valueOf(bidding));
        params.put("time", String.valueOf(time));
        latest = params;
    }

    /** The latest shown ad's fields for a request of codeId (null before any ad was shown). */
    public synchronized ArrayMap<String, String> getParams(String codeId, boolean bidWin) {
        // Each caller gets its own copy. Changes to the returned map do not reach the stored one
        // or other callers.
        return latest == null ? null : new ArrayMap<>(latest);
    }
}
