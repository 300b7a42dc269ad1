/*
 * Checks the rewarded-ad listener that LandingActionHelper's showRewardAdThenApply gives its ad: a
 * close after a reward starts the live-wallpaper request once, and a close with no reward starts
 * nothing. The listener is built by reflection from its nested class and given a Host activity
 * whose application context hands back a WallpaperManager, and the test reads started activities
 * from that activity's shadow.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.ContextWrapper;

import com.dalritro.pipi.wallpaper.base.ad.AdType;
import com.dalritro.pipi.wallpaper.core.NoLiveWallpaper;
import com.dalritro.pipi.wallpaper.home.bean.LandingBean;
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;

/** The landing wallpaper's rewarded ad: the wallpaper is set once the ad that gave its reward is closed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NoLiveWallpaper.class)
public class LandingActionHelperTest {

    /** An activity whose application context answers the wallpaper service's hidden name ("" in this build). */
    public static class Host extends Activity {
        @Override
        public Context getApplicationContext() {
            return new ContextWrapper(super.getApplicationContext()) {
                @Override
                public Object getSystemService(String name) {
                    // Only that one name is answered here; every other service comes from the
                    // wrapped context.
                    return name.isEmpty() ? WallpaperManager.getInstance(getBaseContext()) : super.getSystemService(name);
                }
            };
        }
    }

    /** The listener showRewardAdThenApply gives its rewarded ad once the ad is in. */
    private static AdListenerAdapter rewardListener(Activity activity) throws Exception {
        // The listener has no name usable in source, so its class is loaded by its binary name and
        // its constructor opened with setAccessible.
        Constructor<?> constructor = Class.forName("unnamed.LandingActionHelper$showRewardAdThenApply$2$onLoaded$1")
                .getDeclaredConstructor(Activity.class, LandingBean.class, LandingElementGroupBean.class);
        constructor.setAccessible(true);
        return (AdListenerAdapter) constructor.newInstance(activity, new LandingBean(0), new LandingElementGroupBean());
    }

    @Test
    public void watchedAdSetsTheWallpaperOnceOnCloseAndAnAdClosedEarlySetsNothing() throws Exception {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        AdSlotPresenter ad = new AdSlotPresenter.Builder("", "", AdType.MOTIVATIONAL).build();

        AdListenerAdapter watched = rewardListener(activity);
        watched.onAdRewarded(ad);
        watched.onAdClosed(ad);
        assertEquals("the live wallpaper is asked for", 400, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Each poll takes the next started activity, so a null on the second poll shows the
        // request was made only once.
        assertNull("and asked for once", shadowOf(activity).getNextStartedActivityForResult());

        // A fresh listener, so the reward given to the first one doesn't carry over.
        rewardListener(activity).onAdClosed(ad);
        assertNull("an ad closed before its reward sets nothing", shadowOf(activity).getNextStartedActivityForResult());
    }
}
