package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Listener on the engine's ad events, held by {@link AdConfig3}: each one reports a figure of a loader's ad. */
public interface AdEventListener<T> {

    /** Order among the listeners. */
    int getPriority();

    /** Looks at a loader's ad and reports its figure to the callback. */
    void onAdRevenue(AdLoader adLoader, AdStatsCallback callback);

    void registerListener(AdStatsCallback callback);

    /** Receives the figures an event listener reports. */
    interface AdStatsCallback {
        void onStats(String value);
    }
}
