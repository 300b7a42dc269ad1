/*
 * Times the inherited feed-ad display: the parent loader shows the ad, and the elapsed
 * milliseconds are printed only when they exceed a fixed threshold.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class FallbackFeedAd
        extends TtFeedAdLoader {
    /**
     * Passes every argument unchanged to the parent loader and keeps no state of its own.
     */
    public FallbackFeedAd(Context context, AdRequest topBuffAd, PositionConfigBean.PositionConfigItem etadLoadService, AdListener adListener2, AdSlotState adContainer, String posId) {
        super(context, topBuffAd, etadLoadService, adListener2, adContainer, posId);
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();

        super.showAd(activity);

        // Covers only the time until the parent's showAd call returns, in wall-clock milliseconds.
        long elapsed = System.currentTimeMillis() - startTime;
        long threshold = 1738923156452L;
        if (elapsed > threshold) {
            System.out.println(elapsed + "ms)");

        }
    }
}
