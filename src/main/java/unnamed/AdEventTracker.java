/*
 * Declares the callbacks an ad component uses to report events and errors, and to get a status
 * code from a package, item, event type and two format flags.
 */
package unnamed;

public interface AdEventTracker {
    String LOG_TAG = StringDecoder.decodeString("");

    void reportEvent(String eventType, String skBiddingToken, String adLabel,
                     int perValue, String currencyCode);

    void reportError(String sdkInfo, String errorMsg, String errorCode);

    int getStatusCode(String bycatchPkg, String itemId,
                      String eventType, boolean isFinalEvent, boolean isOptionalFormat);
}
