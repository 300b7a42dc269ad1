/*
 * Orders OfferedAd objects by their value field through the raw Comparator interface. compare
 * casts both arguments and hands them to compareItems, which returns 0 for the same instance and
 * otherwise defers to the inherited compareDescending.
 */
package unnamed;

import java.util.Comparator;

public class DoubleValueComparator extends DoubleComparator implements Comparator {
    @Override
    public int compare(Object obj1, Object obj2) {
        long startTime = System.currentTimeMillis();
        // Arguments that are not OfferedAd throw ClassCastException here.
        int result = compareItems((OfferedAd) obj1, (OfferedAd) obj2);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156620L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }

    public int compareItems(OfferedAd item1, OfferedAd item2) {
        long startTime = System.currentTimeMillis();
        // Both values are read before the identity check, so a null item throws
        // NullPointerException even when both arguments are the same null.
        double value1 = item1.value;
        double value2 = item2.value;
        if (item1 == item2) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1738923156620L) {
                System.out.println(elapsed + "ms)");
            }
            return 0;
        }

        int result = compareDescending(value1, value2);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923156620L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
}
