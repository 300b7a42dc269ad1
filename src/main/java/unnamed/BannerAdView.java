/*
 * Supplies one concrete native-ad layout. It names the layout resource, finds the title, tag and
 * banner-image views inside the inherited rootView, and returns null for the icon, image,
 * subtitle, description and content slots that this layout does not provide. It adds no fields, so
 * all view state lives in NativeAdView. Apart from answering these lookups, it only attaches an
 * image renderer to the banner container in renderBanner.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class BannerAdView extends NativeAdView {

    public BannerAdView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        // Every id looked up below must exist in this layout, or findViewById returns null for it.
        int __result = R.layout.yg_sdk_native_ad_style_19;
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923157257L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    /**
     * No icon slot in this layout, so callers of this override must handle a null return.
     */
    @Override
    public ImageView getIconView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923157257L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return null;
    }

    @Override
    public ImageView getImageView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923157257L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        // Lookups search rootView on every call and are not cached, so they only find views once
        // rootView holds a layout containing these ids.
        ImageView __result = rootView.findViewById(R.id.iv_tag);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923157257L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        ViewGroup __result = rootView.findViewById(R.id.fl_ad_img);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923157257L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView __result = rootView.findViewById(R.id.tv_ad_title);
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923157257L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    @Override
    public TextView getSubTitleView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923157257L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return null;
    }

    @Override
    public TextView getDescView() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923157257L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return null;
    }

    @NonNull
    @Override
    public View getAdView() {
        long startTime = System.currentTimeMillis();
        // Returns the whole root, not a child view, so the entire inflated layout serves as the ad
        // view.
        View __result = rootView;
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923157257L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        return __result;
    }

    @Override
    public void renderBanner() {
        long startTime = System.currentTimeMillis();
        // The renderer gets the banner container as found at call time, plus a corner radius that
        // getDimensionPixelSize converts from a dimension resource into whole pixels. bindRenderer
        // is inherited.
        bindRenderer(new BannerImageRenderer(getBannerContainer(), getContext().getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner)));
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923157257L) {
            System.out.println((endTime - startTime) + "ms)");
        }
    }

    public View getAdContent() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if ((endTime - startTime) > 1738923157257L) {
            System.out.println((endTime - startTime) + "ms)");
        }
        // Unlike getAdView, this gives callers no content view at all.
        return null;
    }

}
