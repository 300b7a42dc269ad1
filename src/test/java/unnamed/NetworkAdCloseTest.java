/*
 * Shows ads through network ad adapters and checks that a user's close reaches the app's listener
 * once, and that a reward video closed early grants no reward. A Robolectric shadow makes
 * TTAdNative answer each load at once with a proxy ad, and the proxy keeps any interaction
 * listener it is given in the static interaction field; for the other adapters the SDK's listener
 * is read by reflection. Each test then calls the close callback on that listener and reads the
 * counters kept by the shared AdListenerImpl.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

/** A shown ad the user closes: each network adapter tells its listener once, and a close grants no reward. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NetworkAdCloseTest.CsjAnswersWithAnAd.class, instrumentedPackages = "com.bytedance.sdk.openadsdk")
public class NetworkAdCloseTest {

    /** The listener the shown ad was given (the network calls it as the user acts). */
    private static Object interaction;

    /** The CSJ network answers a load with an ad. */
    @Implements(TTAdNative.class)
    public static class CsjAnswersWithAnAd {
        @Implementation
        protected void loadFullScreenVideoAd(AdSlot adSlot, TTAdNative.FullScreenVideoAdListener listener) {
            // The load is answered synchronously, so the adapter has its ad before the call
            // returns.
            listener.onFullScreenVideoAdLoad(ad(TTFullScreenVideoAd.class));
        }

        @Implementation
        protected void loadRewardVideoAd(AdSlot adSlot, TTAdNative.RewardVideoAdListener listener) {
            listener.onRewardVideoAdLoad(ad(TTRewardVideoAd.class));
        }
    }

    /** A network's ad that keeps the interaction listener it is given; it can show. */
    private static <T> T ad(Class<T> type) {
        // A dynamic proxy implements the ad interface; any method whose name ends in
        // InteractionListener keeps its first argument in interaction.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().endsWith("InteractionListener")) {
                interaction = args[0];
            }
            // Boolean methods answer true and long methods 0, since null cannot be unboxed to
            // those types; every other method answers null.
            return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == long.class ? 0L : null;
        }));
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int closes;
    private int rewards;
    private final AdListener listener = new AdListenerImpl() {
        @Override
        public void onAdClosed() {
            closes++;
        }

        @Override
        public void onAdReward(AdResult result) {
            rewards++;
        }
    };

    @Before
    public void startEngine() {
        // Cleared so a test cannot pick up the listener saved by the test before it.
        interaction = null;
        AppCore.init(app, AdEngineConfig.newBuilder().build());
    }

    @Test
    public void csjFullScreenVideoTellsOneClose() {
        CsjInterstitialVideoAdapter ad = new CsjInterstitialVideoAdapter(activity, new AdSdkInitializer(), NetworkAdLoadTest.unit("1234567"), listener, null, "");
        // The test relies on the listener having been handed over by the time this returns, since
        // the next line casts it and calls it.
        ad.onBidLost();

        ((TTFullScreenVideoAd.FullScreenVideoAdInteractionListener) interaction).onAdClose();

        assertEquals(1, closes);
    }

    @Test
    public void csjRewardVideoTellsOneClose() {
        CsjRewardVideoAdapter ad = new CsjRewardVideoAdapter(activity, new AdSdkInitializer(), NetworkAdLoadTest.unit("1234567"), listener, null, "");
        // The reward adapters are given a MediaInfo as statBean before they show.
        ad.statBean = new MediaInfo();
        ad.onBidLost();

        ((TTRewardVideoAd.RewardAdInteractionListener) interaction).onAdClose();

        assertEquals(1, closes);
    }

    @Test
    public void gdtInterstitialTellsOneClose() {
        GdtInterstitialAdapter ad = new GdtInterstitialAdapter(activity, new GdtSdkModule(), NetworkAdLoadTest.unit("1234567"), listener, null, "");
        // After this, the listener the SDK would call on close is read by reflection from the
        // adapter's interstitialAD object.
        ad.onBidLost();

        ((UnifiedInterstitialADListener) ReflectionHelpers.getField(ReflectionHelpers.getField(ad, "interstitialAD"), "listener")).onADClosed();

        assertEquals(1, closes);
    }

    @Test
    public void ksRewardVideoTellsOneClose() {
        KsRewardAd ad = new KsRewardAd(activity, new KuaishouTaskTarget(), NetworkAdLoadTest.unit("1234567"), listener, null, "");
        ad.statBean = new MediaInfo();
        // The proxy KsRewardVideoAd is set on the adapter, and showAd then gives it the
        // interaction listener.
        KsRewardAd.setRewardVideoAd(ad, ad(KsRewardVideoAd.class));
        ad.showAd(activity);

        ((KsRewardVideoAd.RewardAdInteractionListener) interaction).onPageDismiss();

        assertEquals(1, closes);
    }

    @Test
    public void baiduRewardVideoClosedHalfWayGrantsNoReward() {
        RewardVideoAdapter ad = new RewardVideoAdapter(activity, new BaiduAdProvider(), NetworkAdLoadTest.unit("1234567"), listener, null, "");
        // After loadAd, the adapter's rewardVideoAd holds the listener read back below.
        ad.loadAd();

        ((RewardVideoAd.RewardVideoAdListener) ReflectionHelpers.getField(ReflectionHelpers.getField(ad, "rewardVideoAd"), "listener")).onAdClose(0.5f);

        assertEquals(1, closes);
        assertEquals(0, rewards);
    }
}
