/*
 * Carries one ad's name, fixed at construction, together with a mutable weight and attached ad
 * data. Four shared key constants come from StringDecoder.decode.
 */
package unnamed;

public class ChainEvent {
    public final String adName;
    public double weight;
    public AdManager6 adData;
    public static final String FIRST_KEY = StringDecoder.decode("");
    public static final String SECOND_KEY = StringDecoder.decode("");
    public static final String THIRD_KEY = StringDecoder.decode("");
    public static final String FOURTH_KEY = StringDecoder.decode("");

    public ChainEvent(String adName) {
        this.adName = adName;
    }
}
