/*
 * Exercises AdPositionCache's static store after AppCore.initSdk. Position configs are saved and
 * read back by position id. An AdBidInfo snapshot of strategy addresses is kept, so a strategy
 * fetched later is merged into the address with the same id. The tests share the cache, so each
 * one uses its own position and strategy ids.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** The engine's config store: position configs and the bidding strategies fetched from their addresses. */
@RunWith(RobolectricTestRunner.class)
public class AdPositionCacheTest {

    @Before
    public void startEngine() {
        AppCore.initSdk(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void aSavedPositionConfigIsReadBackAsCachedWithItsStrategy() {
        PositionConfigBean config = new PositionConfigBean();
        config.setStgId("stg-7");
        AdPositionCache.savePositionConfig("pos-1", config);

        // Reading back marks the config as coming from the cache and fills in its position id from
        // the key it was saved under, though the saved config never set one.
        PositionConfigBean read = AdPositionCache.getPositionConfig("pos-1");

        assertTrue(read.isConfigFromCache());
        assertEquals("pos-1", read.getAdPosId());
        assertEquals("stg-7", AdPositionCache.getStgId("pos-1"));
    }

    @Test
    public void aPositionUnderALimitStrategyHasNoFreeStrategyId() {
        PositionConfigBean config = new PositionConfigBean();
        config.setStgId("stg-8");
        config.setLimitStg("limit-1");
        AdPositionCache.savePositionConfig("pos-2", config);

        // A limit strategy hides the plain strategy id: getStgId gives null even though stg-8 was
        // saved.
        assertNull(AdPositionCache.getStgId("pos-2"));
    }

    @Test
    public void aFetchedStrategyFillsOnlyTheAddressWithItsId() {
        AdBidInfo.AdConfigShowCounts first = address("strategy-a");
        AdBidInfo.AdConfigShowCounts second = address("strategy-b");
        AdBidInfo group = new AdBidInfo();
        group.setAddresses(new ArrayList<>(Arrays.asList(first, second)));
        // The group holds two addresses, strategy-a and strategy-b, neither of which has strategy
        // groups yet.
        AdPositionCache.saveAdConfigSnapshot(group);

        AdBidInfo.AdConfigShowCounts fetched = address("strategy-b");
        fetched.setStrategyGroups(Collections.singletonList(new AdBidInfo.StrategyGroup()));
        // A separate item with id strategy-b carries one strategy group; saving it writes that
        // list into the snapshot's address with the same id.
        AdPositionCache.saveAdConfigItem(fetched);

        AdBidInfo snapshot = AdPositionCache.getAdConfigSnapshot();
        // The snapshot is the saved group object itself, so the merge changed its addresses in
        // place: the first is untouched and the second gains the one group.
        assertSame(group, snapshot);
        assertNull(first.getStrategyGroups());
        assertEquals(1, second.getStrategyGroups().size());
    }

    @Test
    public void strategiesWithoutAddressesAreNotKeptAsTheSnapshot() {
        AdBidInfo group = new AdBidInfo();
        group.setConfigs(new ArrayList<>(Collections.singletonList(address("strategy-c"))));
        AdPositionCache.saveAdConfigSnapshot(group);

        // A group that has configs but no addresses is not stored as the snapshot; reading returns
        // a different object.
        assertNotSame(group, AdPositionCache.getAdConfigSnapshot());
    }

    /**
     * Builds an address identified only by its auto strategy id, the field the merge matches on.
     */
    private static AdBidInfo.AdConfigShowCounts address(String id) {
        AdBidInfo.AdConfigShowCounts item = new AdBidInfo.AdConfigShowCounts();
        item.setAutoStrategyId(id);
        return item;
    }
}
