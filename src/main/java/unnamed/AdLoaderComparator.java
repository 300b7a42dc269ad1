/*
 * Compares two loaders by eCPM alone, with a null loader counted as lower than any loader that is
 * present.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.Comparator;

/** Orders the loaders the caches offer for one request: the highest eCPM first, empty answers last. */
public class AdLoaderComparator implements Comparator<AdLoader> {

    @Override
    public int compare(AdLoader a, AdLoader b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? 1 : -1);
        }
        // The arguments are swapped to get descending order. For example, a = 2.0 and b = 1.5
        // returns -1, so a sorts first.
        return Double.compare(b.getEcpm(), a.getEcpm());
    }
}
