/*
 * Splash loader that shows its ad in a SplashBannerView placed in the slot's container, keeping at
 * most one such view alive. With no slot or no container it falls back to the base class's
 * display. releaseSplash, run from the base onDestroy, frees the view.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

/**
 * 使用横幅视图显示的开屏广告
 *
 */
public class GdtBannerSplashAd extends GdtSplashViewAdLoader {

    private SplashBannerView splashView;

    public GdtBannerSplashAd(Context context, AdRequest request, PositionConfigBean.PositionConfigItem positionConfig, AdListener listener, AdSlotState slot, String sdkAdPlacementId) {
        super(context, request, positionConfig, listener, slot, sdkAdPlacementId);
    }


    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    /**
     * 创建开屏视图
     *
     * @return 开屏显示逻辑
     */
    @Override
    public AdDisplay createSplashView(AdDisplay splashShow) {
        ViewGroup container = slot == null ? null : slot.getContainer();
        if (container == null) {
            // 没有容器时交给父类处理
            return super.createSplashView(splashShow);
        }

        // 使用banner 来显示开屏
        SplashBannerView bannerView = new SplashBannerView(context, container);
        // A second call replaces the view, so the earlier one is destroyed before the field is
        // overwritten.
        if (this.splashView != null) {
            splashView.destroy();
        }
        splashView = bannerView;
        return bannerView;
    }

    @Override
    public void releaseSplash() {
        super.releaseSplash();
        // Nulling the field keeps a later release from destroying the same view twice.
        if (this.splashView != null) {
            splashView.destroy();
            splashView = null;
        }
    }
}
