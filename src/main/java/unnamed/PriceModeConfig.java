/*
 * Holds the price mode as static volatile fields, so any thread reads the latest value through the
 * mode checks and getters. Only one mode holds at a time. The mode starts at MODE_STANDARD and
 * both prices start null, so getMaxPrice and getPriceCeiling can answer null and callers must
 * check before unboxing.
 */
package unnamed;

/**
 * How a price-aware queue treats its loaders' prices: standard (no limit), a max price a loader must not
 * pass, pass-through, or a price ceiling. Standard unless a mode and its price are given.
 */
public class PriceModeConfig {

    public static final int MODE_STANDARD = 0;
    public static final int MODE_MAX_PRICE = 1;
    public static final int MODE_PASS_THROUGH = 2;
    public static final int MODE_PRICE_CEILING = 3;

    private static volatile int mode = MODE_STANDARD;
    private static volatile Double maxPrice;
    private static volatile Double priceCeiling;

    public static boolean isStandardMode() {
        return mode == MODE_STANDARD;
    }

    public static boolean isMaxPriceMode() {
        return mode == MODE_MAX_PRICE;
    }

    public static boolean isPassThroughMode() {
        return mode == MODE_PASS_THROUGH;
    }

    public static boolean isPriceCeilingMode() {
        return mode == MODE_PRICE_CEILING;
    }

    public static Double getMaxPrice() {
        return maxPrice;
    }

    public static Double getPriceCeiling() {
        return priceCeiling;
    }
}
