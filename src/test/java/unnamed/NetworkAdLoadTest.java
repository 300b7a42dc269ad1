/*
 * Checks that ad loaders for two networks end a load in failure and report it exactly once to a
 * listener that stands in for the engine. Each test builds a loader over a fresh AdSlotState and a
 * position config item that carries only an ad id, runs the loader, and then reads the failures
 * list that the listener fills. The Baidu tests start a load and drain the main looper so that
 * callbacks posted there run before the assertions. The CSJ test replaces the SDK's feed load with
 * a shadow that answers with an empty list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** A load through a network adapter: the network answers no fill (or no ads), and the adapter's failure path tells the engine. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdLoadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds one entry per onAdFailed call, and the tests expect a size of 1, so a repeated failure
     * report for the same load fails them.
     */
    private final List<String> failures = new ArrayList<>();
    /**
     * Overrides only onAdFailed, so every other callback keeps AdListenerImpl's behaviour.
     */
    private final AdListener engine = new AdListenerImpl() {
        @Override
        public void onAdFailed(String error) {
            failures.add(error);
        }
    };

    /**
     * Runs before every test, so each loader starts against an initialised engine and config
     * registry.
     */
    @Before
    public void startEngine() {
        AppCore.init(app, AdEngineConfig.newBuilder().build());
        ConfigRegistry.init(app);
    }

    /**
     * Sets only the ad id, so every other field keeps the bean's defaults.
     */
    static PositionConfigBean.PositionConfigItem unit(String adId) {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId(adId);
        return item;
    }

    private void loadUntilAnswered(AdLoader loader) {
        loader.load();
        // Runs the tasks that are due on the paused main looper, including those queued by them,
        // so the load's answer arrives before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBaiduInterstitialLoadEndsInTheNetworksNoFillAndTellsTheEngine() {
        BaiduInterstitialAd ad = new BaiduInterstitialAd(app, new BaiduAdProvider(), unit("unit-1"), engine,
                new AdSlotState(), "pos-1");

        loadUntilAnswered(ad);

        assertEquals(1, failures.size());
        // After the failure the ad must be neither loaded nor still loading.
        assertFalse(ad.isLoaded());
        assertFalse(ad.isLoading());
    }

    @Test
    public void aBaiduExpressFeedLoadEndsInTheNetworksNoFillAndTellsTheEngine() {
        BaiduExpressAd ad = new BaiduExpressAd(app, new BaiduAdProvider(), unit("unit-2"), engine,
                new AdSlotState(), "pos-2");

        loadUntilAnswered(ad);

        assertEquals(1, failures.size());
        assertFalse(ad.isLoaded());
        assertFalse(ad.isLoading());
    }

    /** The CSJ network answers a feed load with an empty list of ads. */
    @Implements(TTAdNative.class)
    public static class CsjAnswersWithNoFeedAds {
        @Implementation
        protected void loadFeedAd(AdSlot adSlot, TTAdNative.FeedAdListener listener) {
            listener.onFeedAdLoad(new ArrayList<>());
        }
    }

    @Test
    @Config(shadows = CsjAnswersWithNoFeedAds.class, instrumentedPackages = "com.bytedance.sdk.openadsdk")
    public void aCsjFeedLoadAnsweredWithNoAdsTellsTheEngine() {
        TtFeedAdLoader ad = new TtFeedAdLoader(app, new AdSdkInitializer(), unit("unit-3"), engine,
                new AdSlotState(), "pos-3");

        // No looper is idled after this call, so the one failure must be reported before the call
        // returns.
        ad.onBidLost();

        assertEquals(1, failures.size());
        assertFalse(ad.isLoaded());
    }
}
