/*
 * A static helper with no instances. attachView adds a one-shot detach listener: it removes itself
 * on the first detach and runs release only if the ad view is still the container's direct child
 * at that moment.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Ties a shown ad view to its container: when the container leaves the window with the view in it, the ad is released. */
public final class AdViewHelper {

    private AdViewHelper() {
    }

    public static void attachView(final ViewGroup container, final View adView, final Runnable release) {
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                // An ad view that was moved to another parent before the detach is not released.
                if (adView.getParent() == container) {
                    release.run();
                }
            }
        });
    }
}
