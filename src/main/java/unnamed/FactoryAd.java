package unnamed;

import android.app.Activity;

/**
 * An ad a custom network's {@link AdFactory} made for one request ({@link AdRequestInfo}); it tells what becomes of it
 * to the request's {@link AdEventCallback}.
 */
public interface FactoryAd {

    /** Asks the network for the ad. */
    void load();

    /** Shows the loaded ad. */
    void show(Activity activity);
}
