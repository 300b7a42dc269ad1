/*
 * Mutable holder with public fields that a candidate factory fills and loading tasks read; only
 * requested has an initial value here (false).
 */
package unnamed;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One item of a position's config on its way to a loader: its rank among the items (same eCPM, same rank),
 * the loader made for it, whether that loader was asked yet, and for bidding its platform config and eCPM range.
 */
public class AdCandidate {

    public PositionConfigBean.PositionConfigItem configItem;
    public int priority;
    public AdLoader loader;
    /**
     * As an AtomicBoolean it can be tested and set in one step, even when several threads touch
     * the same candidate.
     */
    public final AtomicBoolean requested = new AtomicBoolean();
    public AdCallbackHolder.AdConfigBean config;
    public AdBidInfo.EcpmRange range;
}
