/*
 * A NativeAdView for layout style 4 that fills a title, a subtitle, a close button and a row of
 * image views from an ad. It reports no banner, icon, description or single image view.
 * setNativeDate runs the base population first and then loads the image row from the ad's image
 * URLs.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

import java.util.List;

public class MultiImageAdView extends NativeAdView {

    public MultiImageAdView(Context context, ViewGroup adRootView) {
        super(context, adRootView);
    }

    @Override
    public void setNativeDate(BaseAd<?> nativeAd) {
        super.setNativeDate(nativeAd);
        // The layout may lack the image row; in that case the images are skipped.
        LinearLayout imageContainer = rootView.findViewById(R.id.multiple_img_container);
        if (imageContainer != null) {
            renderImages(imageContainer, nativeAd.getImageUrls());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.yg_sdk_native_ad_style_4;
    }

    @Override
    public ViewGroup getBannerContainer() {
        return null;
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.close_btn);
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getSubTitleView() {
        return rootView.findViewById(R.id.news_info);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.news_title);
    }

    @Override
    public TextView getDescView() {
        return null;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    // Loads each image URL into the matching child ImageView; hides the container when there are none
    private void renderImages(LinearLayout imageContainer, List<String> images) {
        if (images == null || images.isEmpty()) {
            ViewVisibilityUtils.hide(imageContainer);
            return;
        }
        // Only as many images as both lists allow are loaded. For example, 5 URLs and 3 children
        // load the first 3 URLs, while 2 URLs and 3 children leave the third child's visibility
        // untouched.
        int maxMin = Math.min(images.size(), imageContainer.getChildCount());
        for (int i = 0; i < maxMin; i++) {
            // Assumes every child of the container is an ImageView.
            ImageView imageView = (ImageView) imageContainer.getChildAt(i);
            if (i < imageContainer.getChildCount()) {
                ViewVisibilityUtils.show(imageView);
                ImageLoadManager.getInstance().displayImage(images.get(i), imageView, AdConfigFactory.getDisplayOptions());
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }
        // The container is shown only once at least one URL exists.
        ViewVisibilityUtils.show(imageContainer);
    }

    @NonNull
    @Override
    public View getAdView() {
        return rootView;
    }
}
