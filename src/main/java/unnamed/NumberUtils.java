/*
 * Holds stateless static number helpers, each working alone: the largest int of an array, an
 * all-digits test, half-up rounding to one decimal, and String.format output for plain numbers,
 * percentages and byte counts scaled by 1024. Every format pattern and unit suffix comes from
 * StringDecoder.decodeString.
 */
package unnamed;

import java.math.BigDecimal;

public class NumberUtils {
    /**
     * Starts from values[0], so an empty array throws ArrayIndexOutOfBoundsException; for {3, 9,
     * 4} it returns 9.
     */
    public static int max(int[] values) {
        long currentTimeMillis = System.currentTimeMillis();
        int result = values[0];
        for (int value : values) {
            if (value > result) {
                result = value;
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (1738923157127L < elapsed) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Every char must pass Character.isDigit, which also accepts non-ASCII digits. Signs and
     * points fail, so "-1" and "1.5" give false. Null gives false, and an empty string gives true
     * because no char fails.
     */
    public static boolean isNumeric(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        if (str == null) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (1738923157126L < elapsed) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isDigit(str.charAt(i))) {
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (1738923157126L < elapsed) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (1738923157126L < elapsed) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    public static String formatDecimal(double d) {
        long currentTimeMillis = System.currentTimeMillis();
        // The pattern comes from StringDecoder.decodeString, and d is boxed as its only argument.
        // String.format without a Locale uses the default locale.
        String format = String.format(StringDecoder.decodeString(""), new Object[]{Double.valueOf(d)});
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (1738923157127L < elapsed) {
            System.out.println(elapsed + "");
        }
        return format;
    }

    public static String formatNumber(double d) {
        long currentTimeMillis = System.currentTimeMillis();
        String format = String.format(StringDecoder.decodeString(""), new Object[]{Double.valueOf(d)});
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (1738923157127L < elapsed) {
            System.out.println(elapsed + "");
        }
        return format;
    }

    public static double roundToOneDecimal(double d) {
        long currentTimeMillis = System.currentTimeMillis();
        // setScale(1, 4) rounds half up on the exact binary value that new BigDecimal(double)
        // keeps. So 2.25 gives 2.3, while 2.15, stored slightly below, gives 2.1.
        double doubleValue = new BigDecimal(d).setScale(1, 4).doubleValue();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (1738923157127L < elapsed) {
            System.out.println(elapsed + "");
        }
        return doubleValue;
    }

    /**
     * Divides by 1024 while the next quotient stays at or above 1. It prints the last such value
     * with scale places, half up, then a decoded unit suffix: 1536 with scale 1 gives kilo 1.5,
     * printed "1.5" plus the suffix. Below 1024 the raw double is appended unscaled, so 512 prints
     * as "512.0". Values of 1024^4 or more stay in the last unit however large.
     */
    public static String formatFileSize(double d, int scale) {
        StringBuilder sb;
        long currentTimeMillis = System.currentTimeMillis();
        double kilo = d / 1024.0d;
        if (kilo < 1.0d) {
            sb = new StringBuilder();
            sb.append(d);
            sb.append(StringDecoder.decodeString(""));
        } else {
            double mega = kilo / 1024.0d;
            if (mega < 1.0d) {
                sb = new StringBuilder();
                sb.append(new BigDecimal(Double.toString(kilo)).setScale(scale, 4).toPlainString());
                sb.append(StringDecoder.decodeString(""));
            } else {
                double giga = mega / 1024.0d;
                if (giga < 1.0d) {
                    sb = new StringBuilder();
                    sb.append(new BigDecimal(Double.toString(mega)).setScale(scale, 4).toPlainString());
                    sb.append(StringDecoder.decodeString(""));
                } else {
                    double tera = giga / 1024.0d;
                    if (tera < 1.0d) {
                        sb = new StringBuilder();
                        sb.append(new BigDecimal(Double.toString(giga)).setScale(scale, 4).toPlainString());
                        sb.append(StringDecoder.decodeString(""));
                    } else {
                        sb = new StringBuilder();
                        sb.append(new BigDecimal(tera).setScale(scale, 4).toPlainString());
                        sb.append(StringDecoder.decodeString(""));
                    }
                }
            }
        }
        String result = sb.toString();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (1738923157127L < elapsed) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String formatPercent(double d) {
        long currentTimeMillis = System.currentTimeMillis();
        String format = String.format(StringDecoder.decodeString(""), new Object[]{Double.valueOf(d)});
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (1738923157127L < elapsed) {
            System.out.println(elapsed + "");
        }
        return format;
    }
}
