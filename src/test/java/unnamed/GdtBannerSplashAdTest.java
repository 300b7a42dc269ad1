/*
 * Builds a GdtBannerSplashAd over an AdSlotState and checks what createSplashView returns and what
 * onDestroy undoes. When the slot has a container, the ad makes its own SplashBannerView whatever
 * it is given. With no slot, it hands back the view it was given.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A splash shown through a banner style in the slot's container, and released with the loader. */
@RunWith(RobolectricTestRunner.class)
public class GdtBannerSplashAdTest {

    @Test
    public void splashGoesIntoTheSlotsContainerAndLeavesItOnDestroy() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        AdSlotState slot = new AdSlotState();
        slot.setContainer(container);
        GdtBannerSplashAd ad = new GdtBannerSplashAd(activity, new GdtSdkModule(), new PositionConfigBean.PositionConfigItem(),
                new AdListenerImpl(), slot, "");

        AdDisplay shown = ad.createSplashView(null);
        assertTrue(shown instanceof SplashBannerView);
        // The view is added to the container here so the next step can show onDestroy detaching
        // it.
        container.addView(shown.getAdView());

        ad.onDestroy();
        // After onDestroy the view has no parent, so the ad removes its own view from the
        // container.
        assertNull(shown.getAdView().getParent());
    }

    @Test
    public void withoutAContainerTheGivenStyleIsKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GdtBannerSplashAd ad = new GdtBannerSplashAd(activity, new GdtSdkModule(), new PositionConfigBean.PositionConfigItem(),
                new AdListenerImpl(), null, "");
        AdDisplay given = new SplashBannerView(activity, new FrameLayout(activity));

        // assertSame checks identity: the very object passed in comes back, not a copy.
        assertSame(given, ad.createSplashView(given));
    }
}
