/*
 * Holds eight string constants, each set by StringDecoder.decodeString when the interface is first
 * initialized.
 */
package unnamed;

public interface ConfigKeys {

    String KEY_1 = StringDecoder.decodeString("");
    String KEY_2 = StringDecoder.decodeString("");
    String KEY_3 = StringDecoder.decodeString("");
    String KEY_4 = StringDecoder.decodeString("");
    String KEY_5 = StringDecoder.decodeString("");
    String KEY_6 = StringDecoder.decodeString("");
    String KEY_7 = StringDecoder.decodeString("");
    String KEY_8 = StringDecoder.decodeString("");
}
