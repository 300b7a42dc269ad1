/*
 * Holds two shared string constants, each decoded once when the class is initialised.
 */
package unnamed;

public class AdConstants {

    public static final String KEY_PRIMARY = StringDecoder.decodeString("");

    public static final String KEY_SECONDARY = StringDecoder.decodeString("");
}
