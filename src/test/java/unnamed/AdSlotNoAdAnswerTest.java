/*
 * Drives an AdSlotPresenter from the app side and records which listener callbacks reach it. The
 * first test starts the engine through SplashManager, loads a slot on a real activity and polls
 * until an answer lands. The second reaches the callback held by the presenter's AdRequestManager
 * and fires a reward-verify event, which must surface as onAdRewarded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum;
import com.dalritro.pipi.wallpaper.base.ad.AdTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** An ad slot asked for through the app's entry (AdSlotPresenter) goes to the started engine, which answers no ad; a verified reward reaches the screen. */
@RunWith(RobolectricTestRunner.class)
public class AdSlotNoAdAnswerTest {

    @Test
    public void aSlotAskedOfTheStartedEngineGetsTheNoAdAnswer() throws Exception {
        AppConfig.application = RuntimeEnvironment.getApplication();
        SplashManager.INSTANCE.showSplash(); // the launcher's start of the engine, with the app's config
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        AdSlotPresenter presenter = new AdSlotPresenter.Builder(AdTag.AD_44030).withListener(new AdListenerAdapter() {
            @Override
            public void onAdFailed(AdSlotPresenter p) {
                answers.add("failed");
            }

            @Override
            public void onAdLoaded(AdSlotPresenter p) {
                answers.add("loaded");
            }
        }).build();

        presenter.load(activity);
        // Runs at most 200 rounds of a 20 ms sleep, about four seconds in all. Each round lets
        // background work finish and then runs whatever it posted to the main looper. The loop
        // stops as soon as any callback arrives.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        // Exactly one answer rules out the failure arriving twice or together with a load.
        assertEquals("the engine's no-ad answer reaches the app once", 1, answers.size());
        assertEquals("failed", answers.get(0));
        assertEquals(AdStateEnum.LOAD_FAILED, presenter.getState());
    }

    @Test
    public void aVerifiedRewardReachesTheScreensRewardCallback() {
        AppCore.init(RuntimeEnvironment.getApplication(), null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        AdSlotPresenter presenter = new AdSlotPresenter.Builder(AdTag.AD_44030).withListener(new AdListenerAdapter() {
            @Override
            public void onAdRewarded(AdSlotPresenter p) {
                answers.add("rewarded");
            }
        }).build();
        presenter.load(activity);

        // the network's reward-verify answer, as the engine hands it on to the slot's callback
        AdRequestManager manager = ReflectionHelpers.getField(presenter, "adLoader");
        // The presenter's private fields are read by name, so renaming adLoader or adCallback2
        // breaks this test at run time, not at compile time.
        AdCloseListener callback = ReflectionHelpers.getField(manager, "adCallback2");
        // A null argument is enough; the reward reaches the screen without any verify payload.
        callback.onAdRewardVerify(null);

        assertEquals(java.util.Collections.singletonList("rewarded"), answers);
    }
}
