/*
 * Reuses BaiduInterstitialAd's loading and showing unchanged and only overrides the reported
 * source type, which is SPLASH. Code that branches on getAdSourceType treats this loader as a
 * splash, although it loads and shows like the interstitial it extends.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduInterstitialSplashAd extends BaiduInterstitialAd {

    public BaiduInterstitialSplashAd(Context context, AdRequest request, PositionConfigBean.PositionConfigItem configItem, AdListener callback, AdSlotState renderOptions, String adNetworkUnit) {
        super(context, request, configItem, callback, renderOptions, adNetworkUnit);
    }

    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType result = AdSourceType.SPLASH;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923171394L) {
            System.out.println(elapsed + "ms)");
        }
        return result;
    }
}
