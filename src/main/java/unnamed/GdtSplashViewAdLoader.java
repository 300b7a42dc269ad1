/*
 * Base loader that lets subclasses swap the display used for a splash ad and ties freeing that
 * display to onDestroy.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * The type-7 loader of the network {@link AdLoaderRouter} serves, and base of the loaders whose ad is put into a native
 * ad style: {@link #createSplashView} gives the style the ad is
 * shown in (the given one unless a subclass puts its own), {@link #releaseSplash()} frees it when the loader is
 * destroyed.
 */
public class GdtSplashViewAdLoader extends AdLoader {

    public GdtSplashViewAdLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem positionConfig,
                            AdListener listener, AdSlotState slot, String sdkAdPlacementId) {
        super(context, request, positionConfig, listener, slot, sdkAdPlacementId);
    }

    public AdDisplay createSplashView(AdDisplay splashShow) {
        return splashShow;
    }

    /**
     * Empty by default; a subclass that creates its own view overrides this to free it.
     */
    public void releaseSplash() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release runs after the base onDestroy, so subclasses free their views once the loader
        // itself is torn down.
        releaseSplash();
    }
}
