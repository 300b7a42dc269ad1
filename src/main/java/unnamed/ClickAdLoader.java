/*
 * A loader type that adds no behaviour of its own: its constructor passes all six arguments to
 * AdLoader unchanged, so every load step comes from the base class.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * The ad of type 1 of the network {@link ClickAdLoaderFactory} serves.
 * No SDK serves it here, so its load ends in no fill, as the base's does.
 */
public class ClickAdLoader extends AdLoader {

    public ClickAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionConfig,
                         AdListener adListener, AdSlotState slotState, String posId) {
        super(context, adRequest, positionConfig, adListener, slotState, posId);
    }
}
