/*
 * Three callbacks: one for success and two for failure, differing only in whether a text message
 * or an AdResult describes the failure.
 */
package unnamed;

/** Told how a request for a position ends when no chain answers it: loaded, or failed with a message or result. */
public interface CacheRecordTracker {

    void onAdLoaded();

    void onAdFailed(String message);

    void onAdFailed(AdResult result);
}
