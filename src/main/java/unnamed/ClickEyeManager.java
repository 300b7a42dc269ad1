/*
 * One shared instance holds the current splash ad, the view to shrink and the decor view, plus a
 * ready flag. prepare stores the three objects, setClickEyeReady sets the flag, isVisible needs
 * the flag, the ad and the view together, and reset clears all four. The animation method works
 * only on the view and container passed to it, not on the stored ones.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * The splash's "click eye": after the splash closes, its view shrinks into a small window the user may still tap.
 * Holds the splash being shown and runs the shrink animation.
 */
public class ClickEyeManager {

    private static final ClickEyeManager INSTANCE = new ClickEyeManager();
    private static final int ANIMATION_MILLIS = 300;
    private static final float EYE_SCALE = 0.3f;

    private CSJSplashAd splashAd;
    private View clickEyeView;
    private View decorView;
    private boolean clickEyeReady;

    public interface ClickEyeCallback {
        void onStart(int durationMillis);

        void onFinish();
    }

    public static ClickEyeManager getInstance() {
        return INSTANCE;
    }

    public void prepare(CSJSplashAd ad, View view, View decor) {
        splashAd = ad;
        clickEyeView = view;
        decorView = decor;
    }

    /** Whether a splash's click eye is ready to be shown. */
    public boolean isVisible() {
        // decorView plays no part in this check, and a prepared splash whose flag is not yet set
        // reads as not visible.
        return clickEyeReady && splashAd != null && clickEyeView != null;
    }

    public void setClickEyeReady(boolean ready) {
        clickEyeReady = ready;
    }

    public void reset() {
        splashAd = null;
        clickEyeView = null;
        decorView = null;
        clickEyeReady = false;
    }

    /** Shrinks the splash view towards the container's bottom right corner, then tells the callback. */
    public void startClickEyeAnimation(View view, ViewGroup container, ClickEyeCallback callback) {
        // A null view or container returns before the callback hears anything, so neither onStart
        // nor onFinish is called.
        if (view == null || container == null) {
            return;
        }
        callback.onStart(ANIMATION_MILLIS);
        // The pivot is set to the container's width and height in the view's own coordinates. For
        // a view that fills the container, this is its bottom right corner, so the shrink anchors
        // there.
        view.setPivotX(container.getWidth());
        view.setPivotY(container.getHeight());
        // onFinish runs through withEndAction, after the 300 ms animation ends.
        view.animate().scaleX(EYE_SCALE).scaleY(EYE_SCALE).setDuration(ANIMATION_MILLIS)
                .withEndAction(callback::onFinish).start();
    }
}
