package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** How the engine builds a position's load chain and which cached loaders it still hands out. */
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
        long now = SystemClock.elapsedRealtime();

        // no cache config: the cache timeout is 10 minutes
        assertTrue(filter.accept(LoaderEntry.createEntryAt(loader, now - 60_000L)));
        assertFalse(filter.accept(LoaderEntry.createEntryAt(loader, now - 20 * 60_000L)));
    }
}
