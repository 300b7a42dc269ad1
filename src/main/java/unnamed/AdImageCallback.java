/*
 * Loads the ad's first image URL into the given ImageView through the shared ImageLoadManager,
 * using display options from AdConfigFactory.
 */
package unnamed;

import android.widget.ImageView;

import java.util.List;

public class AdImageCallback extends BaseAdBinder {

    private ImageView imageView;

    public AdImageCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void bind(BaseAd<?> baseAd) {
        long t = System.currentTimeMillis();
        // A null view makes bind do nothing. A null or empty URL list is skipped, and any URLs
        // after the first are ignored.
        if (imageView != null) {
            List<String> imageUrls = baseAd.getImageUrls();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                ImageLoadManager.getInstance().displayImage(
                        imageUrls.get(0),
                        imageView,
                        AdConfigFactory.getDisplayOptions()
                );
            }
        }
        long dt = System.currentTimeMillis() - t;
        if (dt > 1738923157236L) {
            System.out.println(dt + "ms)");
        }
    }
}
