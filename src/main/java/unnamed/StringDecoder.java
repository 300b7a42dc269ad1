/*
 * Passes every call to one shared CipherEngine with the same fixed key string for decode, verify
 * and encode. decode, decoder, getString, html, init, s, st and gravityDecode each simply return
 * decodeString's result.
 */
package unnamed;

public final class StringDecoder {

    private static final CipherEngine decoder = new CipherEngine();

    public static String decodeString(String input) {
        return decoder.decode(input, "-668861681");
    }

    /**
     * Returns CipherEngine's verify result for the input under the same key that decoding uses.
     */
    public static boolean isValid(String input) {
        return decoder.verify(input, "-668861681");
    }

    public static String encodeString(String input) {
        return decoder.encode(input, "-668861681");
    }

    public static String decode(String input) {
        return decodeString(input);
    }

    public static String decoder(String input) {
        return decodeString(input);
    }

    public static String getString(String input) {
        return decodeString(input);
    }

    public static String html(String input) {
        return decodeString(input);
    }

    public static String init(String input) {
        return decodeString(input);
    }

    public static String s(String input) {
        return decodeString(input);
    }

    public static String st(String input) {
        return decodeString(input);
    }

    public static String gravityDecode(String input) {
        return decodeString(input);
    }
}
