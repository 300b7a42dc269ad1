/*
 * Picks an ad loader for a slot by comparing the request's ad id, ignoring case, against one
 * decoded constant. On a match it delegates to BaiduAdLoaderFactory and logs which loader class
 * came back or that none did. Any other id is logged as a warning and yields null. A null request
 * or null position item does not throw: each is replaced by a placeholder value that only feeds
 * the comparison and the log lines.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderCreatorImpl implements AdLoaderCreator {
    private static final String TAG = StringDecoder.decodeString("");

    @Override
    public AdLoader createAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem item, AdListener adListener2, AdSlotState adSlotState, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        String str2 = "";
        // A null request gives an empty id rather than null, so the equalsIgnoreCase call below
        // cannot throw.
        String container = adRequest != null ? adRequest.getAdId() : str2;
        // The -1 for a missing item is only used in log messages and is never passed to the
        // factory.
        int adType = item != null ? item.getAdType() : -1;
        // str2 is reused here as the log tag for every message below, built around the caller's
        // str.
        str2 = StringDecoder.decodeString("") + str + StringDecoder.decodeString("");
        Logger2.logInfo(str2, StringDecoder.decodeString("") + container + StringDecoder.decodeString("") + adType);
        if (container.equalsIgnoreCase(StringDecoder.decodeString(""))) {
            AdLoader createLoader = BaiduAdLoaderFactory.createLoader(context, adRequest, item, adListener2, adSlotState,str);
            // A null loader from the factory is still returned, so callers must handle null on
            // both the matched and unmatched paths.
            if (createLoader != null) {
                Logger2.logInfo(str2, StringDecoder.decodeString("") + createLoader.getClass().getSimpleName());
            } else {
                Logger2.logError(str2, StringDecoder.decodeString("") + adType + StringDecoder.decodeString(""));
            }
            currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis > 1738923171405L) {
                System.out.println(currentTimeMillis + "");
            }
            return createLoader;
        }
        Logger2.logWarn(str2, StringDecoder.decodeString("") + container + StringDecoder.decodeString(""));
        currentTimeMillis = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis > 1738923171405L) {
            System.out.println(currentTimeMillis + "");
        }
        return null;
    }
}
