/*
 * A plain data holder with five public string fields and no logic. Every field stays null until
 * the caller sets it.
 */
package unnamed;

/**
 * An error the ad engine reports to the server ({@link StatsReporter#reportError}): where it came from, the ad id or
 * key, the text that failed and its message.
 */
public class ErrorInfo implements ModelBean {
    public String tag;
    public String source;
    public String key;
    public String json;
    public String message;
}
