/*
 * Adds nothing to SecondaryAdSlot: the constructor passes both arguments up, so completion,
 * continuation and showing behave identically.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** An auto-strategy position's chain that shows its ad itself; it loads and shows as the bidding one does. */
public class StandardAdLoader extends SecondaryAdSlot {

    public StandardAdLoader(AdChainConfig config, PositionConfigBean positionConfig) {
        super(config, positionConfig);
    }
}
