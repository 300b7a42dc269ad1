/*
 * Adds nothing to FactoryAdLoader beyond its type: the constructor passes context, request,
 * position item, listener, slot state and placement id straight through, so loading and showing
 * follow the factory loader.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * Loader of a custom network's top-priority ad (priority 0, where its factory allows it; the network is told so in
 * {@link AdRequestInfo#isTopPriority()}); it loads and shows as the other factory ads do.
 */
public class PriorityAdLoader extends FactoryAdLoader {

    public PriorityAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem positionItem,
                            AdListener listener, AdSlotState slotState, String placementId) {
        super(context, adRequest, positionItem, listener, slotState, placementId);
    }
}
