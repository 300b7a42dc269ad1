package com.dalritro.pipi.wallpaper.vip.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.LoadingDialog;
import com.dalritro.pipi.wallpaper.base.ad.AdManager;
import com.lxj.xpopup.XPopup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A screen's reward-ad call through AdPresenter2 gets the no-ad answer: the screen's failure path runs, no reward. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdFailurePathTest {

    @After
    public void adsBackOn() {
        AdManager.INSTANCE.enableAds();
    }

    @Test
    public void unlockWithAdsSwitchedOffClosesTheLoadingAndGrantsNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Detain4GetFreeChanceDialog dialog = new Detain4GetFreeChanceDialog(activity, null, null);
        new XPopup.Builder(activity).asCustom(dialog).show();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AdManager.INSTANCE.disableAds(); // the server's ad switch is off

        dialog.findViewById(R.id.llUnlock).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ViewGroup shownOver = ActivityUtils.getTopActivity().findViewById(android.R.id.content);
        for (int i = 0; i < shownOver.getChildCount(); i++) {
            assertFalse("the failure path took the loading away", shownOver.getChildAt(i) instanceof LoadingDialog);
        }
        assertEquals("no reward earned", 0, dialog.getCurPercent());
        assertEquals("the unlock still asks for an ad", 0, dialog.getDialogState());
    }
}
