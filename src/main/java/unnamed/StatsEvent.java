/*
 * Plain holder of three public mutable strings; nothing checks them, so any may be null.
 */
package unnamed;

/** A statistics event the host reports through {@link SdkConfigProvider#reportEvent}: its name and two values. */
public class StatsEvent {
    public String eventName;
    public String primaryValue;
    public String secondaryValue;
}
