/*
 * Interaction-type ad that passes every constructor argument unchanged to BaseInteractionAd, which
 * holds the loading and state logic. It reports INTERACTION as its source type and shows itself by
 * handing the activity to the inherited showAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class InteractionAd extends BaseInteractionAd {


    public InteractionAd(Context context, AdRequest loadRequest, PositionConfigBean.PositionConfigItem config, AdListener listener, AdSlotState parameter, String posId) {
        super(context, loadRequest, config, listener, parameter, posId);

    }

    @Override
    public AdSourceType getAdSourceType() {
        long starTIme = System.currentTimeMillis();
        AdSourceType result = AdSourceType.INTERACTION;
        long speed = System.currentTimeMillis() - starTIme;
        if (speed > 1738923167465L) {
            System.out.println(speed+ "ms)");
        }
        return result;
    }

    @Override
    public void showInContainer(Activity activity) {
        long starTIme = System.currentTimeMillis();
        // No container lookup or layout happens here, so where and how the ad appears is decided
        // entirely by showAd.
        showAd(activity);
        long speed = System.currentTimeMillis() - starTIme;
        if (speed > 1738923167465L) {
            System.out.println(speed+ "ms)");
        }
    }
}
