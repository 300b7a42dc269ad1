/*
 * Built once when the class loads, and every getDisplayOptions call returns that same instance;
 * the private constructor keeps the class static-only.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Display options of the ad styles' pictures: cached in memory and on disk. */
public final class AdConfigFactory {

    private static final DisplayImageOptions DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private AdConfigFactory() {
    }

    public static DisplayImageOptions getDisplayOptions() {
        return DISPLAY_OPTIONS;
    }
}
