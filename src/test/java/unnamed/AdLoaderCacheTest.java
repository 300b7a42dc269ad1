/*
 * Checks the ad engine's loader stores under Robolectric: TargetLoaderCache's sweep and lookup by
 * position, the keyed lookups of AdLoaderRepository and AdLoaderManager,
 * AdRequestManager.fetchAdLoader taking a loader from the target factory, and how LoaderEntry
 * values order inside a ConcurrentSkipListSet. Most loaders come from the loaded helper, an
 * anonymous AdLoader subclass whose instance initializer writes the loader's fields directly. The
 * engine is initialized with a default config before every test, so each store works against the
 * current test's application.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/** The engine's loader caches: what they keep for a position, which loaders a sweep lets go, and the key a found loader is saved back under. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderCacheTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startEngine() {
        // Robolectric hands each test a fresh application, so init runs again for every test
        // rather than once for the class.
        AppCore.init(app, AdEngineConfig.newBuilder().build());
    }

    /** A loaded loader within its cooldown; it is the loader the cache keeps for itself. */
    private AdLoader loaded(String givenKey, int givenRetries) {
        // The fields below are set in the anonymous subclass's initializer block, which runs after
        // the AdLoader constructor has taken the application and the position "p1".
        return new AdLoader(app, null, null, null, null, "p1") {
            {
                key = givenKey;
                sourceId = givenKey;
                // Retries are a parameter because the sweep test orders its two loaders by them.
                retryCount = givenRetries;
                loadCount = 1;
                cooldownMinutes = 60;
                preloadedFlag = true;
                fallback = this;
                mediaInfo = new MediaInfo();
            }
        };
    }

    @Test
    public void aSweepLetsGoTheFlaggedLoaderButKeepsTheValidOneAfterIt() {
        AdLoader flagged = loaded("flagged", 1);
        flagged.addFlag(4);
        AdLoader valid = loaded("valid", 2); // more retries: it sorts after the flagged one
        // The set orders and deduplicates entries by LoaderEntry's comparison, so two entries that
        // compared equal would leave only one in the set.
        ConcurrentSkipListSet<LoaderEntry> queue = new ConcurrentSkipListSet<>();
        queue.add(LoaderEntry.createEntryNow(flagged));
        queue.add(LoaderEntry.createEntryNow(valid));

        // The flagged entry sorts first, so keeping the second one shows the sweep goes on past an
        // entry it drops instead of stopping there.
        Set<LoaderEntry> kept = new TargetLoaderCache().filterLoaders(queue);

        assertEquals(1, kept.size());
        assertSame(valid, kept.iterator().next().loader);
    }

    @Test
    public void aLoaderPutIntoTheTargetCacheIsFoundForItsPosition() {
        TargetLoaderCache cache = new TargetLoaderCache();
        AdLoader loader = loaded("l55", 1);

        cache.putLoader("pos-55", loader);

        // A lookup by the same position string gives back the very instance that was put, since
        // assertSame checks identity.
        assertSame(loader, cache.findLoader("pos-55", true));
    }

    @Test
    public void aLoaderRegisteredInTheStoreOrTheStatsPoolIsFoundThere() {
        AdLoaderRepository store = new AdLoaderRepository();
        AdLoader loader = loaded("l57", 1);

        store.registerLoader("unit-57", loader);

        assertSame(loader, store.getLoader("unit-57"));

        AdLoaderManager statsPool = new AdLoaderManager(); // a loaded interstitial's pool
        statsPool.updateLoader("stats-57", loader);
        assertSame(loader, statsPool.peekLoader("stats-57", null, null));
    }

    @Test
    public void aLoaderFoundInTheTargetPoolIsSavedBackUnderTheTargetPoolKey() {
        AdRequestManager request = new AdRequestManager(app, new TextHolder("pos-62"));
        AdLoader loader = new AdLoader(app, null, null, null, null, "pos-62") {
            {
                key = "l62";
                sourceId = "l62";
                retryCount = 1;
                loadCount = 1;
                cooldownMinutes = 60;
                preloadedFlag = true;
                fallback = this;
                mediaInfo = new MediaInfo();
                fromTargetPool = true;
            }
        };
        // The loader is cached under the request's state text, the same text the request is later
        // compared against.
        AdLoaderCache.getTargetFactory().cacheLoader(request.getStateText(), loader);

        AdLoader found = AdRequestManager.fetchAdLoader(request, new PositionConfigBean(), true);

        assertSame(loader, found);
        // After the fetch, the request's current key is the same state text the loader was cached
        // under in the target factory.
        assertEquals(request.getStateText(), request.currentAdKey);
    }

    @Test
    public void aLoaderQueueFindsEachOfTwoLoadersOfTheSamePriority() {
        AdLoader idle = new AdLoader(app, null, null, null, null, "p1") {
            {
                priority = 2;
            }
        };
        AdLoader busy = new AdLoader(app, null, null, null, null, "p1") {
            {
                priority = 2;
                // The two loaders differ only in retryCount, so the set has to tell them apart by
                // more than their equal priority.
                retryCount = 1;
            }
        };
        LoaderEntry idleEntry = LoaderEntry.createEntryNow(idle);
        LoaderEntry busyEntry = LoaderEntry.createEntryNow(busy);
        ConcurrentSkipListSet<LoaderEntry> queue = new ConcurrentSkipListSet<>(); // the engine's loader queue
        queue.add(idleEntry);
        queue.add(busyEntry);

        assertTrue(queue.contains(idleEntry));
        assertTrue(queue.contains(busyEntry));
        assertEquals(2, queue.size());

        AdLoader[] bids = new AdLoader[2];
        for (int i = 0; i < 2; i++) {
            bids[i] = new AdLoader(app, null, null, null, null, "p1") {
                {
                    priority = 2;
                    bidding = true;
                }
            };
        }
        // Same priority, same bidding flag and the same timestamp, so the entries' comparison
        // cannot rest on load time alone.
        LoaderEntry first = LoaderEntry.createEntryAt(bids[0], 1000L); // two bids loaded in the same millisecond
        LoaderEntry second = LoaderEntry.createEntryAt(bids[1], 1000L);
        // Clearing first leaves only the two bids in the set, so the checks below compare them
        // only with each other.
        queue.clear();
        queue.add(first);
        queue.add(second);
        assertTrue(queue.contains(first));
        assertTrue(queue.contains(second));
    }
}
