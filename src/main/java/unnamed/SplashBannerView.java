/*
 * Constructs exactly as BannerAdView does; destroy() detaches the inherited adView from its parent
 * through ViewVisibilityUtils.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/** The banner style a splash ad is shown in when its slot gives a container; {@link #destroy()} takes it off again. */
public class SplashBannerView extends BannerAdView {

    public SplashBannerView(Context context, ViewGroup container) {
        super(context, container);
    }

    public void destroy() {
        ViewVisibilityUtils.removeFromParent(adView);
    }
}
