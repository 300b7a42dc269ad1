/*
 * Reuses BaiduInterstitialAd entirely, passing every constructor argument straight to it, and
 * changes only the reported ad source type.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class FullVideoAdLoader extends BaiduInterstitialAd {

    public FullVideoAdLoader(Context context, AdRequest request,
                             PositionConfigBean.PositionConfigItem item, AdListener adListener,
                             AdSlotState slotState, String adSessionId) {
        super(context, request, item, adListener, slotState, adSessionId);
    }

    /**
     * Overrides the parent's source type, so anything reading getAdSourceType sees FULL_VIDEO for
     * these instances.
     */
    @Override
    public AdSourceType getAdSourceType() {
long startTime = System.currentTimeMillis();
AdSourceType result = AdSourceType.FULL_VIDEO;
        long endTime = System.currentTimeMillis();
        long timeUsed = endTime - startTime;
        if (timeUsed > 1738923171394L) {
            System.out.println(timeUsed + "ms)");
        }
        return result;
    }
}
