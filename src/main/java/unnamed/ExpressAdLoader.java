/*
 * Adds no behaviour: the constructor passes both arguments to FeedAdLoader, so loading works
 * exactly as it does there.
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** An auto-strategy position's async chain; it loads as the bidding one ({@link FeedAdLoader}) does. */
public class ExpressAdLoader extends FeedAdLoader {

    public ExpressAdLoader(AdChainConfig config, PositionConfigBean positionConfig) {
        super(config, positionConfig);
    }
}
