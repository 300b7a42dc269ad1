/*
 * Defines how the engine and a revenue reporter talk. The engine hands over a loader and a
 * callback, and the listener answers through AdStatsCallback with a figure as a string.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * Listener on the engine's ad events, held by {@link AdEngineConfig}: each one reports a figure of a loader's ad. Listeners
 * registered with {@link HighEcpmPoolManager} are also told of each ad its pools load ({@link #onEvent}).
 */
public interface AdEventListener<T> {

    /** Told of an event of the pools it is registered with; a reporter that only reports figures ignores it. */
    default void onEvent(T event) {
    }

    /** Order among the listeners. */
    int getPriority();

    /** Looks at a loader's ad and reports its figure to the callback. */
    void onAdRevenue(AdLoader adLoader, AdStatsCallback callback);

    /**
     * Takes a callback to keep for later reports, unlike onAdRevenue, which is given one with each
     * call.
     */
    void registerListener(AdStatsCallback callback);

    /** Receives the figures an event listener reports. */
    interface AdStatsCallback {
        void onStats(String value);
    }
}
