/*
 * Constructor-only subclass of AdLoader. It passes all six arguments through unchanged and
 * overrides nothing, so loading and showing behave exactly as in AdLoader.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The feeds ad of the network {@link AdLoaderRouter} serves (its type 11).
 * No SDK serves it here, so its load ends in no fill, as the base's does.
 */
public class FeedsAdLoader extends AdLoader {

    public FeedsAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                         AdListener adListener, AdSlotState slotState, String posId) {
        super(context, adRequest, positionConfig, adListener, slotState, posId);
    }
}
