package unnamed;

public final class StringDecoder {

    private static final CipherEngine decoder = new CipherEngine();

    public static String decodeString(String input) {
        return decoder.decode(input, "-668861681");
    }

    public static boolean isValid(String input) {
        return decoder.verify(input, "-668861681");
    }

    public static String encodeString(String input) {
        return decoder.encode(input, "-668861681");
    }
}
