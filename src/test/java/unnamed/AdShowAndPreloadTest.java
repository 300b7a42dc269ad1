package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** How the engine orders a position's config items and which loaded bidding ad it keeps as the fallback. */
@RunWith(RobolectricTestRunner.class)
public class AdShowAndPreloadTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startEngine() {
        AppCore.init(app, AdEngineConfig.newBuilder().build());
    }

    private AdLoader biddingAd(int givenPriority) {
        return new AdLoader(app, null, null, null, null, "p1") {
            {
                priority = givenPriority;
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

        chain.handleLoaded(biddingAd(3));
        chain.handleLoaded(biddingAd(1));
        chain.handleLoaded(best);

        assertSame(best, chain.pendingLoader);
    }

    @Test
    public void manyItemsOfFewPricesSortHighestPriceFirst() {
        List<AdCandidate> items = new ArrayList<>();
        for (int i = 0; i < 32; i++) {
            AdCandidate item = new AdCandidate();
            item.configItem = new PositionConfigBean.PositionConfigItem();
            item.configItem.setEcpmPrice(i % 2 * 10.0);
            items.add(item);
        }

        List<AdCandidate> sorted = new AdPresenter(null, null, null, false).sortAds(items, null);

        assertEquals(10.0, sorted.get(15).configItem.getEcpmPrice(), 0.0);
        assertEquals(0.0, sorted.get(16).configItem.getEcpmPrice(), 0.0);
    }
}
