/*
 * A data holder with public fields; switchValue stays 0 unless the parsed JSON sets it.
 */
package unnamed;

/** The server's bid floor configuration (parsed from its JSON answer); it applies while its switch is 1. */
public class BidFloorConfig {
    public Settings settings;

    public static class Settings {
        public int switchValue;
    }
}
