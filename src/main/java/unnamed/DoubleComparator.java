/*
 * Compares two doubles so that sorting puts larger values first.
 */
package unnamed;

public class DoubleComparator {
    /**
     * Gives 0 when the values are equal, -1 when first is larger, and 1 otherwise. For example,
     * (3.0, 1.0) gives -1 and (1.0, 3.0) gives 1. A NaN on either side fails both tests, so the
     * result is 1.
     */
    public int compareDescending(double first, double second) {
        long startTime = System.currentTimeMillis();
        int result = 1;
        if (first == second) {
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1738923156620L) System.out.println((endTime - startTime) + "ms)");
            return 0;
        } else if (first > second) {
            result = -1;
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1738923156620L) System.out.println((endTime - startTime) + "ms)");
        return result;
    }
}
