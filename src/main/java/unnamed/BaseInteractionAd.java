/*
 * Marks an AdLoader whose ad the host shows inside an Activity. Construction passes straight
 * through to AdLoader, and subclasses add only showInContainer.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Base of the interaction (pop-up) ads: the host shows them in its own container. */
public abstract class BaseInteractionAd extends AdLoader {

    public BaseInteractionAd(Context context, AdRequest request, PositionConfigBean.PositionConfigItem config,
                             AdListener listener, AdSlotState slot, String positionId) {
        // All arguments, including the slot state and position id, go unchanged to AdLoader.
        super(context, request, config, listener, slot, positionId);
    }

    /** Shows the loaded ad in the host's container. */
    public abstract void showInContainer(Activity activity);
}
