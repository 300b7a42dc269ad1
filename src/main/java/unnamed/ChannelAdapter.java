/*
 * A channel's contract: a name, adding and removing loaders, a settable capacity and the current
 * loader count. removeLoader also says whether the loader expired.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** A channel of the ad scheduler: a pool of ad loaders of one kind, up to a capacity. */
public interface ChannelAdapter {
    String getChannelName();

    boolean addLoader(AdLoader loader);

    void setCapacity(int capacity);

    int getLoaderCount();

    void removeLoader(AdLoader loader, boolean isExpired);
}
