/*
 * Checks AdCounter's shared singleton after the engine is started. countImpression on a loader
 * adds one to the count for the loader's ad type and one to the count for its request's ad id. A
 * loader with no request still adds to its type's counts. The singleton keeps its counts across
 * tests, so each check compares against the value read before counting, never against zero.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The show counts the ad limits read: each shown ad is counted under its ad type and under its network. */
@RunWith(RobolectricTestRunner.class)
public class AdCounterTest {

    @Before
    public void startEngine() {
        AppCore.initSdk(RuntimeEnvironment.getApplication(), false);
    }

    /**
     * A request whose only content is its ad id, which the counter reads as the network name;
     * preload does nothing.
     */
    private static AdRequest network(String key) {
        return new AdRequest() {
            @Override
            public String getAdId() {
                return key;
            }

            @Override
            public void preload(Context context, AdEngineConfig config) {
            }
        };
    }

    /**
     * An anonymous AdLoader subclass that carries only the ad type and the position id pos-1.
     */
    private static AdLoader shownAd(AdRequest network, int adType) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdType(adType);
        return new AdLoader(RuntimeEnvironment.getApplication(), network, item, null, null, "pos-1") {
        };
    }

    @Test
    public void eachShownAdCountsForItsTypeAndItsNetwork() {
        AdCounter counter = AdCounter.getInstance();
        AdRequest netA = network("net-a");
        int typeBefore = counter.getCountForId(9);
        int aBefore = counter.getCountForName("net-a");
        int bBefore = counter.getCountForName("net-b");

        // Two shows on net-a with type 9 and one on net-b with type 4: type 9 rises by 2, net-a by
        // 2 and net-b by 1.
        counter.countImpression(shownAd(netA, 9));
        counter.countImpression(shownAd(netA, 9));
        counter.countImpression(shownAd(network("net-b"), 4));

        assertEquals(typeBefore + 2, counter.getCountForId(9));
        assertEquals(aBefore + 2, counter.getCountForName("net-a"));
        assertEquals(bBefore + 1, counter.getCountForName("net-b"));
    }

    @Test
    public void aShownAdWithoutARequestStillCountsForItsType() {
        AdCounter counter = AdCounter.getInstance();
        int typeBefore = counter.getCountForId(7);
        int shownBefore = counter.getShowCountById(7);

        // A null request gives no network name to count under, yet both type counts must still
        // rise by one.
        counter.countImpression(shownAd(null, 7));

        assertEquals(typeBefore + 1, counter.getCountForId(7));
        assertEquals(shownBefore + 1, counter.getShowCountById(7));
    }
}
