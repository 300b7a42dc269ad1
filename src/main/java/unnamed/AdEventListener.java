package unnamed;

/** Listener on the engine's ad events, held by {@link AdConfig3}; its members come with the engine files that call them. */
public interface AdEventListener<T> {

    /** Receives the figures an event listener reports. */
    interface AdStatsCallback {
    }
}
