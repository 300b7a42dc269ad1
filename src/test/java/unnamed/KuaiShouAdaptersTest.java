/*
 * Builds the KsRewardAd and GdtSplashAd adapters on a real activity from a config item with an ad
 * id. It checks that each failure reaches the listener exactly once. FailureListener keeps the two
 * failure channels apart: plain error text, and AdResult objects that carry a code.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The KuaiShou and GDT adapters over the networks' stand-ins, which answer every load with no fill. */
@RunWith(RobolectricTestRunner.class)
public class KuaiShouAdaptersTest {

    /** Records the failures the adapters report. */
    private static class FailureListener extends AdListenerImpl {
        final List<String> failures = new ArrayList<>();
        final List<AdResult> failureInfos = new ArrayList<>();

        @Override
        public void onAdFailed(String error) {
            failures.add(error);
        }

        @Override
        public void onAdFailedInfo(AdResult error) {
            failureInfos.add(error);
        }
    }

    private static PositionConfigBean.PositionConfigItem item() {
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("1234567");
        return item;
    }

    @Test
    public void rewardVideoNoFillTellsTheListenerTheLoadFailed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FailureListener listener = new FailureListener();
        KsRewardAd ad = new KsRewardAd(activity, new KuaishouTaskTarget(), item(), listener, null, "");

        // The main looper is idled after onBidLost so that work it posted runs before the counts
        // are read.
        ad.onBidLost();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, listener.failures.size());
        // The check expects one text failure and no loaded ad; failureInfos is not checked here.
        assertFalse(ad.isLoaded());
    }

    @Test
    public void splashWithoutContainerReportsTheShowFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FailureListener listener = new FailureListener();
        GdtSplashAd ad = new GdtSplashAd(activity, new GdtSdkModule(), item(), listener, null, "");

        // With a null slot there is no container to show in, so showAd reports a single AdResult
        // failure carrying -500.
        ad.showAd(activity);

        assertEquals(1, listener.failureInfos.size());
        assertEquals(-500, listener.failureInfos.get(0).getCode());
    }
}
