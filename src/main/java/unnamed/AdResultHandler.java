/*
 * The factory's ad and its request info always arrive together in one call.
 */
package unnamed;

/** A loader that takes the ad a custom network's {@link AdFactory} made for it, with the request it was made for. */
public interface AdResultHandler {

    void setAdData(FactoryAd adData, AdRequestInfo adRequestInfo);
}
