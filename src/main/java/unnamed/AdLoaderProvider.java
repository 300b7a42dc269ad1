/*
 * Creates an ad loader for one request, but only when the request's slot id matches one fixed
 * decoded value. Any other id is logged as a warning and yields null. A matching request is passed
 * to AdLoaderFactory, and the result is logged under a tag built from the group.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderProvider implements AdLoaderCreator {

    private static final String logTag = StringDecoder.decodeString("");

    @Override
    public AdLoader createAdLoader(Context context, AdRequest request, PositionConfigBean.PositionConfigItem positionConfig, AdListener listener, AdSlotState slotStatus, String group) {
        long start = System.currentTimeMillis();
        // A null request gives an empty id rather than null, so the comparison below cannot throw.
        String slotId = request != null ? request.getAdId() : "";
        // -1 marks a missing position config and only appears in log text.
        int adType = positionConfig != null ? positionConfig.getAdType() : -1;
        String tag = StringDecoder.decodeString("") + group + StringDecoder.decodeString("");
        Logger2.logInfo(tag, StringDecoder.decodeString("") + slotId + StringDecoder.decodeString("") + adType);
        if (!slotId.equalsIgnoreCase(StringDecoder.decodeString(""))) {
            Logger2.logWarn(tag, StringDecoder.decodeString("") + slotId + StringDecoder.decodeString(""));
            long cost = System.currentTimeMillis() - start;
            if (cost > 1738923156435L) {
                System.out.println(cost + "");
            }
            return null;
        }
        // The factory may return null, which is logged as an error and returned unchanged to the
        // caller.
        AdLoader adLoader = AdLoaderFactory.createLoader(context, request, positionConfig, listener, slotStatus, group);
        if (adLoader == null) {
            Logger2.logError(tag, StringDecoder.decodeString("") + adType + StringDecoder.decodeString(""));
        } else {
            Logger2.logInfo(tag, StringDecoder.decodeString("") + adLoader.getClass().getSimpleName());
        }
        long cost = System.currentTimeMillis() - start;
        if (cost > 1738923156435L) {
            System.out.println(cost + "");
        }
        return adLoader;
    }
}
