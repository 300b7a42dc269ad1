/*
 * Exposes StringDecoder.decodeString as a static call. It returns the result unchanged and prints
 * the elapsed milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

public class TimedStringDecryptor {
    public static String decryptText(String paramString) {
        long l = System.currentTimeMillis();
        String str = StringDecoder.decodeString(paramString);
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923167906L)
            System.out.println(l1 + "ms)");
        return str;
    }
}
