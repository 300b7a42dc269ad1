/*
 * round turns 2.5f into 3 and -2.5f into -2, since Math.round rounds halves upward. truncate turns
 * 2.7f into 2 and -2.7f into -2.
 */
package unnamed;

/** Float to int: rounded to the nearest, or cut toward zero. */
public final class FloatConversion {

    private FloatConversion() {
    }

    public static int round(float value) {
        return Math.round(value);
    }

    public static int truncate(float value) {
        return (int) value;
    }
}
