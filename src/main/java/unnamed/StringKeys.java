/*
 * Holds one shared key string, decoded when the interface first initializes.
 */
package unnamed;

public interface StringKeys {

    String KEY_NAME = StringDecoder.decodeString("");

}
