/*
 * Creates an ad loader by delegating to a new AdLoaderProvider, but only when the request's ad id
 * matches a decoded value, ignoring case; otherwise it returns null. Each path logs under a tag
 * built around the position id.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class DefaultAdLoaderFactory implements AdLoaderCreator {

    @Override
    public AdLoader createAdLoader(Context context, AdRequest adRequest,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            AdListener listener, AdSlotState loadControl, String adPositionId) {
        long startTime = System.currentTimeMillis();
        // A null request gives an empty id and a null config gives type -1, so the later steps
        // never dereference null.
        String container = adRequest != null ? adRequest.getAdId() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        String tag = StringDecoder.decode("") + adPositionId + StringDecoder.decode("");
        Logger2.debug(tag, StringDecoder.decode("") + container
                + StringDecoder.decode("") + adType);
        // A mismatch returns null without calling the provider, so callers must handle a null
        // loader.
        if (!container.equalsIgnoreCase(StringDecoder.decode(""))) {
            Logger2.info(tag, StringDecoder.decode("") + container + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            // Prints the elapsed time only above the threshold
            if (elapsed > 1738923167458L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        AdLoader adLoader = new AdLoaderProvider().createAdLoader(context, adRequest,
                positionConfigItem, listener, loadControl, adPositionId);
        // The provider may also return null, which is logged as a warning with the ad type.
        if (adLoader != null) {
            Logger2.debug(tag, StringDecoder.decode("") + adLoader.getClass().getSimpleName());
        } else {
            Logger2.warn(tag, StringDecoder.decode("") + adType + StringDecoder.decode(""));
        }
        // This timing also covers the provider call.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1738923167458L) {
            System.out.println(elapsed + "");
        }
        return adLoader;
    }
}
