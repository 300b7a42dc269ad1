/*
 * Fills PositionAdLoader's three hooks from inherited helpers. Loading is complete when
 * isAllDone() says so, and the chain can continue only while findLoader(true) returns a loader.
 * Showing hands this slot, the activity and the tag to AdShowController.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** A bidding position's chain that shows its ad itself (its async form is {@link FeedAdLoader}). */
public class SecondaryAdSlot extends PositionAdLoader {

    public SecondaryAdSlot(AdChainConfig config, PositionConfigBean positionConfig) {
        super(config, positionConfig);
    }

    @Override
    public boolean isLoadComplete() {
        return isAllDone();
    }

    @Override
    public boolean canContinue() {
        return findLoader(true) != null;
    }

    @Override
    public void showOnActivity(Activity activity, int tag) {
        AdShowController.showAd(this, activity, tag);
    }
}
