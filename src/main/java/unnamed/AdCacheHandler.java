/*
 * Callback that receives a loaded ad's MediaInfo and the loader to store.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Puts a loaded ad's loader into the pool its ad type keeps, with the ad's report. */
public interface AdCacheHandler {

    void handle(MediaInfo mediaInfo, AdLoader loader);
}
