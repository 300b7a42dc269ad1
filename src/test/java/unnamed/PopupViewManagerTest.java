/*
 * Checks that PopupViewManager tracks shown popups, and that dismissAll closes them and clears
 * hasPopups. A real CenterPopupView is shown in an activity and registered by hand before the gate
 * is read.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lxj.xpopup.core.CenterPopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Open popups hold back full-screen and insert ads (AdSlotPresenter.canShow asks hasPopups). */
@RunWith(RobolectricTestRunner.class)
public class PopupViewManagerTest {

    @Test
    public void dismissAllClosesShownPopupsAndLiftsTheGate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CenterPopupView popup = new CenterPopupView(activity);
        popup.show();
        // Lets the popup's show tasks finish, so isShow is true before the popup is registered.
        ShadowLooper.idleMainLooper();
        // The manager does not find popups on its own; each one has to be added.
        PopupViewManager.INSTANCE.addPopup(popup);
        assertTrue(popup.isShow());
        assertTrue(PopupViewManager.INSTANCE.hasPopups());

        PopupViewManager.INSTANCE.dismissAll();
        // The dismiss runs through posted tasks, so the looper is idled before the state is read.
        ShadowLooper.idleMainLooper();

        assertFalse(popup.isShow());
        assertFalse(PopupViewManager.INSTANCE.hasPopups());
    }
}
