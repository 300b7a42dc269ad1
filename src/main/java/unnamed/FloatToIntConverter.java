/*
 * Static wrappers that turn a float into an int through FloatConversion, one rounding and one
 * truncating, each timing its own call.
 */
package unnamed;

public class FloatToIntConverter {
    public static int roundToInt(float paramFloat) {
        long l = System.currentTimeMillis();
        int i = FloatConversion.round(paramFloat);
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923157132L)
            System.out.println(l1 + "ms)");
        return i;
    }

    /**
     * Nothing here checks the input, so results for NaN, infinities or out-of-range values depend
     * entirely on FloatConversion.
     */
    public static int truncateToInt(float paramFloat) {
        long l = System.currentTimeMillis();
        int i = FloatConversion.truncate(paramFloat);
        long l1 = System.currentTimeMillis() - l;
        if (l1 > 1738923157132L)
            System.out.println(l1 + "ms)");
        return i;
    }
}
