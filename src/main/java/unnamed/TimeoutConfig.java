/*
 * The field is volatile, so a write from any thread is visible to later reads on other threads.
 */
package unnamed;

/** The request timeout the server's user config sets (0 when it sets none). */
public class TimeoutConfig {
    private static volatile long timeout;

    public static void setTimeout(long millis) {
        timeout = millis;
    }
}
