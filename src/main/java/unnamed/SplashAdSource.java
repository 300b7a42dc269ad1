/*
 * Adapts TtFeedAdLoader to splash placements: it reports AdSourceType.SPLASH and, when the slot
 * has a container, shows the ad in a SplashBannerView built on that container. At most one such
 * view is kept. The previous view is destroyed when a new one is made and again in destroy.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class SplashAdSource extends TtFeedAdLoader {

    private SplashBannerView splashBannerView;

    public SplashAdSource(Context context, AdRequest parent, PositionConfigBean.PositionConfigItem config, AdListener adListener2, AdSlotState slot, String sourceCode) {
        super(context, parent, config, adListener2, slot, sourceCode);
    }

    @Override
    public AdDisplay wrapForContainer(AdDisplay display) {
        long t = System.currentTimeMillis();
        // A null slot or a slot without a container falls back to the parent's wrapping of
        // display.
        ViewGroup rg = slot == null ? null : slot.getContainer();
        if (rg == null) {
            AdDisplay r = super.wrapForContainer(display);
            long dt = System.currentTimeMillis() - t;
            if (dt > 1738923156482L) {
                System.out.println(dt + "ms)");
            }
            return r;
        }
        // When a container exists, a new view is returned in place of the passed display. It is
        // built before the old one is destroyed, and then replaces it in the field.
        SplashBannerView sbv = new SplashBannerView(context, rg);
        if (splashBannerView != null) {
            splashBannerView.destroy();
        }
        splashBannerView = sbv;
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923156482L) {
            System.out.println(dt + "ms)");
        }
        return sbv;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long t = System.currentTimeMillis();
        AdSourceType r = AdSourceType.SPLASH;
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923156483L) {
            System.out.println(dt + "ms)");
        }
        return r;
    }

    @Override
    public void destroy() {
        long t = System.currentTimeMillis();
        // Parent cleanup runs first. The field is then set to null, so a second destroy call skips
        // the view.
        super.destroy();
        if (splashBannerView != null) {
            splashBannerView.destroy();
            splashBannerView = null;
        }
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923156483L) {
            System.out.println(dt + "ms)");
        }
    }
}
