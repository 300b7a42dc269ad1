/*
 * Holds one decoded string constant, set once when StoreDefaults initializes.
 */
package unnamed;

public interface StoreKeys {
    interface StoreDefaults {
        String DEFAULT_KEY = StringDecoder.decodeString("");
    }
}
