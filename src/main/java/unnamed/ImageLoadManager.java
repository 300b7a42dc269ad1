/*
 * Returns Universal Image Loader's shared instance, first initialising it with the default
 * configuration for the application context.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The image loader the ad styles load ad pictures and icons with, set up on first use. */
public final class ImageLoadManager {

    private ImageLoadManager() {
    }

    /**
     * Synchronized so two threads calling first cannot both see the loader uninitialised and init
     * it twice.
     */
    public static synchronized ImageLoader getInstance() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(Utils.getApp()));
        }
        return loader;
    }
}
