/*
 * Picks the ad loader to build for one ad request. When the request's id equals one encoded value,
 * the config's ad type number selects one of eleven loader classes, and each is built with the
 * same six arguments. Any other id, or an unlisted type, gives null. A timing check around the
 * selection prints the elapsed milliseconds only above a fixed threshold and never changes the
 * result.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderRouter {
    /**
     * Callers must handle a null return, which means no loader exists for this id and type pair.
     * Example: with a matching id, adType 9 yields a RewardVideoAdAdapter, while adType 5 falls to
     * the default branch and yields null.
     */
    public static AdLoader createAdLoader(Context context, AdRequest adItem, PositionConfigBean.PositionConfigItem config,
                                          AdListener listener, AdSlotState slotState, String adId) {
        long startTime = System.currentTimeMillis();
        // A null request becomes the empty string, so the equals check below is simply false
        // instead of throwing, and the method returns null.
        String positionType = adItem != null ? adItem.getAdId() : "";
        // A null config maps to -1, which matches no case, so even a matching id ends in the
        // default branch with null.
        int adType = config != null ? config.getAdType() : -1;
        AdLoader adLoader;
        if (positionType.equals(StringDecoder.decode("anJi"))) {
            switch (adType) {
                case 3:
                    adLoader = new TencentNativeExpressAd(context, adItem, config, listener, slotState, adId);
                    break;
                case 22:
                    adLoader = new GdtSplashAd(context, adItem, config, listener, slotState, adId);
                    break;
                case 23:
                    adLoader = new GdtInterstitialRewardAd(context, adItem, config, listener, slotState, adId);
                    break;
                case 6:
                    adLoader = new BannerAd(context, adItem, config, listener, slotState, adId);
                    break;
                case 7:
                    adLoader = new GdtSplashViewAdLoader(context, adItem, config, listener, slotState, adId);
                    break;
                case 8:
                    adLoader = new InterstitialAdLoader(context, adItem, config, listener, slotState, adId);
                    break;
                case 9:
                    adLoader = new RewardVideoAdAdapter(context, adItem, config, listener, slotState, adId);
                    break;
                case 10:
                    adLoader = new GdtInterstitialAdapter(context, adItem, config, listener, slotState, adId);
                    break;
                case 11:
                    adLoader = new FeedsAdLoader(context, adItem, config, listener, slotState, adId);
                    break;
                case 12:
                    adLoader = new InteractionAd(context, adItem, config, listener, slotState, adId);
                    break;
                case 13:
                    adLoader = new GdtBannerSplashAd(context, adItem, config, listener, slotState, adId);
                    break;
                default:
                    adLoader = null;
                    break;
            }
        } else {
            adLoader = null;
        }

        // The elapsed time is printed only when it exceeds the fixed threshold; the returned
        // loader is the same either way.
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923161683L) {
            System.out.println(duration + "ms)");
        }

        return adLoader;
    }
}
