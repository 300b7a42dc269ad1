/*
 * A plain mutable holder, filled by setters before it is handed to a factory. Every field starts
 * null, false or 0, and nothing here checks that a field was set.
 */
package unnamed;

import android.view.ViewGroup;

/** What a custom network's {@link AdFactory} is told of the ad it is asked to make (see {@link AdLoaderFactory}). */
public class AdRequestInfo {

    private String placementId;
    private AdEventCallback callback;
    private ViewGroup container;
    private String adId;
    /**
     * False by default, so a request is not top priority unless a caller sets it.
     */
    private boolean topPriority;
    /**
     * A primitive double, so an unset price reads 0.0 rather than null, and it cannot be told
     * apart from a price of zero.
     */
    private double ecpmPrice;
    /**
     * Null until setRequestId is called; this class neither makes nor checks the id.
     */
    private String requestId;

    /** The engine's position the ad is for. */
    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /** Where the ad tells its events. */
    public AdEventCallback getCallback() {
        return callback;
    }

    public void setCallback(AdEventCallback callback) {
        this.callback = callback;
    }

    /** The view the ad is shown in, if the slot has one. */
    public ViewGroup getContainer() {
        return container;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /** The network's id of the ad unit. */
    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public boolean isTopPriority() {
        return topPriority;
    }

    public void setTopPriority(boolean topPriority) {
        this.topPriority = topPriority;
    }

    public double getEcpmPrice() {
        return ecpmPrice;
    }

    public void setEcpmPrice(double ecpmPrice) {
        this.ecpmPrice = ecpmPrice;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
