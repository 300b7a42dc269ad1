/*
 * Each test builds its objects by hand rather than through a live position. loadAllAds gets a
 * request with a TextHolder and an AdRequestManager. TimeoutFilter gets loader entries stamped at
 * set ages. AdShowController gets a chain config, and AdPresenter.sortAds gets 32 candidates.
 * Loaders are anonymous AdLoader subclasses whose initializer blocks set only the fields a test
 * needs, such as priority or cooldownMinutes. The engine is started with a default config before
 * each test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** How the engine builds a position's load chain, orders its config items, and which loaders it hands out or keeps as the fallback. */
@RunWith(RobolectricTestRunner.class)
public class AdLoadDispatchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startEngine() {
        AppCore.init(app, AdEngineConfig.newBuilder().build());
    }

    @Test
    public void aPositionWithoutBidConfigsStillGetsItsChain() {
        PositionConfigBean position = new PositionConfigBean();
        // Auto strategy is on, and the single item is blank, with no bid settings.
        position.setAutoStrategy(true);
        ArrayList<PositionConfigBean.PositionConfigItem> items = new ArrayList<>();
        items.add(new PositionConfigBean.PositionConfigItem());
        position.setAdConfig(items);
        AdLoadDispatcher.LoadRequest request = new AdLoadDispatcher.LoadRequest();
        request.context = app;
        request.positionConfig = position;
        request.textHolder = new TextHolder("pos-1");
        request.requestManager = new AdRequestManager(app, request.textHolder);
        List<AdChain> chains = new ArrayList<>();

        // chains::add collects every chain the dispatcher emits, so the size check below also
        // rules out extra chains.
        AdLoadDispatcher.loadAllAds(request, chains::add);

        assertEquals(1, chains.size());
        assertTrue(chains.get(0) instanceof StandardAdLoader);
    }

    @Test
    public void aCachedLoaderIsHandedOutOnlyWithinTheCacheTimeout() {
        AdLoader loader = new AdLoader(app, null, null, null, null, "1") {
            {
                cooldownMinutes = 60; // the cached ad itself is valid for an hour
            }
        };
        AdLoadManager.TimeoutFilter filter = new AdLoadManager.TimeoutFilter(null);
        // Ages are measured from elapsedRealtime, so each entry is stamped that long before now.
        long now = SystemClock.elapsedRealtime();

        // no cache config: the cache timeout is 10 minutes
        assertTrue(filter.accept(LoaderEntry.createEntryAt(loader, now - 60_000L)));
        assertFalse(filter.accept(LoaderEntry.createEntryAt(loader, now - 20 * 60_000L)));
    }

    private AdLoader biddingAd(int givenPriority) {
        return new AdLoader(app, null, null, null, null, "p1") {
            {
                priority = givenPriority;
                // The bidding loaders differ only in priority.
                supportsBidding = true;
                mediaInfo = new MediaInfo();
            }
        };
    }

    @Test
    public void theFallbackKeptIsTheHighestPriorityBiddingAdLoaded() {
        AdChainConfig config = new AdChainConfig();
        config.setRequestManager(new AdRequestManager(app, new TextHolder("pos-1")));
        config.setPositionId("pos-1");
        AdShowController chain = new AdShowController(config);
        chain.fallbackLoaded = true; // a fallback was already handed out: later loads only compete for the pending one
        AdLoader best = biddingAd(5);

        // Loads arrive with priorities 3, 1, then 5, so the kept loader must change when a higher
        // priority arrives and stay when a lower one does.
        chain.handleLoaded(biddingAd(3));
        chain.handleLoaded(biddingAd(1));
        chain.handleLoaded(best);

        // assertSame checks identity: it must be the very loader with priority 5.
        assertSame(best, chain.pendingLoader);
    }

    @Test
    public void manyItemsOfFewPricesSortHighestPriceFirst() {
        List<AdCandidate> items = new ArrayList<>();
        // i % 2 * 10.0 alternates the prices 0 and 10 across 32 items, sixteen of each.
        for (int i = 0; i < 32; i++) {
            AdCandidate item = new AdCandidate();
            item.configItem = new PositionConfigBean.PositionConfigItem();
            item.configItem.setEcpmPrice(i % 2 * 10.0);
            items.add(item);
        }

        // Every constructor argument is null or false, and null is passed as sortAds' second
        // argument as well.
        List<AdCandidate> sorted = new AdPresenter(null, null, null, false).sortAds(items, null);

        // The sixteen items at 10 must fill indexes 0 to 15, so the price boundary falls between
        // 15 and 16.
        assertEquals(10.0, sorted.get(15).configItem.getEcpmPrice(), 0.0);
        assertEquals(0.0, sorted.get(16).configItem.getEcpmPrice(), 0.0);
    }
}
