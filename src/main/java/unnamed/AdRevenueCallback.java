/*
 * Loaded and shown events arrive through separate calls. Each one passes the listener that is to
 * receive the changed eCPM.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Told of the ads loaded and shown at its placement ({@link #getPlacementId()}), to follow their revenue. */
public interface AdRevenueCallback {
    int getPlacementId();

    void onAdLoaded(AdLoader loader, AdRevenueListener revenueListener);

    void onAdShown(AdRevenueListener revenueListener);
}
