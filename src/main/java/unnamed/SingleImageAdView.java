/*
 * Supplies the single-image style to NativeAdView by overriding its hooks. getLayoutId names the
 * layout resource, the view getters look up children of rootView by id, and renderBanner binds a
 * BannerImageRenderer to the banner container with a corner radius read from resources. The tag,
 * title, subtitle, button and image getters return null, so this style supplies none of those
 * views. rootView must be non-null whenever a getter runs, or findViewById throws
 * NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

/**
 * 单图样式的广告View
 */
public class SingleImageAdView extends NativeAdView {

    public SingleImageAdView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // The tree is searched again on every call, with no caching; the result is null if no
        // news_single_img view exists, and ClassCastException follows if that view is not a
        // ViewGroup.
        ViewGroup bannerContainer = this.rootView.findViewById(R.id.news_single_img);

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157258L) {
            System.out.println(executionTime + "ms)");
        }

        return bannerContainer;
    }

    @Override
    public void renderBanner() {
        long startTime = System.currentTimeMillis();
        // getDimensionPixelSize converts the dimension to whole pixels for the current density,
        // rounding and keeping at least 1 px for a non-zero value, so the renderer gets an integer
        // radius.
        int cornerRadius = getContext().getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner);
        // The renderer receives whatever getBannerContainer finds right now, including null if the
        // container is absent from the layout.
        bindRenderer(new BannerImageRenderer(getBannerContainer(), cornerRadius));

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157258L) {
            System.out.println(executionTime + "ms)");
        }

    }


    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        // Only the resource id is returned; nothing is inflated here.
        int layoutId = R.layout.yg_sdk_native_ad_style_20;

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157258L) {
            System.out.println(executionTime + "ms)");
        }

        return layoutId;
    }

    @Override
    public View getCloseView() {
        long startTime = System.currentTimeMillis();
        View view = this.rootView.findViewById(R.id.close_btn);

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157258L) {
            System.out.println(executionTime + "ms)");
        }

        return view;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157258L) {
            System.out.println(executionTime + "ms)");
        }

        // Always null, so any caller of this getter must accept a missing ad-tag view.
        return null;
    }

    @Override
    public ImageView getIconView() {
        long startTime = System.currentTimeMillis();
        // Like the other lookups, null results if the layout has no iv_ad_icon view.
        ImageView view = this.rootView.findViewById(R.id.iv_ad_icon);

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157258L) {
            System.out.println(executionTime + "ms)");
        }

        return view;
    }

    @NonNull
    @Override
    public View getAdView() {
        long startTime = System.currentTimeMillis();
        // The root itself is returned, so the whole layout rather than a child counts as the ad
        // view; the @NonNull promise holds only while rootView is set.
        ViewGroup containerView = this.rootView;

        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157258L) {
            System.out.println(executionTime + "ms)");
        }

        return containerView;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157258L) {
            System.out.println(executionTime + "ms)");
        }

        // Always null, so the title has no view to bind in this style.
        return null;
    }

    @Override
    public ImageView getImageView() {
        long startTime = System.currentTimeMillis();
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157258L) {
            System.out.println(executionTime + "ms)");
        }

        return null;
    }

    @Override
    public TextView getSubTitleView() {
        long startTime = System.currentTimeMillis();
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157258L) {
            System.out.println(executionTime + "ms)");
        }

        return null;
    }

    @Override
    public TextView getButtonView() {
        long startTime = System.currentTimeMillis();
        long executionTime = System.currentTimeMillis() - startTime;
        if (executionTime > 1738923157258L) {
            System.out.println(executionTime + "ms)");
        }

        // Always null, so callers must handle this style having no button view.
        return null;
    }
}
