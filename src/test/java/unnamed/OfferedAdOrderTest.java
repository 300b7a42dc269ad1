/*
 * Checks that DoubleValueComparator puts OfferedAd items in descending value order, whether an
 * item wraps a cached loader (value from its ecpm) or a pool item (value from its price). A second
 * test sorts many equal values to make sure the comparator is consistent enough for
 * Collections.sort.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The ads the engine offers for a position are ordered as AdLoaderSelector orders them: highest value first. */
@RunWith(RobolectricTestRunner.class)
public class OfferedAdOrderTest {

    private static OfferedAd offered(double givenEcpm) {
        // An anonymous AdLoader subclass whose instance initializer sets the protected ecpm field;
        // OfferedAd then takes its value from that field.
        return new OfferedAd(new AdLoader(RuntimeEnvironment.getApplication(), null, null, null, null, "p1") {
            {
                ecpm = givenEcpm;
            }
        });
    }

    private static List<Double> values(List<OfferedAd> items) {
        List<Double> values = new ArrayList<>();
        for (OfferedAd item : items) {
            values.add(item.value);
        }
        return values;
    }

    @Test
    public void cachedLoadersAndPoolItemsAreOfferedHighestValueFirst() {
        AdItemInfo poolItem = new AdItemInfo();
        poolItem.setPrice(35.0);
        List<OfferedAd> items = new ArrayList<>();
        items.add(offered(12.5));
        // A pool item, whose value is its price, 35.0, so it has to land between the two loaders.
        items.add(new OfferedAd(poolItem, 2, 1));
        items.add(offered(80.0));

        Collections.sort(items, new DoubleValueComparator());

        List<Double> expected = new ArrayList<>();
        expected.add(80.0);
        expected.add(35.0);
        expected.add(12.5);
        assertEquals(expected, values(items));
    }

    @Test
    public void manyOffersOfEqualValueSortWithoutBreakingTheOrder() {
        List<OfferedAd> items = new ArrayList<>();
        // 64 items reach Collections.sort's merging path, which starts at 32 elements and can
        // reject an inconsistent comparator there.
        for (int i = 0; i < 64; i++) {
            // (i*7)%4 cycles 0, 3, 2, 1, so the values are 0, 30, 20, 10 repeated, sixteen of
            // each.
            items.add(offered((i * 7) % 4 * 10.0));
        }

        Collections.sort(items, new DoubleValueComparator());

        List<Double> sorted = values(items);
        for (int i = 1; i < sorted.size(); i++) {
            // Ties are allowed, so the check is for non-increasing values rather than a fixed
            // list.
            assertEquals("not descending at " + i, true, sorted.get(i - 1) >= sorted.get(i));
        }
    }
}
