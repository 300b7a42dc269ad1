/*
 * Chooses an AdLoader implementation for one ad slot. When the request's ad id equals a decoded
 * constant, the position config's ad type picks the loader class, and every loader gets the same
 * six arguments in the same order. Any other id, or a type with no case, gives null. Callers must
 * therefore handle a null loader. The factory keeps no state, and each call builds a new loader.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 媒体适配器
 */
public class BaiduAdLoaderFactory {
    
	public static AdLoader createLoader(Context context,AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener adListener,
                                          AdSlotState adSlotState, String posId) {
        long start=System.currentTimeMillis();
        try{
            // A null request gives an empty id rather than a NullPointerException on the
            // comparison below.
            String plat = adRequest != null ? adRequest.getAdId() : "";
            // A missing config gives -1, which reaches the default branch and returns null.
            int adType = positionConfig != null ? positionConfig.getAdType() : -1;
            if (plat.equals(StringDecoder.decodeString(""))) {
                // Example: type 2 builds a BaiduSplashAdapter and type 6 a RewardVideoAdapter.
                // Types 16 and 17, and anything below 2 or above 18, have no case and return null.
                switch (adType) {
                    case 2:
                        return new BaiduSplashAdapter(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    case 3:
                        return new BaiduFeedAdLoader(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    case 4:
                        return new BaiduSlotWidthFeedAd(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    case 5:
                        return new BaiduVideoFeedAd(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    case 6:
                        return new RewardVideoAdapter(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    case 7:
                        return new InteractionAdLoader(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    case 8:
                        return new BaiduNativeInterstitialAd(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    case 9:
                        return new BaiduExpressAd(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    case 10:
                        return new BaiduInterstitialAd(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    case 11:
                        return new RewardAdapter(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    case 12:
                        return new BaiduFeedAd(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    case 13:
                        return new BaiduFeedAd2(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    case 14:
                        return new TemplateAdLoader(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    case 15:
                        return new BaiduInterstitialSplashAd(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    case 18:
                        return new FullVideoAdLoader(context, adRequest, positionConfig, adListener, adSlotState, posId);
                    default:
                        return null;
                }
            }

		return null;
        }finally{
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1738923171405L) {
            System.out.println(elapsed + "");
        }
        }
	}
	
	
}
