/*
 * Starts the ad engine the way the launcher does, then opens the free-chance dialog with no helper
 * and no callback and taps unlock. It polls for about two seconds while the engine answers that it
 * has no ad. It then checks that the top activity's content view holds no LoadingDialog and that
 * the dialog's percent and state are both still 0.
 */
package com.dalritro.pipi.wallpaper.vip.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.LoadingDialog;
import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppConfig;
import unnamed.SplashManager;

import java.util.concurrent.TimeUnit;

/** A screen's reward-ad call through AdSlotPresenter gets the no-ad answer: the screen's failure path runs, no reward. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdFailurePathTest {

    @Test
    public void unlockWhenTheEngineHasNoAdClosesTheLoadingAndGrantsNothing() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication()); // as at the app's start; else Utils keeps an earlier test's application
        AppConfig.application = RuntimeEnvironment.getApplication();
        SplashManager.INSTANCE.showSplash(); // the engine started as the launcher starts it
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Detain4GetFreeChanceDialog dialog = new Detain4GetFreeChanceDialog(activity, null, null);
        new XPopup.Builder(activity).asCustom(dialog).show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        dialog.findViewById(R.id.llUnlock).performClick();
        // A hundred rounds of a 20 ms sleep plus a main-looper idle give the ad work about two
        // seconds to answer off the main thread and post its result back. Idling alone would not
        // wait for other threads.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        ViewGroup shownOver = ActivityUtils.getTopActivity().findViewById(android.R.id.content);
        for (int i = 0; i < shownOver.getChildCount(); i++) {
            assertFalse("the failure path took the loading away", shownOver.getChildAt(i) instanceof LoadingDialog);
        }
        assertEquals("no reward earned", 0, dialog.getCurPercent());
        assertEquals("the unlock still asks for an ad", 0, dialog.getDialogState());
    }
}
