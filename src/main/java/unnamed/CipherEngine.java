/*
 * Holds the decode, verify and encode calls of StringDecoder's engine. decode and encode return
 * their input unchanged and ignore the key, and verify is true for any non-null input.
 */
package unnamed;

/**
 * The engine behind {@link StringDecoder}. The app's strings stay hidden: this engine does not decode,
 * it hands its input back unchanged.
 */
final class CipherEngine {

    String decode(String input, String key) {
        return input;
    }

    boolean verify(String input, String key) {
        return input != null;
    }

    String encode(String input, String key) {
        return input;
    }
}
