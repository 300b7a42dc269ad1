/*
 * Builds the ad loader for one request of this network, but only when the request's id equals a
 * decoded constant, ignoring case. A mismatch is logged as an error and returns null. Otherwise
 * AdLoaderRouter.createAdLoader builds the loader from the same arguments. What it returns is
 * logged under a tag made from adId: the loader's class name, or a warning with the ad type when
 * it returns null.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class GdtAdLoaderFactory implements AdLoaderCreator {

    @Override
    public AdLoader createAdLoader(Context context, AdRequest adItem, PositionConfigBean.PositionConfigItem config,
                                   AdListener listener, AdSlotState slotState, String adId) {
        long startTime = System.currentTimeMillis();
        // A null request is read as an empty id and a null config as ad type -1, so both still
        // reach the log and the check below.
        String positionType = adItem != null ? adItem.getAdId() : "";
        int adType = config != null ? config.getAdType() : -1;

        String logTag = StringDecoder.decode("") + adId
                + StringDecoder.decode("");

        Logger.logInfo(logTag, StringDecoder.decode("") + positionType
                + StringDecoder.decode("") + adType);

        if (!positionType.equalsIgnoreCase(StringDecoder.decode(""))) {
            Logger.logError(logTag, StringDecoder.decode("") + positionType
                    + StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1738923161663L) {
                System.out.println(duration + "");
            }
            return null;
        }

        AdLoader adLoader = AdLoaderRouter.createAdLoader(context, adItem, config, listener, slotState, adId);

        if (adLoader != null) {
            Logger.logInfo(logTag, StringDecoder.decode("") + adLoader.getClass().getSimpleName());
        } else {
            Logger.logWarn(logTag, StringDecoder.decode("") + adType + StringDecoder.decode(""));
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1738923161663L) {
            System.out.println(duration + "");
        }

        return adLoader;
    }
}
