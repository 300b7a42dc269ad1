/*
 * Declares the single factory call that builds a loader from a position config item, given the
 * request, listener, slot state and ad id the loader will use.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Makes the loader for one item of a position's config, or null when the item is not its kind. */
public interface AdLoaderCreator {

    AdLoader createAdLoader(Context context, AdRequest adRequest, PositionConfigBean.PositionConfigItem item,
                            AdListener listener, AdSlotState adSlotState, String adId);
}
