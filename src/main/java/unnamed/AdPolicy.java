/*
 * Lets the engine ask the host for its report timing asynchronously: the host answers through the
 * callback, not through a return value.
 */
package unnamed;

/** Held by {@link AdEngineConfig}; its members come with the engine files that call them. */
public interface AdPolicy {

    /** Asks the host when the periodic reports start and how often they repeat (ms; 0 or less for the defaults). */
    void requestSchedule(ScheduleCallback callback);

    interface ScheduleCallback {
        void onSchedule(long initialDelay, long interval);
    }
}
